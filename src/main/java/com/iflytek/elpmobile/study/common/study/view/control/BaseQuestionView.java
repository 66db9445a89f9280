/*
 * Base for the parts of a question page: it keeps the index the caller passes in, and every
 * construction adds one to a static counter shared by all subclasses, which reset() sets back to
 * zero.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.HashMap;

/**
 * 题目页中各部分视图的基类
 */
public class BaseQuestionView extends LinearLayout {

    /** 正在显示的题目部分数，新建一组题目页前清零 */
    private static int createdCount = 0;

    /** 题号（或调用方给的显示模式） */
    protected int index;

    /**
     * Each construction of any subclass adds one to the shared counter. Nothing here lowers it
     * again except reset(), so the count keeps growing until reset() is called.
     */
    public BaseQuestionView(Context context, int index) {
        super(context);
        this.index = index;
        createdCount++;
    }

    public static void reset() {
        createdCount = 0;
    }

    /**
     * A null topic yields null without calling the helper; otherwise the helper decides the study
     * type from the topic and the same configs map.
     */
    protected QuestionContentViewHelp.StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs) {
        return topic == null ? null : QuestionContentViewHelp.getStudyType(topic, configs);
    }
}
