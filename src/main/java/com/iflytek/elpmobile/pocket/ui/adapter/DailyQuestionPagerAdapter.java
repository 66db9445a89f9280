/*
 * Subject pager for daily questions and selected papers. Each page is a PaperListFragment built
 * from the current grade code, the subject code at that position and the question's group id. The
 * fragment keeps these values in its arguments. Pull-to-refresh and load-more both call
 * load(pageNo), which sends them with the page number through PaperPagerRequest. A successful
 * response is parsed from its "list" field into DailyQuestion items, each marked itemType 1, and
 * handed to ToastUtils.bindListData for the adapter and list manager.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.PaperPagerRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一题、精选试卷：每个学科一页，按年级、学科和分组（试卷类型）分页加载
 */
public class DailyQuestionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds a copy, so later changes to the caller's list do not reach the pager. None of the
     * setters call notifyDataSetChanged; new values show up only when pages are created again.
     */
    private final List<SubjectInfo> subjects = new ArrayList<>();
    private DailyQuestion question;
    private String gradeCode;

    public DailyQuestionPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setQuestion(DailyQuestion question) {
        this.question = question;
    }

    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects.clear();
        if (subjects != null) {
            this.subjects.addAll(subjects);
        }
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    @Override
    public Fragment getItem(int position) {
        // The group id is read when the page is created; with no question set, type 0 is sent.
        return PaperListFragment.newInstance(gradeCode, subjects.get(position).getCode(),
                question == null ? 0 : question.getGroupId());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard every page on notifyDataSetChanged, so a
        // new grade or subject list takes effect.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getName();
    }

    /**
     * 一个学科的试卷列表
     */
    public static class PaperListFragment extends BaseFragment implements DropdownFreshManager.PullRefreshListener,
            HttpRequest.RequestCallback {

        private DropdownFreshManager listManager;
        private DailyQuestionAdapter adapter;
        private PaperPagerRequest request;

        /**
         * The values go into arguments rather than fields, so they survive when the
         * FragmentManager recreates the fragment.
         */
        static PaperListFragment newInstance(String gradeCode, String subjectCode, int type) {
            PaperListFragment fragment = new PaperListFragment();
            Bundle args = new Bundle();
            args.putString("gradeCode", gradeCode);
            args.putString("subjectCode", subjectCode);
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View contentView = inflater.inflate(PocketResources.Layout.adapter_subject_pager, container, false);
            listManager = new DropdownFreshManager(contentView);
            listManager.setPullRefreshListener(this);
            adapter = new DailyQuestionAdapter(mContext);
            listManager.setAdapter(adapter);
            // Assumes the host Context is an Activity; mContext is only set between onAttach and
            // onDetach.
            request = new PaperPagerRequest((Activity) mContext);
            request.setRequestCallback(this);
            // Starts loading as soon as the view exists, without waiting for user input.
            listManager.startRefresh();
            return contentView;
        }

        private void load(int pageNo) {
            Bundle args = getArguments();
            request.load(args.getString("gradeCode"), args.getString("subjectCode"), args.getInt("type"), pageNo);
        }

        @Override
        public void onRefresh(int pageNo) {
            load(pageNo);
        }

        @Override
        public void onLoadMore(int pageNo) {
            load(pageNo);
        }

        @Override
        public void onRequestSuccess(HttpRequest request, String response) {
            // mContext is null after onDetach, so a response that arrives after the page has gone
            // is dropped.
            if (mContext == null) {
                return;
            }
            List<DailyQuestion> papers = null;
            try {
                // A missing "list" key yields an empty string. Malformed JSON is caught below and
                // leaves papers null, which leads to the data-error path.
                papers = new Gson().fromJson(new JSONObject(response).optString("list"),
                        new TypeToken<List<DailyQuestion>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (papers == null) {
                ToastUtils.showDataError(mContext);
                // Ends the refresh or load-more state as a failure with zero new items.
                listManager.finishLoading(false, 0);
                return;
            }
            for (DailyQuestion paper : papers) {
                // Every parsed paper gets itemType 1 before it reaches DailyQuestionAdapter.
                paper.itemType = 1;
            }
            ToastUtils.bindListData(mContext, papers, adapter, listManager);
        }

        @Override
        public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
            // Failures do not check mContext; only the list manager is checked, because it exists
            // only after onCreateView.
            if (listManager != null) {
                listManager.finishLoading(false, 0);
            }
        }
    }
}
