/*
 * Loads one page of the exam or homework history for the current child and hands it, parsed, to
 * the listener the screen set. The answer holds the paging cursor (pageIndex, pageSize,
 * actualPosition, hasNextPage) and the exams of the page under "examList".
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives one page of the exam history to a listener. Set the listener before the answer returns: it
 * is read only when the callback fires, and while it is null the parsed page and any failure are
 * dropped.
 */
public class ExamScoreAnalysisData {

    /**
     * 历次考试列表回调
     */
    public interface IQueryScoreAnalysisListenerList {
        void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos);

        void onQueryExamListFailedList(int errorCode, String errorMsg);
    }

    /**
     * Only used as the request context for requestExamHistory.
     */
    private Context mContext;
    private IQueryScoreAnalysisListenerList mListenerList;

    public ExamScoreAnalysisData(Context context) {
        mContext = context;
    }

    public void setQueryScoreAnalysisListenerList(IQueryScoreAnalysisListenerList listener) {
        mListenerList = listener;
    }

    /**
     * 获取历次考试（作业）列表
     */
    public void getExamInformationHistory(int pageIndex, int pageSize, int actualPosition, String examName,
                                          String reportType, String subjectCode) {
        // If CommonUserInfo throws, childId stays an empty string and the request is still sent
        // with it.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The four paging values and the three filters go to the server unchanged; the answer
        // comes back through the anonymous callback below.
        PaperEngine.getInstance().getNetworkManager().requestExamHistory(mContext, childId, pageIndex, pageSize,
                actualPosition, examName, reportType, subjectCode, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        HistoryExamInfos infos;
                        try {
                            // Parsing happens before the null check on the listener, so a bad body
                            // reports a failure even if the listener is set later.
                            infos = parse(String.valueOf(result));
                        } catch (Exception e) {
                            // A body that cannot be parsed is sent down the same failure path as a
                            // network error, with code -1 and an empty message, and the success
                            // call is skipped.
                            onFailed(-1, "");
                            return;
                        }
                        if (mListenerList != null) {
                            mListenerList.onQueryExamListSuccessList(infos);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (mListenerList != null) {
                            mListenerList.onQueryExamListFailedList(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Missing paging keys read as 0 and a missing hasNextPage reads as false, so a body of "{}"
     * gives page 0, size 0, no next page and no exams; only a body that is not a JSON object
     * throws.
     */
    private static HistoryExamInfos parse(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        HistoryExamInfos infos = new HistoryExamInfos();
        infos.setPageIndex(obj.optInt("pageIndex"));
        infos.setPageSize(obj.optInt("pageSize"));
        infos.setActualPosition(obj.optInt("actualPosition"));
        infos.setHasNextPage(obj.optBoolean("hasNextPage"));
        // Without an "examList" array no exams are added, and exams keep the server's order.
        JSONArray exams = obj.optJSONArray("examList");
        if (exams != null) {
            for (int i = 0; i < exams.length(); i++) {
                infos.getWholeExamInfos().add(PaperJsonUtils.parseWholeExamInfo(exams.getJSONObject(i)));
            }
        }
        return infos;
    }
}
