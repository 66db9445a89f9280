/*
 * Serializable model of one homework entry, filled by Gson from the homeworks array of the list
 * response. Gson maps JSON keys to the private field names, so renaming a field changes which key
 * it reads; the m-prefixed getter names play no part in parsing. Fields missing from the JSON keep
 * their Java defaults of null, 0 or false, and homeworkType starts as an empty string.
 */
package com.iflytek.elpmobile.assignment.vacation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 学生的一份作业（作业中心列表的一项）
 * homeworkType：scan、jiaofu、after、summer、video、microVideo、zhuanti（假期作业）、virtual_off、
 * after_exam_on/after_exam_off/custom_on/custom_off（自适应）
 */
public class HomeworkPaper implements Serializable {
    private String homeworkId;
    private String homeworkName;
    private String paperId;
    private String paperName;
    private String realPaperId;
    private String homeworkType = "";
    private String startTime;
    private String endTime;
    private String submitTime;
    private int totalCount;
    private int costTime;
    private int doneStudentCount;
    private boolean isSubmitted;
    private boolean isStart;
    private boolean isEnd;
    private boolean allowMakeUp;
    private String url;
    /**
     * Gson fills this from a nested object under the same key.
     */
    private VacationBranchInfo branchInfo;

    /**
     * 解析 getStudentHomeworkList 的结果：{"topicPackages":{"totalCount":n,"homeworks":[...]}}
     */
    public static List<HomeworkPaper> parserList(String json) throws JSONException {
        // Throws JSONException if topicPackages or homeworks is missing; totalCount in the
        // response is not read here.
        JSONObject topicPackages = new JSONObject(json).getJSONObject("topicPackages");
        // The array is turned back into a string so Gson can map each element; the anonymous
        // TypeToken keeps the List element type at runtime.
        return new Gson().fromJson(topicPackages.getJSONArray("homeworks").toString(),
                new TypeToken<List<HomeworkPaper>>() {
                }.getType());
    }

    public String getmHomeWorkId() {
        return homeworkId;
    }

    public String getmHomeWorkName() {
        return homeworkName;
    }

    public String getmPaperId() {
        return paperId;
    }

    public String getmPaperName() {
        return paperName;
    }

    public String getmRealPaperID() {
        return realPaperId;
    }

    public String getHomeworkType() {
        // Never null: an explicit JSON null is mapped back to an empty string.
        return homeworkType == null ? "" : homeworkType;
    }

    public String getmStartTime() {
        return startTime;
    }

    public String getmEndTime() {
        return endTime;
    }

    public String getmSubmitTime() {
        return submitTime;
    }

    public int getmTotalCount() {
        return totalCount;
    }

    public int getmCostTime() {
        return costTime;
    }

    public int getmDoneStudentCount() {
        return doneStudentCount;
    }

    public boolean ismSubmitted() {
        return isSubmitted;
    }

    public boolean getIsStart() {
        return isStart;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    /** 已截止但允许补做 */
    public boolean canMakeUp() {
        // True only when the homework has ended, make-up is allowed and it is not yet submitted.
        // Example: an ended and allowed homework that is already submitted gives false.
        return isEnd && allowMakeUp && !isSubmitted;
    }

    /** 做完后显示的报告页地址（自适应作业） */
    public String getUrl() {
        return url;
    }

    /** 假期作业所属的学校分校 */
    public VacationBranchInfo getBranchInfo() {
        return branchInfo;
    }
}
