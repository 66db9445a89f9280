/*
 * Turns the anchor homework endpoints' JSON into framework models. org.json picks out the nested
 * part, and Gson maps it onto AnchorTopicBean or AnchorHomeworkInfo. Both methods throw
 * JSONException when the outer text is not a JSON object.
 */
package com.iflytek.elpmobile.assignment.ui.study.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorHomeworkInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析推题作业的接口结果
 */
public class AnchorTopicParser {

    /**
     * 已推给学生的题目：{"topicList":[...]}
     */
    public static ArrayList<AnchorTopicBean> parseTopicList(String json) throws JSONException {
        // getJSONArray throws when topicList is absent, so a missing list is an error rather than
        // an empty result.
        String list = new JSONObject(json).getJSONArray("topicList").toString();
        return new Gson().fromJson(list, new TypeToken<ArrayList<AnchorTopicBean>>() {
        }.getType());
    }

    /**
     * 新推的题：{"homeworkInfo":{...,"topicList":[...]}}，没有更多推题时 homeworkInfo 为空
     */
    public static AnchorHomeworkInfo parseHomeworkInfo(String json) throws JSONException {
        // optJSONObject yields null when homeworkInfo is missing or not an object, and the method
        // passes that null on to the caller.
        JSONObject info = new JSONObject(json).optJSONObject("homeworkInfo");
        if (info == null) {
            return null;
        }
        return new Gson().fromJson(info.toString(), AnchorHomeworkInfo.class);
    }
}
