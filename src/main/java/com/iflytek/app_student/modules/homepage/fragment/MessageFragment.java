/*
 * Shows the student's profile page. initData takes the current user model from UserManager, and
 * initView copies its avatar, name, school, class and motto into the layout. initEvent wires the
 * menu rows: the wrong-book and settings rows open their screens, while the study report, message
 * and correcting-task rows only show the stu_mine_hint_info toast.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.SettingActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

public class MessageFragment extends BaseMvpFragment {
    //data
    private StudentUserModel userModel;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_message;
    }

    @Override
    public void initData() {
        userModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        ImageView portraitImg = (ImageView) $(R.id.iv_portrait);
        TextView youName = (TextView) $(R.id.tv_user_name);
        TextView schoolNameText = (TextView) $(R.id.tv_school_name);
        TextView classNameText = (TextView) $(R.id.tv_class_name);
        TextView mottoText = (TextView) $(R.id.tv_motto);
        // Only on API 21 and later does the view with id main get a top padding of dimen_50
        // pixels; on earlier versions the layout's own padding is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View statusBar = $(R.id.main);
            statusBar.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dimen_50), 0, 0);
        }
        // A null user model leaves all these views at their layout defaults.
        if (userModel != null) {
            ImgLoader.INSTANCE.loadCircleImage(userModel.getImage(), R.mipmap.stu_default_avatar, R.mipmap.stu_default_avatar, portraitImg);
            // A null or empty name is replaced with 神秘用户.
            youName.setText(TextUtils.isEmpty(userModel.getName()) ? "神秘用户" : userModel.getName());
            schoolNameText.setText(userModel.getSchoolName());
            mottoText.setText(userModel.getMotto());
            // The class line is hidden when the class name is null or empty and shown otherwise;
            // its text is set in both cases.
            classNameText.setVisibility(TextUtils.isEmpty(userModel.getClazzName()) ? View.GONE : View.VISIBLE);
            classNameText.setText(userModel.getClazzName());
        }

    }

    @Override
    public void initEvent() {
        // Opens the wrong-question book, passing mActivity.
        $(R.id.ll_error_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去到错题本
                WrongBookActivity.start(mActivity);
            }
        });

        $(R.id.ll_study_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //学习报告
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });

        $(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消息通知
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });

        $(R.id.rl_correcting_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //批改任务
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });

        // The settings screen starts from the clicked view's context rather than from mActivity.
        $(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置界面
                SettingActivity.start(view.getContext());
            }
        });
    }
}
