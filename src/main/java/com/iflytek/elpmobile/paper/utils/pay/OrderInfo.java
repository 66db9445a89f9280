/*
 * Runs the payment flows for buying a product or paying for an existing order, using one shared
 * Payer. Each public entry point checks three things first: the Payer must not already be paying,
 * and WeChat must be available when it is the chosen type. Only then does it pass null to the
 * Payer's setHandler, mark the Payer as paying and send a network request. A successful response
 * is handed to the Payer to start the payment client, or, for orders that need no money, turned
 * into a success or failure message on the Payer's handler. Request failures go straight to the
 * listener as PAY_FAILED codes. Results that come back from WeChat or UnionPay are forwarded to
 * the Payer.
 */
package com.iflytek.elpmobile.paper.utils.pay;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.log.AppLogUtils;

import org.json.JSONObject;

public class OrderInfo {

    private static final String TAG = "OrderInfo";

    /**
     * Reported when a request arrives while the shared Payer still says it is paying.
     */
    public static final int PAY_FAILED_BUSY = 0;

    /**
     * 不支持微信
     */
    public static final int PAY_FAILED_WX_NOT_SUPPORT = 1;

    /**
     * 服务器错误
     */
    public static final int PAY_FAILED_SERVER_ERROR = 3;

    public static final int PAY_FAILED_CALLBACK = 4;

    public static final int MSG_WX_CANCEL_PAY = -2;

    public static final int UNIPAY_ACTIVITY_RESULT_REQUEST_CODE = 10;

    /**
     * Sent as the message "what", with the PAY_FAILED code carried in arg1.
     */
    private static final int MSG_PAY_FAILED = 1;

    private static final int MSG_PAY_SUCCESS = 0;

    private Context mContext;

    /**
     * Shared by every flow. Its paying flag is what rejects a second request until the first one
     * is finished.
     */
    private Payer mPayer;

    private Payer.PayListener mListener;

    /**
     * Filled from the "orderId" field of the payVip response. org.json's optString gives an empty
     * string when that field is absent.
     */
    public String mOrderId;

    /**
     * The same listener is given to the Payer and also kept here, so that failures found before or
     * during the request can be reported directly.
     */
    public OrderInfo(Context context, Payer.PayListener listener) {
        mContext = context;
        mPayer = new Payer(mContext, listener);
        mListener = listener;
    }

    public Payer getPayer() {
        return mPayer;
    }


    /**
     * The busy check runs before the WeChat check. Neither rejection touches the Payer's state, so
     * a rejected call leaves a later attempt possible. numtype is passed on as the request's
     * channel.
     */
    public void commitPayTaskForXZX(final String payType, final String productId,
                                    final String voucherId, final boolean isNeedRMB, final String numtype) {
        if (mPayer.isPaying())
            mListener.payFailed(PAY_FAILED_BUSY);
        else {
            if ("wechat".equals(payType) && (!mPayer.isWechatAvailable())) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            } else {
                mPayer.setHandler(null);
                mPayer.setPaying(true);
                commitPayForXZX(payType, productId, voucherId, isNeedRMB, numtype);
            }

        }
    }

    private void commitPayForXZX(final String payType, String productId, String voucherId,
                                 final boolean isNeedRMB, String channel) {

        String access_token = null;
        try {
            access_token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If the user lookup throws, the request is still sent, with an empty user id.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        PaperEngine.getInstance().getNetworkManager().payVip(mContext, userId, payType, productId, voucherId, channel, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Log.d(TAG, "onSuccess: ====" + data.toString());
                    AppLogUtils.Session.record(mContext);
                    JSONObject jsonObject = new JSONObject(data.toString());
                    mOrderId = jsonObject.optString("orderId");
                    // optInt returns 0 when the field is missing, so only an explicit 1 counts as
                    // the VIP already being opened.
                    int paySuccess = jsonObject.optInt("isOpenVip");
                    // When money is needed, the whole raw response is passed to startPay together
                    // with the pay type string. isOpenVip is only consulted in the no-money
                    // branch.
                    if (isNeedRMB) {
                        mPayer.startPay(data.toString(), payType);
                    } else {
                        if (paySuccess == 1) {
                            mPayer.getHandler().sendEmptyMessage(MSG_PAY_SUCCESS);
                        } else {
                            // Carries PAY_FAILED_SERVER_ERROR in arg1, so the handler can report
                            // that code.
                            Message.obtain(mPayer.getHandler(), MSG_PAY_FAILED, PAY_FAILED_SERVER_ERROR, 0).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, for example a response that is not valid JSON, is reported as
                    // a server error.
                    mPayer.setPaying(false);
                    mListener.payFailed(PAY_FAILED_SERVER_ERROR);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mPayer.setPaying(false);
                mListener.payFailed(PAY_FAILED_SERVER_ERROR);
            }
        });
    }

    //取消订单
    public void cancelOrder(String orderId) {
        PaperEngine.getInstance().getNetworkManager().cancelPayOrder(mContext, orderId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });


    }

    /*
    重新支付。。
     */
    public void rePayTastFactoring(String productId, String payTypeStr, String voucherId) {
        if (mPayer.isPaying())
            mListener.payFailed(PAY_FAILED_BUSY);
        else {
            final PayContainer.PayType payType = PayContainer.PayType.valueOf(payTypeStr);
            if (payType == PayContainer.PayType.wechat && (!mPayer.isWechatAvailable())) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            } else {
                mPayer.setHandler(null);
                mPayer.setPaying(true);
                rePayFactoring(productId, payType, voucherId);
            }
        }

    }

    private void rePayFactoring(String productId, final PayContainer.PayType payType, String voucherId) {
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        PaperEngine.getInstance().getNetworkManager().payOrder(mContext, childId, productId, voucherId,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        // Passes the pay type's name as a string, the same form commitPayForXZX
                        // uses.
                        mPayer.startPay(data.toString(), payType.toString());

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mPayer.setPaying(false);
                        mListener.payFailed(PAY_FAILED_SERVER_ERROR);
                    }
                });
    }


    /**
     * Same checks as rePayTastFactoring, but it pays again for an order that already exists,
     * identified by orderId.
     */
    public void rePayTast(String orderId, String payTypeStr) {
        if (mPayer.isPaying())
            mListener.payFailed(PAY_FAILED_BUSY);
        else {
            final PayContainer.PayType payType = PayContainer.PayType.valueOf(payTypeStr);
            if (payType == PayContainer.PayType.wechat && (!mPayer.isWechatAvailable())) {
                mListener.payFailed(PAY_FAILED_WX_NOT_SUPPORT);
            } else {
                mPayer.setHandler(null);
                mPayer.setPaying(true);
                rePay(orderId, payType);
            }
        }

    }


    private void rePay(String orderId, final PayContainer.PayType payType) {
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The order id goes where rePayFactoring puts the product id, and no voucher is sent.
        PaperEngine.getInstance().getNetworkManager().payOrder(mContext, childId, orderId, null,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        // Passes the PayType enum itself, unlike rePayFactoring, which passes its
                        // name.
                        mPayer.startPay(data.toString(), payType);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        mPayer.setPaying(false);
                        mListener.payFailed(PAY_FAILED_SERVER_ERROR);
                    }
                });
    }

    public boolean isPaying() {
        return mPayer.isPaying();
    }

    /**
     * The WeChat error code is passed to the Payer unchanged.
     */
    public void handleWXPayResult(int errCode) {
        mPayer.onWxResult(errCode);
    }

    public void handleUnionPayResult(String result){
        mPayer.onUnionResult(result);
    }

}
