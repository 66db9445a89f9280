/*
 * Shows the student's wrong-answer book as a three-column grid of subjects, and opens a web page
 * for the subject the user taps. initView calls presenter.loadSubjects, so initData must already
 * have created the presenter; the presenter answers through showSubjects or showError. initEvent
 * uses the subjectAdapter created in initView, so it must run after it. A subject tap logs an
 * event, stores the code in StuConstant, and launches StudentJSWebActivity with that code in the
 * URL fragment.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.adapter.WrongBookSubjectAdapter;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.app_student.modules.wrong_book.presenter.WrongBookPresenter;
import com.iflytek.app_student.modules.wrong_book.view.WrongBookView;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.List;

public class WrongBookActivity extends BaseMvpActivity implements WrongBookView {
    private WrongBookSubjectAdapter subjectAdapter;
    private WrongBookPresenter presenter;



    /**
     * Builds an explicit intent with no extras; the activity fetches its own data once it is
     * created.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, WrongBookActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_wrong_book;
    }

    @Override
    public void initData() {
        // The null check keeps the first presenter if this method is called again.
        if (presenter == null) {
            presenter = new WrongBookPresenter(this);
        }
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) $(AppResources.id.tv_title);
        titleView.setText(AppResources.string.stu_wrong_book_title);

        EasyRecyclerView subjectView = (EasyRecyclerView) $(AppResources.id.rv_wrong_book_subject);
        subjectView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        subjectAdapter = new WrongBookSubjectAdapter(this);
        subjectView.setAdapter(subjectAdapter);

        View wrongTitleBg = $(AppResources.id.iv_wrong_title_bg);
        int screenWidth = TDevice.getScreenWidth();
        // The height scales with screen width. On a 1080-pixel-wide screen the background is
        // (int)(1080 × 0.26666666666666666) = 288 pixels tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.26666666666666666));
        // For the same 1080-pixel screen this is (int)77.76 = 77. It is used as a negative bottom
        // margin, so the view takes 77 pixels less layout space than its drawn height.
        int height = (int) (screenWidth * 0.072);
        layoutParams.setMargins(0, 0, 0, -height);
        wrongTitleBg.setLayoutParams(layoutParams);

        // Runs last, after the adapter exists, because results arrive in showSubjects and are
        // added to subjectAdapter.
        presenter.loadSubjects(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter passes this listener into each SubjectViewHolder when the holder is created.
        // Holders made before this call keep the listener they already had.
        subjectAdapter.setOnSubjectClickListener(new WrongBookSubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onSubjectClick(String subject_code) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("2004")
                        .setEventId("20041001")
                        .addInfo("subject_id", subject_code)
                        .build());
                // The static field keeps the chosen code beyond this activity's lifetime.
                StuConstant.subject_code = subject_code;
                // For example, code "02" gives STU_HOST followed by
                // "/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode=02".
                String url = H5RouterUrls.STU_HOST + "/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode="
                        + subject_code;
                StudentJSWebActivity.start(WrongBookActivity.this,url);
            }
        });
    }

    @Override
    public void showSubjects(List<WrongBookSubjectModel> wrongBookSubjectList) {
        // A null or empty list changes nothing. A non-empty list is appended to the items already
        // in the grid, not swapped in for them.
        if (!CommonUtils.isEmpty(wrongBookSubjectList)) {
            subjectAdapter.addAll(wrongBookSubjectList);
        }
    }

    @Override
    public void showError(ApiException e) {
        // Only a toast is shown; the grid keeps its current contents.
        ToastHelper.showToast(this, e.getDisplayMessage());
    }


}
