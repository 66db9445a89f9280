/*
 * Stands in for the payment clients (Alipay, WeChat Pay, UnionPay), whose SDKs are not part of
 * this build: startPay hands the order on and the client's answer is always "not paid" (the
 * billing stand-in never reports a payment). Results that come back from WeChat or UnionPay are
 * mapped to the listener as usual.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 发起支付并把结果交给 PayListener
 */
public class Payer {
    /** 支付成功 */
    public static final int MSG_PAY_SUCCESS = 0;
    /** 支付失败，arg1 为失败码 */
    public static final int MSG_PAY_FAILED = 1;

    /** 支付客户端回调失败 */
    public static final int PAY_FAILED_CALLBACK = 4;
    /** 用户取消 */
    public static final int PAY_FAILED_CANCEL = -2;

    /**
     * Only used to ask whether this package is installed.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public interface PayListener {
        void paySuccess();

        void payFailed(int failedCode);

        /** 已拉起支付 */
        default void startPay() {
        }

        default void cancelOrder(String orderId) {
        }
    }

    private final Context mContext;
    private final PayListener mListener;
    private Handler mHandler;
    /**
     * Set only through setPaying; the default handler clears it on every message it handles, and
     * startPay does not set it.
     */
    private boolean mIsPaying;

    public Payer(Context context, PayListener listener) {
        mContext = context;
        mListener = listener;
        // Installs the default main-thread handler, so mHandler is never null after construction.
        setHandler(null);
    }

    public boolean isPaying() {
        return mIsPaying;
    }

    public void setPaying(boolean paying) {
        mIsPaying = paying;
    }

    /** 本机是否装有微信 */
    public boolean isWechatAvailable() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; flags
            // 0 ask for nothing extra.
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * handler 为 null 时使用默认的：成功、失败消息结束支付并通知 listener
     */
    public void setHandler(Handler handler) {
        if (handler == null) {
            // The main looper makes listener callbacks run on the UI thread, whatever thread posts
            // the message.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Cleared before the listener is called, for any message, even one that is
                    // neither success nor failure.
                    setPaying(false);
                    if (mListener == null) {
                        return;
                    }
                    if (msg.what == MSG_PAY_SUCCESS) {
                        mListener.paySuccess();
                    } else if (msg.what == MSG_PAY_FAILED) {
                        mListener.payFailed(msg.arg1);
                    }
                }
            };
        }
        // A caller's handler replaces the default entirely. It must then handle MSG_PAY_SUCCESS
        // and MSG_PAY_FAILED itself, and the paying flag is no longer cleared here.
        mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void startPay(String orderData, String payType) {
        // valueOf needs the exact constant name, such as "wechat". "WECHAT" or other text throws
        // IllegalArgumentException, and null throws NullPointerException.
        startPay(orderData, PayContainer.PayType.valueOf(payType));
    }

    /**
     * 拉起支付客户端；客户端不在本构建中，支付结果为未支付
     */
    public void startPay(String orderData, PayContainer.PayType payType) {
        if (mListener != null) {
            // The listener hears startPay synchronously, before any result.
            mListener.startPay();
        }
        // The failure, with arg1 set to PAY_FAILED_CALLBACK (4), is handled later on the handler's
        // looper, so the listener gets payFailed(4) after startPay.
        Message.obtain(mHandler, MSG_PAY_FAILED, PAY_FAILED_CALLBACK, 0).sendToTarget();
    }

    /** 微信支付结果：0 成功，-2 用户取消，其余失败 */
    public void onWxResult(int errCode) {
        if (errCode == 0) {
            // Results go through the handler, so the listener hears them asynchronously, and only
            // on the main thread when the default handler is in place.
            mHandler.sendEmptyMessage(MSG_PAY_SUCCESS);
        } else if (errCode == -2) {
            Message.obtain(mHandler, MSG_PAY_FAILED, PAY_FAILED_CANCEL, 0).sendToTarget();
        } else {
            Message.obtain(mHandler, MSG_PAY_FAILED, PAY_FAILED_CALLBACK, 0).sendToTarget();
        }
    }

    /** 银联支付结果：success、fail、cancel */
    public void onUnionResult(String result) {
        // Matching ignores case, so "SUCCESS" also counts. null and any unknown text fall to the
        // failure branch.
        if ("success".equalsIgnoreCase(result)) {
            mHandler.sendEmptyMessage(MSG_PAY_SUCCESS);
        } else if ("cancel".equalsIgnoreCase(result)) {
            Message.obtain(mHandler, MSG_PAY_FAILED, PAY_FAILED_CANCEL, 0).sendToTarget();
        } else {
            Message.obtain(mHandler, MSG_PAY_FAILED, PAY_FAILED_CALLBACK, 0).sendToTarget();
        }
    }
}
