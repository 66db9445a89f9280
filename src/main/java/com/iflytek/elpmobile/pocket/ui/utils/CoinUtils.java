/*
 * Maps coin-reward actions to task drawables, sends reward requests to the server, and shows a
 * toast for the coins granted. AddCoinType pairs each reward event with a drawable resource and
 * the action string that CourseApi.addCoin sends. requestAddCoin posts that string.
 * CoinRequestListener then passes the response to showAddCoinToast before notifying the optional
 * CoinTaskCallback. getDesResIdByAction works the other way, from an action string back to a
 * drawable.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.AddCoinInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoinUtils {

    /**
     * Returns the drawable of the AddCoinType whose action string matches; a null or unknown
     * action falls back to PYA_SPECIAL_COURSE_SUCCESS. "S_BUY_BANKE_SUCCESS" has no branch, so it
     * also takes the default, which is the same bg_coin_task_course_selector that
     * PAY_SYSTEM_COURSE_SUCCESS holds.
     */
    public static int getDesResIdByAction(String action) {
        AddCoinType type = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;
        if (TextUtils.equals(action, "S_BUY_ZHUANTIKE_SUCCESS")) {
            type = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;
        } else if (TextUtils.equals(action, "S_EVALUATE_TEACHER")) {
            type = AddCoinType.EVALUATION_TEACHER;
        } else if (TextUtils.equals(action, "S_SHOW_SUPER_STUDENT")) {
            type = AddCoinType.SUN_SUPER_SCHOLAR;
        } else if (TextUtils.equals(action, "S_BUY_KECHENG_SHARE")) {
            type = AddCoinType.SHARE_COURSE;
        } else if (TextUtils.equals(action, "S_FINISH_ZUOYEAFTERKECHENG")) {
            type = AddCoinType.FINISH_POCKET_HOMEWORK;
        }
        return type.getDesResId();
    }

    /**
     * 发起增加麦子的接口
     *
     * @param coinType 增加麦子的事件类型
     * @param callback 增加麦子回调
     */
    public static void requestAddCoin(final AddCoinType coinType, CoinTaskCallback callback) {
        // Only these four types are sent; EVALUATION_TEACHER or SUN_SUPER_SCHOLAR make the call a
        // no-op, so no request goes out and the callback is never called.
        if (coinType == AddCoinType.SHARE_COURSE
                || coinType == AddCoinType.PAY_SYSTEM_COURSE_SUCCESS
                || coinType == AddCoinType.PYA_SPECIAL_COURSE_SUCCESS
                || coinType == AddCoinType.FINISH_POCKET_HOMEWORK) {
            // The homework statistic is recorded before the request, so it counts even when the
            // request later fails.
            if(coinType == AddCoinType.FINISH_POCKET_HOMEWORK){
                StatisticsUtils.onFinishPocketHomework();
            }
            CourseApi.addCoin(coinType.getActionType(), new CoinRequestListener(callback));
        }
    }

    /**
     * 发起增加麦子的接口
     *
     * @param coinType 增加麦子的事件类型
     */
    public static void requestAddCoin(final AddCoinType coinType) {
        // With a null callback the listener still shows the toast but notifies nobody.
        requestAddCoin(coinType, null);
    }

    /**
     * 弹出获得麦子的提示
     */
    public static boolean showAddCoinToast(String json, int requestId) {
        try {
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            String json_addCoin = jsonObject.optString("res_score");
            if (!TextUtils.isEmpty(json_addCoin)) {
                Gson gson = new Gson();
                AddCoinInfo info = gson.fromJson(json_addCoin, AddCoinInfo.class);
                Context context = AppContext.getInstance().getApplication();
                if (info != null && info.getRes_value() > 0) {
                    // A request code of 100 picks the str_p_sun_photo_success_add_coin_toast
                    // format and a plain toast; every other code picks str_p_add_coin_num_format
                    // and the coin toast.
                    if (100 == requestId) {
                        ToastUtils.showToast(context,
                                context.getString(PocketResources.StringRes.str_p_sun_photo_success_add_coin_toast, info.getRes_value()));
                    } else {
                        ToastUtils.showCoinToast(context,
                                context.getString(PocketResources.StringRes.str_p_add_coin_num_format, info.getRes_value()));
                    }
                    return true;
                }
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Adapts HttpRequest.RequestCallback to CoinTaskCallback and holds the caller's callback,
     * which may be null.
     */
    private static class CoinRequestListener implements HttpRequest.RequestCallback {

        private CoinTaskCallback callback;

        CoinRequestListener(CoinTaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestSuccess(HttpRequest request, String response) {
            // The toast is attempted before onSuccess, and onSuccess runs whether or not any coins
            // were shown.
            showAddCoinToast(response, request.getRequestCode());
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onRequestFailure(HttpRequest request, int code, String desp) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * 增加麦子事件类型
     */
    public enum AddCoinType {
        /**
         * 老师评教获得麦子数
         */
        EVALUATION_TEACHER(PocketResources.DrawableRes2.bg_coin_task_evaluation_selector, "S_EVALUATE_TEACHER"),
        /**
         * 分享购买获得麦子数
         */
        SHARE_COURSE(PocketResources.DrawableRes2.bg_coin_task_pay_selector, "S_BUY_KECHENG_SHARE"),
        /**
         * 晒一晒获得麦子数
         */
        SUN_SUPER_SCHOLAR(PocketResources.DrawableRes2.bg_coin_task_sun_selector, "S_SHOW_SUPER_STUDENT"),
        /**
         * 购买系统课成功后获得麦子数
         */
        PAY_SYSTEM_COURSE_SUCCESS(PocketResources.DrawableRes2.bg_coin_task_course_selector, "S_BUY_BANKE_SUCCESS"),
        /**
         * 购买专题课成功后获得麦子数
         */
        PYA_SPECIAL_COURSE_SUCCESS(PocketResources.DrawableRes2.bg_coin_task_course_selector, "S_BUY_ZHUANTIKE_SUCCESS"),
        /**
         * 完成口袋作业获得麦子数
         */
        FINISH_POCKET_HOMEWORK(PocketResources.DrawableRes2.bg_coin_task_homework_selector, "S_FINISH_ZUOYEAFTERKECHENG");

        /**
         * desResId is the task drawable; actionType is both the string sent by requestAddCoin and
         * the key matched in getDesResIdByAction.
         */
        AddCoinType(int desResId, String actionType) {
            this.desResId = desResId;
            this.actionType = actionType;
        }

        private int desResId;

        public int getDesResId() {
            return desResId;
        }

        private String actionType;

        public String getActionType() {
            return actionType;
        }
    }

    public interface CoinTaskCallback {
        public void onSuccess();
        public void onFailure();
    }
}
