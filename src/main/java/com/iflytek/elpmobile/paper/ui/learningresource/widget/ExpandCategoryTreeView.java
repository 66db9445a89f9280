/*
 * Pairs a CategoryTreeView with a prompt view for the loading, error and empty states. Starting a
 * load shows the loading prompt. The tree then reports back through the state listener to hide the
 * prompt, show a retryable error or show an empty message. Tapping the error prompt retries only
 * when the network is available, and otherwise shows a toast.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;

public class ExpandCategoryTreeView extends LinearLayout implements ExceptionalSituationPromptView.OnPromptClickListener,
    CategoryTreeView.CategoryTreeStateListener {

  private CategoryTreeView categoryTree;
  private ExceptionalSituationPromptView promptView;

  public ExpandCategoryTreeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 创建一个ExpandCategoryTreeView
   * @param context
   */
  public ExpandCategoryTreeView(Context context) {
    this(context, null);
  }

  /**
   * 创建一个ExpandCategoryTreeView
   * @param context
   * @param attrs
   * @param defStyle
   */
  public ExpandCategoryTreeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(getContext()).inflate(AppResources.Layout.expand_category_layout, this, true);
    categoryTree = (CategoryTreeView) findViewById(AppResources.Id.category_tree_view);
    // Registering as the state listener before any load makes sure hidePrompt, showError and
    // showEmpty reach this view.
    categoryTree.setStateListener(this);
    promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
    // 是否可以隐藏提示框
    promptView.setCancelable(true);
    promptView.setOnPromptClickListener(this);
    // The prompt starts in the loading state, so it reads as loading until the tree reports a
    // result.
    promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
  }

  /**
   * Shows the loading prompt before passing every argument to the tree, so the tree's later
   * callback replaces it.
   */
  public void loadCategories(int subjectId, String bookOrKnowledgeId, String title, final String subTile, CategoryView.CategoryClickListener listener,boolean isBook) {
    if (categoryTree != null) {
      promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
      promptView.show();
      categoryTree.loadCategories(subjectId, bookOrKnowledgeId, title, subTile, listener,isBook);
    }
  }

  public void setCategoryAdapter(BaseAdapter adapter) {
    if (categoryTree != null) {
      categoryTree.setAdapter(adapter);
    }
  }

  public boolean hasContent() {
    // Returns false when no tree was found in the layout.
    return categoryTree != null ? categoryTree.hasContent() : false;
  }

  @Override
  public void promptClick() {
    // A retry reuses the tree's last request through reload; with no network only the toast is
    // shown.
    if (OSUtils.isNetworkAvailable(getContext()) && categoryTree != null) {
      promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
      promptView.show();
      categoryTree.reload();
    } else {
      CustomToast.show(getContext(), "网络不可用", Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void hidePrompt() {
    if (promptView != null) {
      promptView.hide();
    }
  }

  @Override
  public void showError() {
    if (promptView != null) {
      // The error prompt's button calls promptClick through this listener.
      promptView.showPrompt("加载失败",
      AppResources.Drawable2.excepion_network_error,"重新加载", this);
    }
  }

  @Override
  public void showEmpty() {
    if (promptView != null) {
      promptView.showPrompt("该学科暂无巩固练习",
      AppResources.Drawable2.zxb_icon_nodata);
    }
  }

}
