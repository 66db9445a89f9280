/*
 * Renders an anchor topic whose options come from AccessoryAdapter, and shows only a
 * right-or-wrong icon plus the analysis once the topic is no longer editable. Both hooks below run
 * inside the base constructor, during super(...), before this class's own constructor body.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.AccessoryAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;

/**
 * 推题作业中一题多问的选择题：每个小题一组选项
 */
public class AnchorMulityTopicQtView extends AnchorTopicQtView {

    public AnchorMulityTopicQtView(Context context, AnchorTopicBean topic, int topicIndex, int index) {
        super(context, topic, topicIndex, index);
    }

    @Override
    protected void addOptionViews() {
        // The adapter gets mode 0 while isEditable() holds and 1 otherwise. Each row is built once
        // with no recycled view and added in adapter order.
        AccessoryAdapter adapter = new AccessoryAdapter(getContext(), topicBean, isEditable() ? 0 : 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            optionContainer.addView(adapter.getView(i, null, optionContainer));
        }
    }

    @Override
    protected void updateResultView() {
        if (isEditable()) {
            resultLayout.setVisibility(View.GONE);
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        // Any result type other than exactly CORRECT, including null, gets the wrong icon.
        resultIcon.setBackgroundResource("CORRECT".equals(topicBean.getResultType())
                ? R.drawable.img_assignment_right : R.drawable.img_assignment_wrong);
        resultText.setVisibility(View.GONE);
        extraView.setVisibility(View.GONE);
        analysisView.setHtmlText(topicBean.getAnalysisHtml());
    }
}
