/*
 * Renders one node of a collapsible category tree and, only when needed, its subtree. bind copies
 * a CategoryInfo's name, expansion flag, star rating, study icon and theme onto the inflated child
 * views. toggle expands the node, building a nested CategoryView for each child category the first
 * time. collapse hides the child container and recurses, so every descendant ends up folded. The
 * expanded flag and the container's visibility are kept in step, and tapping the study button
 * opens a study screen and then notifies the optional listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugin.service.StudyLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

public class CategoryView extends RelativeLayout implements View.OnClickListener {
  private Context context;
  private LinearLayout categoryLayout;
  private LinearLayout studyButton;
  private LinearLayout expandButton;
  private LinearLayout starsLayout;
  private LinearLayout childContainer;
  private TreeLevelIndicator treeIndicator;
  private View divider;
  private View topDivider;
  private View bottomDivider;
  private TextView categoryName;
  /**
   * Whether the children are showing; it starts from the bound info and is flipped by toggle and
   * collapse.
   */
  private boolean expanded = false;
  /**
   * True when this node is the last of its siblings, which changes how its dividers are drawn when
   * it is folded.
   */
  private boolean lastChild = false;
  private CategoryInfo categoryInfo;
  private CategoryClickListener listener;
  /**
   * Set once the child views have been built, so later expansions reuse them instead of adding
   * duplicates.
   */
  private boolean childrenLoaded = false;

  public CategoryView(Context context) {
    super(context);
    initView();
  }

  public CategoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void setListener(CategoryClickListener listener) {
    this.listener = listener;
  }

  /**
   * 页面初始化
   */
  private void initView() {
    context = getContext();
    // Inflating into this view makes every lookup below resolve against the inflated layout; the
    // child container is then hidden so a fresh node always starts folded.
    inflate(context, AppResources.Layout.knowledge_category_view, this);

    childContainer = (LinearLayout) findViewById(AppResources.Id.category_container);

    studyButton = (LinearLayout) findViewById(AppResources.Id.btn_category_study);
    treeIndicator = (TreeLevelIndicator) findViewById(AppResources.Id.tree_indicator_view);
    categoryLayout = (LinearLayout) findViewById(AppResources.Id.layout_category);
    categoryLayout.setOnClickListener(this);

    divider = findViewById(AppResources.Id.divide_view);

    categoryName = (TextView) findViewById(AppResources.Id.txt_category_name);

    topDivider = findViewById(AppResources.Id.top_divide);
    bottomDivider = findViewById(AppResources.Id.bottom_divide);

    childContainer.setVisibility(View.GONE);

    studyButton.setOnClickListener(this);

    starsLayout = (LinearLayout) findViewById(AppResources.Id.layout_starts);

    expandButton = (LinearLayout) findViewById(AppResources.Id.btn_category_expand);
  }

  /**
   * Must be called before toggle, launchStudy or the update helpers, since they all read
   * categoryInfo; isLast decides the divider case for collapsed nodes that are not the root.
   */
  public void bind(CategoryInfo info, boolean isLast) {
    expanded = info.getIsExpand();
    this.lastChild = isLast;

    categoryInfo = info;
    if (expanded) {
      loadChildren();
    }
    childContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);

    categoryName.setText(categoryInfo.getCategoryName());
    /* 更新指示器 */
    updateIndicator(expanded);
    /* 更新分割线 */
    updateDividers(expanded);
    /* 更新星级 */
    updateStars();

    updateStudyButtonIcon();
    applyDayNightTheme();
  }

  private void updateStudyButtonIcon() {
    int icon = AppResources.Drawable2.btn_category_study_seletor;
    if (categoryInfo.isHasCard()) {
      icon = AppResources.Drawable2.btn_category_card_seletor;
    }
    // Assumes the study button's first child is the ImageView; cards get the card icon and other
    // categories the plain study icon.
    ImageView imageView = (ImageView) studyButton.getChildAt(0);
    imageView.setImageResource(icon);
  }

  //更新控件透明度
  @SuppressLint("NewApi")
  private void applyDayNightTheme() {
    // The mode is read from preferences on every bind, so a rebind picks up a switch; night mode
    // dims the controls to half opacity and uses the night divider colour.
    boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",true);//根据存储读取当前模式
    if (dayMode ) {//如果是白天模式
      expandButton.setAlpha(1.0f);
      starsLayout.setAlpha(1.0f);
      studyButton.setAlpha(1.0f);
      divider.setBackgroundColor(0xffd1d1d1);//设置分割线颜色
    } else {//夜间模式
      expandButton.setAlpha(0.5f);
      starsLayout.setAlpha(0.5f);
      studyButton.setAlpha(0.5f);
      divider.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_divider));
    }
  }


  //根据正确率用不同图标显示星星
  private void updateStars() {
    int count = starsLayout.getChildCount();
    for (int i = 0; i < count; i++) {
      ((ImageView) starsLayout.getChildAt(i)).setImageResource(AppResources.Drawable2.ic_star_hollow);
    }
    // The ratio becomes a percent split into 20-point bands, rounded up: 0.45 gives 45 / 20 =
    // 2.25, so three stars, and 0.2 gives exactly one. All stars were reset to hollow above, so a
    // rebind with a lower ratio clears old solid ones.
    int level = (int) Math.ceil(categoryInfo.getCorrectRatio() * 100.0 / 20.0);
    // A level of zero, or one above the number of star views, returns with every star left hollow.
    if(level > count || level == 0) {
      return;
    }
    for (int i = 0; i < level; i++) {
      ((ImageView) starsLayout.getChildAt(i)).setImageResource(AppResources.Drawable2.ic_star_solid);
    }
  }

  /**
   * 更新指示器
   */
  private void updateIndicator(boolean expanded) {
    // Nodes without children always show the Normal indicator whatever the flag; the level is
    // passed so the indicator can be drawn at the node's depth.
    if (categoryInfo.getHasChild() && expanded) {// 有子节点，且展开
      treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand, categoryInfo.getCategoryLevel());
    } else if (categoryInfo.getHasChild() && !expanded) {// 有子节点，且收缩
      treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, categoryInfo.getCategoryLevel());
    } else {// 无子节点
      treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, categoryInfo.getCategoryLevel());
    }
  }

  /**
   * 更新分割线
   *
   * @param expanded 展开状态
   */
  private void updateDividers(boolean expanded) {
    int level = categoryInfo.getCategoryLevel();
    // An expanded node hides its divider and shows the bottom connector, and level 0 never shows
    // the top connector. When folded, a root shows only the divider, the last sibling shows the
    // divider and the top connector, and any other child shows both connectors without the
    // divider.
    if (expanded) {
      divider.setVisibility(GONE);
      if (level == 0) {
        topDivider.setVisibility(INVISIBLE);
      } else {
        topDivider.setVisibility(VISIBLE);
      }
      bottomDivider.setVisibility(VISIBLE);
    } else {
      // 当前为根节点
      if (level == 0) {
        divider.setVisibility(VISIBLE);
        topDivider.setVisibility(INVISIBLE);
        bottomDivider.setVisibility(INVISIBLE);
      } else if (lastChild) {
        divider.setVisibility(VISIBLE);
        topDivider.setVisibility(VISIBLE);
        bottomDivider.setVisibility(INVISIBLE);
      } else {
        divider.setVisibility(GONE);
        topDivider.setVisibility(VISIBLE);
        bottomDivider.setVisibility(VISIBLE);
      }
    }
  }

  private void loadChildren() {
    // Builds the children once, binding each with isLast true only at the final index; with three
    // children, only index 2 is drawn as last.
    if (categoryInfo.getHasChild() && !childrenLoaded) {
      int count = categoryInfo.getCategories().size();
      for (int i = 0; i < count; i++) {
        CategoryInfo info = categoryInfo.getCategories().get(i);
        CategoryView view = new CategoryView(context);
        view.bind(info, i + 1 == count);
        childContainer.addView(view);
      }
      childrenLoaded = true;
    }
  }

  /**
   * 打开 / 关闭目录
   */
  public void toggle() {
    // Acting only when the flag and the visibility agree means a mismatched state is left alone
    // rather than flipped.
    if (!expanded && childContainer.getVisibility() == View.GONE) {// 目录树处于折叠，需要展开
      loadChildren();
      childContainer.setVisibility(View.VISIBLE);
      updateIndicator(true);
      updateDividers(true);
      expanded = true;
    } else if (expanded && childContainer.getVisibility() == View.VISIBLE) {// 目录树处于展开状态，需要折叠
      collapse();
      expanded = false;
    }
  }

  public void collapse() {
    // Does nothing on a node that is already folded; children are collapsed recursively and their
    // built views kept, so reopening shows them folded.
    if (expanded) {
      childContainer.setVisibility(View.GONE);
      updateIndicator(false);
      updateDividers(false);
      int count = childContainer.getChildCount();
      for (int i = 0; i < count; i++) {
        CategoryView categoryView = (CategoryView) childContainer.getChildAt(i);
        categoryView.collapse();
      }
      expanded = false;
    }
  }

  private void launchStudy() {
    boolean hasCard = categoryInfo.isHasCard();
    // Non-card categories are tagged with a jump-source extra; the name, subject, id and type
    // extras are added in both cases.
    Intent intent = new Intent();
    if (!hasCard) {
      intent.putExtra("INTENT_JUMP_FROM", "FROM_SYNCHRONOUS_EXERCISE");
    }
    intent.putExtra("topicSetName", categoryInfo.getCategoryName());
    intent.putExtra("subjectId", categoryInfo.getSubjectId());
    intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
    intent.putExtra("categoryType", categoryInfo.getCategoryType());
    StudyLauncher studyLauncher = PlugActivator.getInstance()
        .getPlugin(3, StudyLauncher.class);
    // Card categories go through the StudyLauncher service; other categories open
    // BookConsolidationStudyActivity directly with the subject and category ids and an empty final
    // argument.
    if (hasCard) {
      studyLauncher.launch(context, intent);
    } else {
      BookConsolidationStudyActivity.start(context, categoryInfo.getSubjectId(), categoryInfo.getCategoryId(), "");
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Dispatches on the clicked view's id; a study tap launches first and then reports the
    // category to the listener when one is set.
    if (id == AppResources.Id.layout_category) {
      toggle();
    } else if (id == AppResources.Id.btn_category_study) {
      launchStudy();
      // 子目录视图未设置监听器
      if (listener != null) {
        listener.onCategoryClick(categoryInfo);
      }
    }
  }

  /**
   * Callback for study taps; child nodes built in loadChildren never receive one.
   */
  public interface CategoryClickListener {
    public void onCategoryClick(CategoryInfo info);
  }
}
