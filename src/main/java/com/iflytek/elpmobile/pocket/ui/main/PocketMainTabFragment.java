/*
 * Builds the course home screen. It loads the user's grade and subject index from the network,
 * stores it in AccountManager, then shows the saved grade, or the first one, with one pager tab
 * per subject of that grade. A failed load shows a network error prompt whose button retries the
 * load. The header's grade picker, search, trolley and my-pocket buttons open their screens. Grade
 * switches and page swipes both write the current grade and subject codes back to AccountManager.
 */
package com.iflytek.elpmobile.pocket.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSearchActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.CoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.SelectGradeDialog;

import java.util.List;

/**
 * 口袋课堂首页：取年级学科索引后，按所选年级的学科建立标签页（精选、学校课程、各学科）。
 * 标题栏可以切换年级、搜索、进入购物车和我的口袋。
 */
public class PocketMainTabFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_SHOW_BACK = "show_back";
    private static final String KEY_FROM = "from";

    private TextView gradeText;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ExceptionalSituationPromptView promptView;
    private CoursePagerAdapter pagerAdapter;
    private SelectGradeDialog gradeDialog;

    /**
     * The only way to supply the arguments that onCreateView reads. getArguments() is used there
     * without a null check, so an instance made with the bare constructor would fail.
     */
    public static PocketMainTabFragment newInstance(boolean showBack, String from) {
        PocketMainTabFragment fragment = new PocketMainTabFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_BACK, showBack);
        args.putString(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PocketResources.Layout.fragment_pocket_main_tab, container, false);
        View back = view.findViewById(PocketResources.Id.img_head_back);
        back.setVisibility(getArguments().getBoolean(KEY_SHOW_BACK) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        gradeText = (TextView) view.findViewById(PocketResources.Id.txt_grade);
        gradeText.setOnClickListener(this);
        view.findViewById(PocketResources.Id.img_search).setOnClickListener(this);
        view.findViewById(PocketResources.Id.img_trolley).setOnClickListener(this);
        view.findViewById(PocketResources.Id.img_my_pocket).setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(PocketResources.Id.pst_tab);
        ToastUtils.setupTabStrip(tabStrip);
        viewPager = (ViewPager) view.findViewById(PocketResources.Id.vp_content);
        promptView = (ExceptionalSituationPromptView) view.findViewById(PocketResources.Id.prompt_view);

        // 来源标记用于统计下单来源
        String from = getArguments().getString(KEY_FROM);
        // Only a non-empty source overwrites the stored one. An empty or missing source keeps the
        // earlier value.
        if (!TextUtils.isEmpty(from)) {
            PreferenceUtils.putString("course_pay_source", from);
        }
        PocketConfigManager.getInstance().refresh(mContext);
        loadCourseIndex();
        return view;
    }

    private void loadCourseIndex() {
        // Shows the loading state each time, including retries from the error prompt.
        promptView.setVisibility(View.VISIBLE);
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppContext.getInstance().getNetworkManager().getParams(UserManager.getInstance().getUserId(), new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The reply may arrive after the fragment no longer has a context. When mContext
                // is null, no view is touched.
                if (mContext == null) {
                    return;
                }
                CourseUserIndex index = null;
                try {
                    // Gson parsing errors are caught and treated like an empty reply, and both
                    // lead to the error prompt.
                    index = new Gson().fromJson(String.valueOf(result), CourseUserIndex.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (index == null) {
                    showLoadFailed();
                    return;
                }
                promptView.hide();
                promptView.setVisibility(View.GONE);
                AccountManager.getInstance(mContext).setCourseUserIndex(index);
                // Uses the grade code AccountManager already holds. showGrade replaces it with the
                // first grade when that code is not in the new index.
                showGrade(AccountManager.getInstance(mContext).getGradeCode());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (mContext != null) {
                    showLoadFailed();
                }
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // A successful token callback does nothing here; only a failure shows the error
                // prompt.
                if (!success && mContext != null) {
                    showLoadFailed();
                }
            }
        });
    }

    /**
     * Can run several times, and each call replaces the prompt and its retry listener.
     */
    private void showLoadFailed() {
        promptView.setVisibility(View.VISIBLE);
        promptView.showPrompt(getString(PocketResources.StringRes.exception_network_error),
                PocketResources.DrawableRes2.excepion_network_error, getString(PocketResources.StringRes.str_p_refresh),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadCourseIndex();
                    }
                });
    }

    /** 切换到年级：找不到时用第一个年级 */
    private void showGrade(String gradeCode) {
        List<GradeInfo> grades = AccountManager.getInstance(mContext).getCourseUserIndex().getGradeInfoList(false);
        // An index with no grades is shown as a load failure, and its retry fetches the index
        // again.
        if (grades.isEmpty()) {
            showLoadFailed();
            return;
        }
        GradeInfo grade = grades.get(0);
        // There is no break, so if several grades share the code the last one wins. With no match,
        // grade stays the first.
        for (GradeInfo info : grades) {
            if (TextUtils.equals(info.getCode(), gradeCode)) {
                grade = info;
            }
        }
        // Writing the chosen code back also makes a fallback to the first grade the saved grade.
        AccountManager.getInstance(mContext).setGradeCode(grade.getCode());
        gradeText.setText(grade.getName());
        List<SubjectInfo> subjects = grade.getCourseSubjects();
        // The page listener is added only on the first call. It reads the pagerAdapter field when
        // a page is selected, so it always uses the newest adapter.
        if (pagerAdapter == null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    SubjectInfo subject = pagerAdapter.getSubject(position);
                    AccountManager.getInstance(mContext).setSubjectCode(subject == null ? null : subject.getCode());
                }
            });
        }
        // 每次换年级都换新的适配器：已建的页只在加载时读年级，不会随之刷新
        pagerAdapter = new CoursePagerAdapter(mContext, getChildFragmentManager());
        pagerAdapter.setStageCode(ToastUtils.currentPhaseCode());
        pagerAdapter.setSubjects(subjects);
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected is not fired for the page shown after setAdapter, so the subject code for
        // that page is recorded here. It is null when getSubject returns null for that position.
        SubjectInfo first = pagerAdapter.getSubject(viewPager.getCurrentItem());
        AccountManager.getInstance(mContext).setSubjectCode(first == null ? null : first.getCode());
        // Rebinds the strip to the pager, which now holds the new adapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PocketResources.Id.img_head_back) {
            getActivity().finish();
        } else if (id == PocketResources.Id.txt_grade) {
            CourseUserIndex index = AccountManager.getInstance(mContext).getCourseUserIndex();
            // The grade picker needs the loaded index, so the tap is ignored until the first load
            // succeeds.
            if (index == null) {
                return;
            }
            // The dialog and its listener are created once. Each later tap only refreshes the
            // dialog's grades and selected code.
            if (gradeDialog == null) {
                gradeDialog = new SelectGradeDialog(mContext);
                gradeDialog.setOnSelectGradeDialogListener(new SelectGradeDialog.OnSelectGradeDialogListener() {
                    @Override
                    public void onSelectGrade(String gradeCode) {
                        showGrade(gradeCode);
                    }
                });
            }
            gradeDialog.setCoursePhases(index);
            gradeDialog.setSelectedGradeCode(AccountManager.getInstance(mContext).getGradeCode());
            gradeDialog.show();
        } else if (id == PocketResources.Id.img_search) {
            PocketSearchActivity.start(mContext);
        } else if (id == PocketResources.Id.img_trolley) {
            // The trolley opens, and the click is logged, only when ToastUtils.shouldIntercept
            // returns false.
            if (!ToastUtils.shouldIntercept(getActivity())) {
                SelectCourseOrderActivity.start(mContext);
                StatisticsUtils.logGoToTrolleyClick();
            }
        } else if (id == PocketResources.Id.img_my_pocket) {
            MyPocketActivity.start(mContext);
        }
    }
}
