/*
 * Shows a modal dialog with a WxInfo code and copy and cancel controls. Either control dismisses
 * it; copy first passes the code to the registered listener.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

public class WxInfoDialog extends Dialog implements View.OnClickListener {

    private TextView mTvCopy;
    private ImageView mIvCancel;
    private TextView mTvWxInfo;

    private WxInfo mWxInfo;

    private OnWxInfoDialogListener mListener;

    public WxInfoDialog(@NonNull Context context, WxInfo wxInfo) {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);

        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false); //点击外部不消失
        this.getWindow().setWindowAnimations(PocketResources.Style.PocketDialogWindowAnim);//设置窗口弹出动画
        this.setContentView(PocketResources.Layout.dialog_pocket_wx_info); //添加视图

        // Views are looked up only after setContentView has attached the layout. A null wxInfo
        // leaves the code text as the layout defines it.
        if (null != context) {
            this.mTvCopy = (TextView) this.findViewById( PocketResources.Id.tv_copy );
            this.mIvCancel = (ImageView)this.findViewById( PocketResources.Id.iv_cancel );
            this.mTvWxInfo = (TextView)this.findViewById( PocketResources.Id.tv_wx_info );

            mTvCopy.setOnClickListener(this);
            mIvCancel.setOnClickListener(this);

            mWxInfo = wxInfo;
            if (null != mWxInfo) {
                mTvWxInfo.setText(mWxInfo.getCode());
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Both branches fall through to the dismiss below, so cancel needs no action of its own.
        // Copy forwards the code only when both a listener and info exist.
        if (v.getId() == mIvCancel.getId()) {
            // 取消只关闭对话框
        } else if (v.getId() == mTvCopy.getId()){
            if (null != mListener && null != mWxInfo) {
                mListener.copyWxInfo(mWxInfo.getCode());
            }
        }

        if (this.isShowing()) {
            this.dismiss();
        }

    }

    public void setOnWxInfoDialogListener(OnWxInfoDialogListener listener) {
        mListener = listener;
    }

    public interface OnWxInfoDialogListener {
        void copyWxInfo(String wxInfo);
    }

}
