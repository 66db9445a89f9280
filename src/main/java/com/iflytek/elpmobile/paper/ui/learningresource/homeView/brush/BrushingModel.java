/*
 * One subject's card of the brushing practice: the subject, its current topic group and the topic
 * the card shows.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BrushingModel {

    private final String mSubjectName;
    private final CommonTopicPackageQuestion mCommonTopicPackageQuestion;
    private int mIndex;

    public BrushingModel(String subjectName, CommonTopicPackageQuestion question) {
        mSubjectName = subjectName;
        mCommonTopicPackageQuestion = question;
    }

    public String getmSubjectName() {
        return mSubjectName;
    }

    public CommonTopicPackageQuestion getmCommonTopicPackageQuestion() {
        return mCommonTopicPackageQuestion;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int index) {
        mIndex = index;
    }
}
