/*
 * Stand-in for the maker's update SDK (com.iflytek.lib_update), which can't be had: the "new
 * version" dialog, with the version, what is new, and an update button beside a cancel button
 * that a forced update hides. The buttons are reported to the listener.
 */
package com.iflytek.lib_update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * Builds an AlertDialog from the arguments set by newInstance and from setter flags, which must be
 * set before the dialog is created. Each button calls the listener only when one is set, and the
 * cancel button is left out when it is disabled.
 */
public class UpdateFragment extends DialogFragment {

    public interface UpdateDialogButtonClickListener {
        void onClickCancel();

        void onClickEnsure();
    }

    private static final String KEY_DESC = "desc";
    private static final String KEY_VERSION_NAME = "version_name";

    private boolean mEnabledTitle = true;
    private boolean mEnabledVersionName = true;
    private boolean mCancelEnabled = true;
    private String mEnsureString = "";
    private UpdateDialogButtonClickListener mListener;

    public static UpdateFragment newInstance(String updateDesc, String versionName) {
        Bundle args = new Bundle();
        args.putString(KEY_DESC, updateDesc);
        args.putString(KEY_VERSION_NAME, versionName);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setEnabledTitle(boolean enabled) {
        mEnabledTitle = enabled;
    }

    public void setEnabledVersionName(boolean enabled) {
        mEnabledVersionName = enabled;
    }

    /** 确认按钮文字，为空时用“立即更新” */
    public void setEnsureString(String ensure) {
        mEnsureString = ensure;
    }

    public void setCancelEnabled(boolean enabled) {
        mCancelEnabled = enabled;
    }

    public void setUpdateDialogButtonClickListener(UpdateDialogButtonClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args.getString(KEY_DESC);
        if (mEnabledVersionName) {
            message = "版本：" + args.getString(KEY_VERSION_NAME) + "\n" + message;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(mEnsureString) ? "立即更新" : mEnsureString,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mListener != null) {
                                    mListener.onClickEnsure();
                                }
                            }
                        });
        if (mEnabledTitle) {
            builder.setTitle("发现新版本");
        }
        if (mCancelEnabled) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onClickCancel();
                    }
                }
            });
        }
        return builder.create();
    }
}
