/*
 * Offers to join a QQ group through a dialog that shows the group code and an open button. The
 * static helpers build and show the dialog only when both the code and the ad key are present. A
 * shared click listener dismisses the dialog on any tap. For the open button alone it also passes
 * the stored ad key to ToastUtils.joinQQGroup and then notifies the optional listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

/**
 * 弹出加入QQ群的对话框
 */
public class JoinQQGroupDialog extends Dialog {


    /**
     * An empty json string does nothing, and text that Gson cannot parse is caught. In both cases
     * no dialog appears and the caller gets no result.
     */
    public static final void showJoinQQGroupDialog(Context context, String json){
        if(!TextUtils.isEmpty(json)){
            try {
                QQInfo qqInfo = new Gson().fromJson(json, QQInfo.class);
                showJoinQQGroupDialog(context, qqInfo);
            }catch (JsonSyntaxException e){
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns null when qqInfo is null or when its code or ad key is empty; otherwise returns the
     * dialog, already showing.
     */
    public static final JoinQQGroupDialog showJoinQQGroupDialog(Context context, QQInfo qqInfo){
        JoinQQGroupDialog joinQQGroupDialog = null;
        if(qqInfo != null && !TextUtils.isEmpty(qqInfo.getCode()) && !TextUtils.isEmpty(qqInfo.getAdKey())){
            joinQQGroupDialog = new JoinQQGroupDialog(context);
            joinQQGroupDialog.setQQInfo(qqInfo);
            joinQQGroupDialog.show();
        }
        return joinQQGroupDialog;
    }

    private OnJoinQQGroupDialogListener mOnJoinQQGroupDialogListener;
    private TextView mTxtQQNum;
    private QQInfo mQQInfo;

    public JoinQQGroupDialog(Context context)
    {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏默认的标题
        setCanceledOnTouchOutside(false);//不允许点击外部

        getWindow().setWindowAnimations(PocketResources.Style.PocketDialogWindowAnim);

        this.setContentView(PocketResources.Layout.dialog_pocket_join_qq_group);

        DefaultImageLoader.loadBackground(context, findViewById(PocketResources.Id.ll_join_content_root), PocketResources.DrawableRes2.p_bg_join_qq);


        mTxtQQNum = (TextView) this.findViewById(PocketResources.Id.txt_class_qq_group);

        this.findViewById(PocketResources.Id.img_open_qq_cancel).setOnClickListener(mOnClickListener);
        this.findViewById(PocketResources.Id.txt_open_qq).setOnClickListener(mOnClickListener);
    }

    public void setOnJoinQQGroupDialogListener(OnJoinQQGroupDialogListener onJoinQQGroupDialogListener){
        mOnJoinQQGroupDialogListener = onJoinQQGroupDialogListener;
    }

    public void setQQInfo(QQInfo qqInfo){
        // A null argument is ignored, and the earlier info and text are kept.
        if(qqInfo != null){
            mQQInfo = qqInfo;
            mTxtQQNum.setText(mQQInfo.getCode());
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The dialog closes before the id is checked, so both the cancel image and the open
            // button end it.
            dismiss();
            if(id == PocketResources.Id.txt_open_qq){
                // The ad key is checked again because setQQInfo can be called directly, without
                // the factory's checks.
                if(mQQInfo != null && !TextUtils.isEmpty(mQQInfo.getAdKey())){
                    ToastUtils.joinQQGroup(getContext(), mQQInfo.getAdKey());
                    if(mOnJoinQQGroupDialogListener != null){
                        mOnJoinQQGroupDialogListener.onJoin();
                    }
                }
            }
        }
    };

    public interface OnJoinQQGroupDialogListener{
        void onJoin();
    }

}
