/*
 * Starts a vacation-homework payment in two steps. commitVacationPayTask checks that no payment is
 * running and, for WeChat, that WeChat is available; it then sets the paying flag and calls
 * commitOrder. commitOrder places the order on the server and hands the returned order data to
 * Payer. Failures reach the PayListener through payFailed with one of the codes below, and the
 * handle methods forward the payment clients' results to Payer.
 */
package com.iflytek.elpmobile.assignment.ui.pay.model;

import android.content.Context;

import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;

/**
 * 假期作业下单和支付：先在服务器下单，再把订单交给支付客户端；
 * 正在支付时不再下单，选微信支付时须装有微信
 */
public class OrderInfo {

    /** 上一笔还在支付中 */
    public static final int PAY_FAILED_BUSY = 0;
    /** 不支持微信 */
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;
    /** 服务器错误 */
    public static final int PAY_FAILED_SERVER_ERROR = 3;

    private final Payer payer;
    private final Payer.PayListener listener;

    public OrderInfo(Context context, Payer.PayListener listener) {
        this.payer = new Payer(context, listener);
        this.listener = listener;
    }

    /**
     * @param itemIds 选中的商品 id，逗号分隔
     */
    public void commitVacationPayTask(final String itemIds, final PayContainer.PayType payType, final String itemType,
                                      final String taskId) {
        // Rejects a new request while the paying flag is set, so only one order is in progress at
        // a time.
        if (payer.isPaying()) {
            listener.payFailed(PAY_FAILED_BUSY);
        } else if (payType == PayContainer.PayType.wechat && !payer.isWechatAvailable()) {
            listener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
        } else {
            payer.setHandler(null);
            // Set before the request is sent, so taps during the network call are rejected as
            // busy.
            payer.setPaying(true);
            commitOrder(itemIds, payType, itemType, taskId);
        }
    }

    private void commitOrder(final String itemIds, final PayContainer.PayType payType, final String itemType,
                             final String taskId) {
        // Reads the token on every call, so a retry after a token refresh uses the new token.
        AppEngine.getInstance().getNetworkManager().commitVacationPayOrder(UserManager.getInstance().getToken(),
                payType.name(), itemIds, itemType, taskId, new HttpClient.RequestCallback2() {
                    @Override
                    public void onSuccess(Object data) {
                        // The paying flag stays set on this path; this class clears it only on its
                        // failure paths.
                        payer.startPay(data.toString(), payType);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        payer.setPaying(false);
                        listener.payFailed(PAY_FAILED_SERVER_ERROR);
                    }

                    @Override
                    public void onTokenAccess(boolean success, String token) {
                        if (success) {
                            // After a successful token refresh, the same order is sent again with
                            // the same arguments.
                            commitOrder(itemIds, payType, itemType, taskId);
                        } else {
                            payer.setPaying(false);
                            listener.payFailed(PAY_FAILED_SERVER_ERROR);
                        }
                    }
                });
    }

    public boolean isPaying() {
        return payer.isPaying();
    }

    public void handleWXPayResult(int errCode) {
        payer.onWxResult(errCode);
    }

    public void handleUnionPayResult(String result) {
        payer.onUnionResult(result);
    }
}
