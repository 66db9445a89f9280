/*
 * Fetches how many courses the current user has bought and reports progress to a single listener.
 * loadBuyNumber calls onLoading first, then the response leads to onBuyNumber or onFailure. The
 * listener field is read when each callback fires, so setListener must come before the answer
 * arrives. A null listener silently drops every event.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;

import org.json.JSONObject;

public class UserBuyNumberHttpHelper {

    private Context context;
    private BuyNumberListener listener;

    public UserBuyNumberHttpHelper(Context ctx) {
        this.context = ctx;
    }

    public void setListener(BuyNumberListener listener) {
        this.listener = listener;
    }

    public void loadBuyNumber() {
        String message = context.getString(PocketResources.StringRes.str_p_loading_txt);
        if (listener != null) {
            // onLoading runs before the request is sent, carrying the loading text for the
            // caller's own progress display.
            listener.onLoading(message);
        }
        AppContext.getInstance().getNetworkManager().getBuyCourseNum(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse(data);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                notifyFailure(errorCode, message);
            }
        });
    }

    private void handleResponse(Object data) {
        // A null, non-String or empty response is reported as failure code 100 with the no-data
        // message, the same as a parse error.
        if (data != null && (data instanceof String) && !TextUtils.isEmpty(data.toString())) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                // getInt throws if courseNum is missing or not numeric, and the catch reports code
                // 100. For example, {"courseNum":4} reports 4.
                int count = jsonObject.getInt("courseNum");
                if (listener != null) {
                    listener.onBuyNumber(count);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                notifyFailure(100, context.getString(PocketResources.StringRes.str_p_has_no_relative_datas));
            }
        } else {
            notifyFailure(100, context.getString(PocketResources.StringRes.str_p_has_no_relative_datas));
        }
    }

    /**
     * Server errors pass their own code and message through unchanged. Local parse problems always
     * use 100.
     */
    private void notifyFailure(int errorCode, String message) {
        if (listener != null) {
            listener.onFailure(errorCode, message);
        }
    }

    public interface BuyNumberListener {
        void onLoading(String msg);

        void onBuyNumber(int buyNumber);

        void onFailure(int errorCode, String msg);
    }
}
