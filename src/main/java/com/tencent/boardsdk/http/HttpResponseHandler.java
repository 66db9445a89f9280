/*
 * Checks a parsed server reply for errors in two layers: an SSO status first, then a backend
 * error_code. On an error it notifies the callback, posts a report through WhiteboardReportHandler
 * and returns the code. A clean reply returns 0 with no callback, leaving success handling to the
 * caller.
 */
package com.tencent.boardsdk.http;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP返回包体分析类
 */
public class HttpResponseHandler {

    /**
     * Created eagerly when the class loads; the class holds no state, so one shared instance
     * serves all callers.
     */
    private static final HttpResponseHandler ourInstance = new HttpResponseHandler();

    private HttpResponseHandler() {
    }

    public static HttpResponseHandler getInstance() {
        return ourInstance;
    }

    /**
     * 根据“rsp_body”内容，判断是否为成功返回包。若非成功则返回相应错误码，否则返回0
     *
     * @throws JSONException
     */
    public int handleResponse(JSONObject responseBody, IWbCallBack back) throws JSONException {
        int errorCode;
        //SSO报错
        String actionStatus = responseBody.optString("ActionStatus", "");
        // Only an ActionStatus of FAIL takes this branch. ErrorCode and
        // ErrorInfo must then be present, or a JSONException reaches the caller.
        if ("FAIL".equalsIgnoreCase(actionStatus)) {
            errorCode = responseBody.getInt("ErrorCode");
            String errorMsg = "found SSO error: " + responseBody.getString("ErrorInfo");
            Utils.notifyError(back, "boardsdk", errorCode, errorMsg);
            WhiteboardReportHandler.getInstance().postReportAction(
                    new WhiteboardReportInfo("sso_error", errorCode, errorMsg, ""));
            return errorCode;
        }
        //pb后台报错
        errorCode = responseBody.getInt("error_code");
        //校验返回包是否出错
        if (errorCode != 0) {
            // For example, {"error_code":1001,"error_msg":"x"} gives the message "found response
            // error: x" and returns 1001. A missing error_code throws JSONException before this
            // check.
            String errorMsg = "found response error: " + responseBody.getString("error_msg");
            Utils.notifyError(back, "boardsdk", errorCode, errorMsg);
            WhiteboardReportHandler.getInstance().postReportAction(
                    new WhiteboardReportInfo("boardsdk_android_log", errorCode, errorMsg, ""));
            return errorCode;
        }
        return 0;
    }

}
