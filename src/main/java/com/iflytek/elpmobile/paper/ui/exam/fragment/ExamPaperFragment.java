/*
 * One tab of the original-paper screen: the page at the configured URL ("KEY_URL"), opened for
 * the exam ("examInfo") and one of its subjects, which a subject menu switches. The request
 * carries the token, the exam id, the paper (topic set) id and the subject code.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;
import com.iflytek.elpmobile.paper.ui.exam.SubjectMenuList;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows one subject's original paper in a web view. Its subject menu switches the
 * paper, and each switch reloads the page with a URL built from the configured base.
 */
public class ExamPaperFragment extends BaseFragment implements SubjectMenuList.OnItemClickListener {

    private View mRootView;
    private WebViewEx mWebView;
    private SubjectMenuList mSubjectMenu;
    private WholeExamInfo mExamInfo;
    private String mUrl;
    /**
     * This list holds the exam's subjects without code "00"; every menu position and mSelected
     * indexes this list, not the exam's full subject list.
     */
    private final List<SingleSubjectExamInfo> mSubjects = new ArrayList<SingleSubjectExamInfo>();

    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle args = getArguments();
        String selected = null;
        if (args != null) {
            mExamInfo = (WholeExamInfo) args.getSerializable("examInfo");
            mUrl = args.getString(ExamPaperActivity.KEY_URL);
            selected = args.getString("selectedSubjectId");
        }
        // Without an exam the list stays empty, and nothing is loaded later.
        if (mExamInfo != null) {
            for (SingleSubjectExamInfo subject : mExamInfo.getSubjectScores()) {
                // 全科没有原卷
                if (!"00".equals(subject.getSubjectCode())) {
                    mSubjects.add(subject);
                }
            }
        }
        // Defaults to the first subject. If several subjects carry the requested code, the last
        // one wins. For example, the list [01, 02, 03] with selected "02" gives 1; a code that is
        // not found gives 0.
        mSelected = 0;
        for (int i = 0; i < mSubjects.size(); i++) {
            if (TextUtils.equals(mSubjects.get(i).getSubjectCode(), selected)) {
                mSelected = i;
            }
        }
    }

    private int mSelected;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and the first page load happen once. With an empty list the menu is left unset
        // and the web view stays blank.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_exam_paper, container, false);
            mWebView = (WebViewEx) mRootView.findViewById(AppResources.Id.web_view);
            mSubjectMenu = (SubjectMenuList) mRootView.findViewById(AppResources.Id.subject_menu);
            mSubjectMenu.setOnItemClickListener(this);
            if (!mSubjects.isEmpty()) {
                mSubjectMenu.setContent(mSubjects, -1);
                // Loads the preselected subject by calling the click handler directly, so the menu
                // highlight and the page agree.
                onItemClick(null, mSelected);
            }
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is stored and highlighted before the URL check, so the menu follows taps
        // even when no base URL is configured.
        mSelected = position;
        mSubjectMenu.setSelected(position);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        SingleSubjectExamInfo subject = mSubjects.get(position);
        // The four values are appended to the base with URL encoding, after any query the base
        // already has: the token, the exam id, the subject's topic set id as paperId, and the
        // subject code.
        String url = Uri.parse(mUrl).buildUpon()
                .appendQueryParameter("token", UserManager.getInstance().getToken())
                .appendQueryParameter("examId", mExamInfo.getExamId())
                .appendQueryParameter("paperId", subject.getTopicSetId())
                .appendQueryParameter("subjectCode", subject.getSubjectCode())
                .build().toString();
        mWebView.loadUrl(url);
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
