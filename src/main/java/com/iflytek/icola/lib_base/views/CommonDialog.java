/*
 * Shows a prompt dialog with a title, optional content and one or two buttons. newInstance packs
 * all texts into the fragment arguments, and initData reads them back. initView fills the layout
 * and stores the buttons, and initEvent wires those same buttons, so initEvent depends on initView
 * having run first. Either button closes the dialog and then notifies the button listener.
 * Cancelling with back or an outside tap goes to the separate cancel listener.
 */
package com.iflytek.icola.lib_base.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.icola.lib_utils.StringUtils;

/**
 * @Description 通用弹窗
 */
public class CommonDialog extends BaseDialogFragment {

    /**
     * Argument keys; the texts travel in the arguments bundle rather than in constructor fields,
     * so initData can rebuild them.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_ONE_BUTTON = "KEY_ONE_BUTTON";
    private static final String KEY_LEFT_STR = "KEY_LEFT_STR";
    private static final String KEY_RIGHT_STR = "KEY_RIGHT_STR";

    private String mTitle;
    /**
     * Kept as a CharSequence and stored with putCharSequence so that styled spans are preserved.
     */
    private CharSequence mContent; //内容，支持普通字符串和富文本
    private String mLeftStr;
    private String mRightStr;
    //展示样式是否为一个按钮
    private boolean mOneKey = false;

    /**
     * Listeners are held only in these fields and are set after creation; they are not part of the
     * arguments.
     */
    private OnButtonClickListener mOnButtonClickListener;
    private OnCancelListener mOnCancelListener;

    private Button btn_left;
    private Button btn_right;

    /**
     * 创建新实例
     *
     * @param title    标题
     * @param content  内容
     * @param leftStr  左边显示（默认为取消）
     * @param rightStr 右边显示（默认为确定）
     * @param oneKey   是否只显示右边,显示右边即相当于点击确定
     */
    public static CommonDialog newInstance(
            String title, CharSequence content,
            String leftStr, String rightStr, boolean oneKey) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putCharSequence(KEY_CONTENT, content);
        // The left text defaults to "取消" only in two-button mode; with oneKey, an empty left text
        // stays empty because the left button is hidden.
        bundle.putString(KEY_LEFT_STR, StringUtils.isEmpty(leftStr) && !oneKey ? "取消" : leftStr);
        // The right text always gets "确定" as a default because it is shown in both modes.
        bundle.putString(KEY_RIGHT_STR, StringUtils.isEmpty(rightStr) ? "确定" : rightStr);
        bundle.putBoolean(KEY_ONE_BUTTON, oneKey);

        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.fragment_common_dialog;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        mTitle = arguments.getString(KEY_TITLE);
        mContent = arguments.getCharSequence(KEY_CONTENT);
        mLeftStr = arguments.getString(KEY_LEFT_STR);
        mRightStr = arguments.getString(KEY_RIGHT_STR);
        mOneKey = arguments.getBoolean(KEY_ONE_BUTTON);
    }

    @Override
    public void initView() {
        TextView tvTitle = $(AppResources.id.tv_title);
        TextView tvContent = $(AppResources.id.tv_content);
        btn_left = $(AppResources.id.btn_left);
        btn_right = $(AppResources.id.btn_right);

        // Empty content hides the text view entirely, so the dialog shrinks to the title and
        // buttons.
        if (StringUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mContent);
        }
        //设置标题和按钮
        tvTitle.setText(StringUtils.isEmpty(mTitle) ? "提示" : mTitle);
        if (mOneKey) { //只显示一个按钮，即相当于点击确定
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(mLeftStr);
        }
        btn_right.setText(mRightStr);
    }

    @Override
    public void initEvent() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, allowing state loss, so a click after the host has saved its
                // state does not throw; the listener then runs while the dialog is already
                // closing.
                dismissAllowingStateLoss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onLeftClicked();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onRightClicked();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
        // The cancel listener runs before the superclass handles the cancel.
        super.onCancel(dialog);
    }

    public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

    public void setOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public interface OnButtonClickListener {
        /**
         * 点击左边按钮回调
         */
        void onLeftClicked();

        /**
         * 点击右边按钮回调
         */
        void onRightClicked();
    }

    public interface OnCancelListener {
        /**
         * 取消(点击返回键或者点击空白区域时回调)
         */
        void onCancel();
    }
}
