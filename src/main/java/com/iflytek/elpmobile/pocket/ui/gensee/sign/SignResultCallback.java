/*
 * Turns the result of a sign task into a toast. Success with signed set shows the sign-success
 * text, success without it shows the undo text, and any failure shows the generic failure text.
 * The text is resolved on the calling thread, and the toast is posted through the handler given at
 * construction.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.sign;

import android.app.Application;
import android.os.Handler;

import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class SignResultCallback implements OnTaskRet {

    private String message;

    private boolean signed;

    private Handler handler;

    /**
     * signed picks which success text is used, and mainHandler decides the thread that shows the
     * toast.
     */
    public SignResultCallback(boolean signed, Handler mainHandler) {
        this.signed = signed;
        this.handler = mainHandler;
    }

    @Override
    public void onTaskRet(boolean success, int errorId, String errorMsg) {

        Application application = AppContext.getInstance().getApplication();
        if (success) {
            if (signed) {
                message = application.getString(PocketResources.StringRes.str_p_sign_success);
            } else {
                message = application.getString(PocketResources.StringRes.str_p_sign_undo);
            }
        } else {
            message = application.getString(PocketResources.StringRes.str_p_oper_failure_txt);
        }

        // Posting moves the toast onto the handler's thread, whatever thread onTaskRet was called
        // on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AppContext.getInstance().getApplication(), message);
            }
        });
    }
}
