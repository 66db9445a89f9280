/*
 * Photo-answer question in an adaptive topic package. bindOptions always shows the photo area and
 * chooses between the uploaded answer, an upload prompt while editable, and an unanswered note.
 * bindParseView fills the analysis once the topic is read-only.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.assignment.vacation.TopicDetail;

/**
 * 自适应题包中的主观题：拍照作答，提交后可看批改和解析
 */
public class SubjectContentView extends AdapterTopicPackageQtView {

    public SubjectContentView(Context context, TopicDetail topicDetail, int position) {
        super(context, topicDetail, position);
    }

    @Override
    protected void bindOptions() {
        photoLayout.setVisibility(View.VISIBLE);
        // An uploaded photo takes priority over the editable state.
        if (!TextUtils.isEmpty(topicDetail.getUserAnswerUrl())) {
            showUserAnswerPhoto();
        } else if (isEditable()) {
            photoButton.setVisibility(View.VISIBLE);
            photoTipsText.setText("请拍照上传作答过程");
        } else {
            photoButton.setVisibility(View.GONE);
            photoTipsText.setText("未作答");
        }
    }

    @Override
    protected void bindParseView() {
        if (isEditable()) {
            return;
        }
        parseLayout.setVisibility(View.VISIBLE);
        reuploadButton.setVisibility(View.GONE);
        // A correction counts as present only when the id is non-empty and is not the literal text
        // "null".
        boolean hasCorrection = !TextUtils.isEmpty(topicDetail.getPigaiInstanceId())
                && !"null".equals(topicDetail.getPigaiInstanceId());
        correctLayout.setVisibility(hasCorrection ? View.VISIBLE : View.GONE);
        answerParse.setHtmlText(topicDetail.getAnalysisHtml());
    }
}
