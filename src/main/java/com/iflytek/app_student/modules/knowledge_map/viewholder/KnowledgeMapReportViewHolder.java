/*
 * Shows one answered topic as a numbered circle whose colors come from its result type. The sort
 * value becomes the label, and the result type picks a fill color and a border color for
 * CircleTextView.
 */
package com.iflytek.app_student.modules.knowledge_map.viewholder;

import android.graphics.Color;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.widget.CircleTextView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KnowledgeMapReportViewHolder extends BaseViewHolder<KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean> {

    private CircleTextView indexText;

    public KnowledgeMapReportViewHolder(View itemView) {
        super(itemView);
        indexText = $(R.id.tv_index);
    }

    @Override
    public void setData(KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean data) {
        // This runs the same path as bind, so either entry point sets the label and the colors.
        bind(data);
    }

    public void bind(KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean data) {
        super.setData(data);
        // String.valueOf turns the sort value into the label text, so a sort of 3 shows "3".
        indexText.setText(String.valueOf(data.getSort()));
        // Each case sets both colors because rows are reused. The border string repeats the fill's
        // RGB with a leading alpha byte 32, in #AARRGGBB form. Type 3 and any unlisted type, such
        // as 0 or 5, share the same pair.
        switch (data.getResultType()) {
            case 1:
                indexText.setBorderBackgroundColor(Color.parseColor("#3200CC56"));
                indexText.setBackgroundColor(Color.parseColor("#00CC56"));
                break;
            case 2:
                indexText.setBorderBackgroundColor(Color.parseColor("#32FF5050"));
                indexText.setBackgroundColor(Color.parseColor("#FF5050"));
                break;
            case 3:
                indexText.setBorderBackgroundColor(Color.parseColor("#32C6D1DF"));
                indexText.setBackgroundColor(Color.parseColor("#C6D1DF"));
                break;
            case 4:
                indexText.setBorderBackgroundColor(Color.parseColor("#32FFAD10"));
                indexText.setBackgroundColor(Color.parseColor("#FFAD10"));
                break;
            default:
                indexText.setBorderBackgroundColor(Color.parseColor("#32C6D1DF"));
                indexText.setBackgroundColor(Color.parseColor("#C6D1DF"));
                break;
        }
    }
}
