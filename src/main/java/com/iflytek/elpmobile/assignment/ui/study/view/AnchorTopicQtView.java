/*
 * Base scroll view for one anchor topic. The data constructor stores the topic, its position and
 * the mode, inflates a shared layout, fills the stem and then calls the two abstract hooks in a
 * fixed order. Subclasses supply the option rows and the result area through the protected view
 * fields, and these fields are set only by that constructor. The two framework constructors leave
 * topicBean and every view field null. isEditable combines the mode with the topic's submit flag
 * and decides both what the hooks build and how the result area looks.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;

/**
 * 推题作业中一道题的视图：题干、选项、作答结果和解析
 * index 为 0 时是作答页（提交前可作答），为 1 时是查看原题（只读）
 */
public abstract class AnchorTopicQtView extends ScrollView implements View.OnClickListener {

    /**
     * Must be non-null for the data constructor, because initViews reads it at once.
     */
    protected AnchorTopicBean topicBean;
    /**
     * Zero-based; the stem shows it one higher.
     */
    protected int topicIndex;
    protected int index;

    /**
     * Looked up from the inflated layout; the casts require the layout's views to be of these
     * types.
     */
    protected FontModeHtmlTextView stemView;
    protected LinearLayout optionContainer;
    protected View resultLayout;
    protected ImageView resultIcon;
    protected HtmlTextView resultText;
    protected View extraView;
    protected HtmlTextView analysisView;

    public AnchorTopicQtView(Context context) {
        super(context);
    }

    public AnchorTopicQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorTopicQtView(Context context, AnchorTopicBean topic, int topicIndex, int index) {
        super(context);
        this.topicBean = topic;
        this.topicIndex = topicIndex;
        this.index = index;
        // Runs before any subclass constructor body, so hook overrides must not depend on subclass
        // fields assigned there.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.assignment_anchor_qt_view, this);
        stemView = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
        optionContainer = (LinearLayout) findViewById(R.id.layout_options);
        resultLayout = findViewById(R.id.layout_result);
        resultIcon = (ImageView) findViewById(R.id.img_result);
        resultText = (HtmlTextView) findViewById(R.id.txt_result);
        extraView = findViewById(R.id.layout_extra);
        analysisView = (HtmlTextView) findViewById(R.id.txt_analysis);
        // Only the first accessory's desc becomes the stem. A null content or an empty accessory
        // list leaves desc null, and then no stem is set. Example: topicIndex 2 with desc "x"
        // shows "3. x".
        String desc = topicBean.getContent() == null || topicBean.getContent().getAccessories().isEmpty()
                ? null : topicBean.getContent().getAccessories().get(0).getDesc();
        if (!TextUtils.isEmpty(desc)) {
            stemView.setHtmlText((topicIndex + 1) + ". " + desc);
        }
        addOptionViews();
        updateResultView();
    }

    protected boolean isEditable() {
        // Editable only in mode 0 and only before the topic is submitted; mode 1 is always
        // read-only.
        return index == 0 && !topicBean.isSubmit();
    }

    /**
     * Empty here; subclasses can override it to receive option selections.
     */
    public void setOptionListener(OptionItemView.OnOptionSelectedListener listener) {
    }

    protected abstract void addOptionViews();

    protected abstract void updateResultView();

    /**
     * Empty default; the base class never registers itself as a click listener.
     */
    @Override
    public void onClick(View v) {
    }
}
