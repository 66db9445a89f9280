/*
 * Requests the study statistics and the server time for the current user. Each public method looks
 * up the NetworkManager from AppEngine, sends its request with the user token, and turns the
 * string reply into model objects for the caller's listener. All three callbacks keep the same
 * contract. A null parse result or a JSONException goes to the listener's failure method with code
 * 7340033 and an empty message. A successful token refresh sends the same request again with the
 * same arguments.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习分析数据
 */
public class StudyAnalysisData {

    /**
     * Gets the server's current time in milliseconds, or the failure code and message passed on
     * from onFailed.
     */
    public interface IQueryServerTimeListener {
        void onQueryServerTimeSuccess(long time);

        void onQueryServerTimeFailed(int code, String msg);
    }

    public interface IQueryDailyStatisticsListListener {
        void onQueryDailyStatisticsListSuccess(StudyAnalysisDataAll dataAll);

        void onQueryDailyStatisticsListFailed(int code, String msg);
    }

    public interface IQueryDailyStatisticsOnedayListener {
        void onQueryDailyStatisticsOnedaySuccess(List<StudyAnalysisDataBySubject> studyAnalysisDateList);

        void onQueryDailyStatisticsOnedayFailed(int code, String msg);
    }

    private StudyAnalysisData() {

    }

    /**
     * Created eagerly with the class; the private constructor keeps it the only instance.
     */
    private static StudyAnalysisData mInstance = new StudyAnalysisData();

    public static StudyAnalysisData getInstance() {
        return mInstance;
    }

    /**
     * 获取学习页面的日期范围列表
     *
     * @param beginDate 开始日期
     * @param endDate   结束日期
     */
    public void getDailyStatisticsList(final long beginDate, final long endDate, final IQueryDailyStatisticsListListener listener) {
        // The manager is looked up again on every call, not cached, and cast to NetworkManager.
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getDailyStatistics(UserManager.getInstance().getToken(), beginDate, endDate, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The result is treated as the response body string. A null parse result and a
                    // JSONException both end in onFailed below, so the listener gets its failure
                    // method instead of success.
                    StudyAnalysisDataAll data = StudyAnalysisDataAll.parseFromJsonString((String) result);
                    if (data != null) {
                        if (listener != null) {
                            listener.onQueryDailyStatisticsListSuccess(data);
                        }
                    } else {
                        // this is the anonymous callback, so the call runs the onFailed override
                        // below and reaches the listener's failure method.
                        this.onFailed(HttpUtils.SERVER_BUSY, "");
                    }

                } catch (JSONException e) {
                    this.onFailed(HttpUtils.SERVER_BUSY, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (listener != null) {
                    listener.onQueryDailyStatisticsListFailed(errorCode, message);
                }
            }

            @Override
            public void onTokenAccess(boolean success, String newToken) {
                // A refreshed token makes the whole method run again, which reads the token from
                // UserManager afresh; newToken is not used here.
                if (success) {
                    getDailyStatisticsList(beginDate, endDate, listener);
                }
            }
        });
    }

    /**
     * 获取某一天详细数据（学情界面）
     *
     * @param date         按天
     */
    public void getDailyStatisticsOneday(final String date, final IQueryDailyStatisticsOnedayListener listener) {
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getOneDayStatistics(UserManager.getInstance().getToken(), date, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Parses the one-day reply into a list with one entry per subject.
                    List<StudyAnalysisDataBySubject> dataList = StudyAnalysisDataBySubject.parseListFromJsonString((String) result);
                    if (dataList != null) {
                        if (listener != null) {
                            listener.onQueryDailyStatisticsOnedaySuccess(dataList);
                        }
                    } else {
                        this.onFailed(HttpUtils.SERVER_BUSY, "");
                    }

                } catch (JSONException e) {
                    this.onFailed(HttpUtils.SERVER_BUSY, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (listener != null) {
                    listener.onQueryDailyStatisticsOnedayFailed(errorCode, message);
                }
            }

            @Override
            public void onTokenAccess(boolean success, String newToken) {
                if (success) {
                    // Same retry as in getDailyStatisticsList, repeating the request for the same
                    // date.
                    getDailyStatisticsOneday(date, listener);
                }
            }
        });
    }

    /**
     * 获取服务器时间
     */
    public void getServerTime(final IQueryServerTimeListener listener) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getServerInfo(UserManager.getInstance().getToken(), new HttpClient.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String newToken) {
                if (success) {
                    getServerTime(listener);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (listener != null) {
                    listener.onQueryServerTimeFailed(errorCode, message);
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject js = new JSONObject((String) result);
                    // getLong throws JSONException when curTimeInMillis is missing or not numeric,
                    // which sends the request down the onFailed path.
                    final long curTime = js.getLong("curTimeInMillis");
                    if (listener != null) {
                        listener.onQueryServerTimeSuccess(curTime);
                    }
                } catch (JSONException e) {
                    onFailed(HttpUtils.SERVER_BUSY, "");
                }
            }
        });
    }
}
