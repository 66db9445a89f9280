/*
 * The screen lists past exams and, when the server allows it, past homework as a second tab.
 * onCreateActivity binds the views and reads the intent extras, then asks PaperEngine's request
 * manager whether homework is supported. Both the success and the failure callbacks end in
 * initFragments, which always adds the exam list fragment and picks either a two-tab header or a
 * single title. The homework fragment is created lazily on the first switch to its tab and
 * receives the subject list parsed from the response. mIsExamPage records the visible tab, and the
 * search screen is told which one it is.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.HomeSubjectInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamHistoryListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Read from the "flag" extra (default 0) and passed unchanged to both fragments and to the
     * search screen; only 0, 1 and 2 change the single title text.
     */
    private int mFromPageInt; // 0 是考试报告，1 是试卷题目与解析，2 是考试原卷
    private TextView mTvTitle;
    private boolean mIsGuideBindParent;
    private TextView mTvHomeworkTitle, mTvExamTitle;
    private ExamHistoryListFragment mExamHistoryFragment;
    private HomeworkHistoryListFragment mHomeworkHistoryFragment;
    private LinearLayout mLlDoubleTitle, mLlHomework, mLlExam;
    /**
     * Set only in the success callback, so a failed request or a parse error before it is read
     * leaves the single-title layout.
     */
    private boolean mIsHasHomework = false;// 是否支持历次作业
    /**
     * Stays null if the request fails; if one subject element fails to parse, it keeps the
     * subjects added before that element.
     */
    private ArrayList<com.iflytek.elpmobile.paper.model.HomeSubjectInfo> mSubjectList;
    private boolean mIsExamPage = true;// 是否为历次考试页

    @Override
    public boolean onMessage(Message message) {
        // Only what == 35 is handled; its obj must be a String and goes straight to the exam
        // fragment, which is assigned only once initFragments has run.
        if (message.what == 35) {
            String _signSubject = (String) message.obj;
            mExamHistoryFragment.updateSubjectSignInfo(_signSubject);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.id.head_left_view) {
            finish();
        } else if (id == AppResources.id.tv_title_homework) {
            // 切换到历次作业
            switchPageToHomework();
        } else if (id == AppResources.id.tv_title_exam) {
            // 切换到历次考试
            switchPageToExam();
        } else if (id == AppResources.id.head_right_view) {
            // 打开历次作业(考试)搜索界面
            startSearchActivity();
        }
    }

    /**
     * The extras reuse the keys this activity reads in initDataAndView, plus the current tab, so
     * the search screen targets exams or homework to match.
     */
    private void startSearchActivity() {
        Intent _intent = new Intent(this, ExamHistorySearchActivity.class);
        Bundle _bundle = new Bundle();
        _bundle.putInt("flag", mFromPageInt);
        _bundle.putBoolean("isGuideParent", mIsGuideBindParent);
        _bundle.putBoolean("isExamPage", mIsExamPage);
        _intent.putExtras(_bundle);
        startActivity(_intent);
    }


    /**
     * The homework fragment is added only on the first call; later switches only toggle container
     * visibility, so both fragments keep their state across tab changes.
     */
    private void switchPageToHomework() {
        // 先切到历次作业页面
        mIsExamPage = false;
        mLlHomework.setVisibility(View.VISIBLE);
        mLlExam.setVisibility(View.GONE);
        mTvHomeworkTitle.setBackgroundResource(AppResources.drawable.paper_right_checked_bg);
        mTvHomeworkTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mTvExamTitle.setBackgroundResource(AppResources.drawable.paper_left_unchecked_bg);
        mTvExamTitle.setTextColor(Color.parseColor("#05C1AE"));
        // 如果历次作业页为空，就新建之
        if (mHomeworkHistoryFragment == null && getSupportFragmentManager().findFragmentById(AppResources.id.ll_homework) == null) {
            mHomeworkHistoryFragment = new HomeworkHistoryListFragment();
            android.support.v4.app.FragmentTransaction _ft = getSupportFragmentManager()
                    .beginTransaction();
            Bundle _bundle = new Bundle();
            // The subject list comes from the homework-support response, which had to succeed for
            // these tab listeners to be attached.
            _bundle.putParcelableArrayList("subject_list", mSubjectList);
            _bundle.putInt("from_page", mFromPageInt);
            _bundle.putBoolean("is_guide_bind_parent", mIsGuideBindParent);
            mHomeworkHistoryFragment.setArguments(_bundle);
            _ft.add(AppResources.id.ll_homework, mHomeworkHistoryFragment);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost of that add not being restored.
            _ft.commitAllowingStateLoss();
        }

    }

    /**
     * No fragment is created here because initFragments has already added the exam fragment to
     * ll_exam.
     */
    private void switchPageToExam() {
        //直接切换到考试界面
        mIsExamPage = true;
        mLlHomework.setVisibility(View.GONE);
        mLlExam.setVisibility(View.VISIBLE);
        mTvHomeworkTitle.setBackgroundResource(AppResources.drawable.paper_right_unchecked_bg);
        mTvHomeworkTitle.setTextColor(Color.parseColor("#05C1AE"));
        mTvExamTitle.setBackgroundResource(AppResources.drawable.paper_left_checked_bg);
        mTvExamTitle.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(AppResources.layout.paper_activity_exam_history_list);
        // Views must be bound first, because the request callback reads them in initFragments.
        initDataAndView();
        getIsSupportHomework();
    }

    private void getIsSupportHomework() {
        // 是否支持历次作业
        String _userId = "";
        try {
            _userId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        PaperEngine.getInstance().getNetworkManager().requestSupportHomework(this, _userId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject _returnObj = new JSONObject((String) response);
                    // For a body such as
                    // {"issupportHomework":true,"subjectList":[{"code":"x","name":"y"}]}, this
                    // gives true, and the loop below builds one HomeSubjectInfo with code x and
                    // name y.
                    mIsHasHomework = _returnObj.optBoolean("issupportHomework");
                    JSONArray _subjectListArray = _returnObj.optJSONArray("subjectList");
                    mSubjectList = new ArrayList<>();
                    if (_subjectListArray != null && _subjectListArray.length() > 0) {
                        for (int i = 0; i < _subjectListArray.length(); i++) {
                            // Each array element is turned into text and parsed again as its own
                            // JSONObject; a missing code or name becomes an empty string through
                            // optString.
                            JSONObject _subjectObj = new JSONObject(_subjectListArray.get(i).toString());
                            HomeSubjectInfo _subjectInfo = new HomeSubjectInfo();
                            _subjectInfo.setCode(_subjectObj.optString("code"));
                            _subjectInfo.setName(_subjectObj.optString("name"));
                            mSubjectList.add(_subjectInfo);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    try {
                        initFragments();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                try {
                    initFragments();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Each call adds a new exam fragment to ll_exam unless one was restored there, and the response arrives through a single
     * callback.
     */
    private void initFragments() {
        //先设置历次考试页
        android.support.v4.app.Fragment _restored = getSupportFragmentManager().findFragmentById(AppResources.id.ll_exam);
        if (_restored instanceof ExamHistoryListFragment) {
            mExamHistoryFragment = (ExamHistoryListFragment) _restored;
        } else {
            mExamHistoryFragment = new ExamHistoryListFragment();
            FragmentTransaction _ft = getSupportFragmentManager().beginTransaction();
            _ft.add(AppResources.id.ll_exam, mExamHistoryFragment);
            Bundle _bundle = new Bundle();
            _bundle.putInt("from_page", mFromPageInt);
            _bundle.putBoolean("is_guide_bind_parent", mIsGuideBindParent);
            mExamHistoryFragment.setArguments(_bundle);
            _ft.commitAllowingStateLoss();
        }

        // The tab listeners are attached only when homework is supported, so switchPageToHomework
        // cannot run otherwise.
        if (mIsHasHomework) {
            mLlDoubleTitle.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            mTvHomeworkTitle.setOnClickListener(this);
            mTvExamTitle.setOnClickListener(this);
        } else {
            mLlDoubleTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            // Any value other than 0, 1 or 2 leaves the title with whatever text the layout gives
            // it.
            switch (mFromPageInt) {
                case 0:
                    mTvTitle.setText("历次考试报告");
                    break;
                case 1:
                    mTvTitle.setText("历次试卷题目与解析");
                    break;
                case 2:
                    mTvTitle.setText("历次考试原卷");
                    break;
            }
        }
    }

    private void initDataAndView() {
        ((RelativeLayout) findViewById(AppResources.id.head_left_view))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(AppResources.id.head_right_view))
                .setOnClickListener(this);
        // With no extras, both fields keep their defaults of 0 and false.
        Bundle _bundle = getIntent().getExtras();
        if (_bundle != null) {
            mFromPageInt = _bundle.getInt("flag", 0);
            mIsGuideBindParent = _bundle.getBoolean("isGuideParent", false);
        }
        mLlDoubleTitle = (LinearLayout) findViewById(AppResources.id.ll_double_title);
        mTvTitle = (TextView) findViewById(AppResources.id.tv_head_title);
        mTvHomeworkTitle = (TextView) findViewById(AppResources.id.tv_title_homework);
        mTvExamTitle = (TextView) findViewById(AppResources.id.tv_title_exam);
        mLlHomework = (LinearLayout) findViewById(AppResources.id.ll_homework);
        mLlExam = (LinearLayout) findViewById(AppResources.id.ll_exam);
    }

    @Override
    public void onDestroyActivity() {
        // Cancels outstanding requests under the tag String.valueOf(hashCode()) with a user cancel
        // reason; the view fields are not cleared here.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onFragmentMessage(int handler, Object... args) {

    }
}
