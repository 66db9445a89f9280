/*
 * Searches the exam (or, from the homework tab, the homework) history by name. The extras are
 * those of the history screen: "flag" (0 report, 1 topic analysis, 2 original paper),
 * "isGuideParent" and "isExamPage". A tap on a result loads that exam's detail and opens the same
 * screen the history list would.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own result listener for ExamScoreAnalysisData, so search answers come back
 * through onQueryExamListSuccessList and onQueryExamListFailedList.
 */
public class ExamHistorySearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExamScoreAnalysisData.IQueryScoreAnalysisListenerList {

    /**
     * With a "flag" other than 0, 1 or 2, a tap still loads the exam detail but jump2Detail opens
     * nothing.
     */
    private int mFromPageInt;
    private boolean mIsGuideBindParent;
    /**
     * Defaults to true when the extra is missing. It picks the hint and whether "exam" or
     * "homework" history is searched.
     */
    private boolean mIsExamPage = true;

    private EditText mInput;
    private TextView mEmptyTxt;
    /**
     * Backs the adapter and is replaced completely on each successful search.
     */
    private final List<WholeExamInfo> mResults = new ArrayList<WholeExamInfo>();
    private ResultAdapter mAdapter;
    private ExamScoreAnalysisData mAnalysisData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_exam_history_search);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFromPageInt = extras.getInt("flag", 0);
            mIsGuideBindParent = extras.getBoolean("isGuideParent", false);
            mIsExamPage = extras.getBoolean("isExamPage", true);
        }
        mInput = (EditText) findViewById(AppResources.Id.search_input);
        mInput.setHint(mIsExamPage ? "请输入考试名称" : "请输入作业名称");
        mEmptyTxt = (TextView) findViewById(AppResources.Id.txt_empty);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.btn_search).setOnClickListener(this);
        ListView listView = (ListView) findViewById(AppResources.Id.lv_list);
        mAdapter = new ResultAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mAnalysisData = new ExamScoreAnalysisData(this);
        // The listener is registered here, before any search can start.
        mAnalysisData.setQueryScoreAnalysisListenerList(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_search) {
            // Input is trimmed, so input made only of spaces counts as empty and is refused.
            String keyword = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                CustomToast.show(this, "请输入搜索内容", 2000);
                return;
            }
            mLoadingDialog.showLoading("正在搜索…");
            // Both result callbacks hide this loading dialog.
            mAnalysisData.getExamInformationHistory(1, 20, 0, keyword, mIsExamPage ? "exam" : "homework", "");
        }
    }

    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos) {
        mLoadingDialog.hideLoading();
        mResults.clear();
        // Earlier results are dropped; an empty answer shows the empty text.
        mResults.addAll(historyExamInfos.getWholeExamInfos());
        mAdapter.notifyDataSetChanged();
        mEmptyTxt.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQueryExamListFailedList(int errorCode, String errorMsg) {
        // On failure the earlier results stay on screen.
        mLoadingDialog.hideLoading();
        CustomToast.show(this, "数据请求失败", 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the exam id is taken from the search result; the detail screens get the
        // WholeExamInfo that requestRecentExamInfo returns.
        final String examId = mResults.get(position).getExamId();
        // If the user info cannot be read, the request goes on with an empty child id.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        mLoadingDialog.showLoading("请求数据…");
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfo(this, childId, examId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                WholeExamInfo info = PaperJsonUtils.parseWholeExamInfo(String.valueOf(result));
                // An answer that does not parse just closes the loading dialog, and nothing opens.
                if (info != null) {
                    jump2Detail(info);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.hideLoading();
                CustomToast.show(ExamHistorySearchActivity.this, "数据请求失败", 2000);
            }
        });
    }

    private void jump2Detail(WholeExamInfo info) {
        // Flag 0 goes through Jump2ReportUtils with the exam id, while 1 and 2 start their screens
        // directly. Each passes the fetched info as "examInfo".
        if (mFromPageInt == 0) {
            Intent intent = new Intent();
            intent.putExtra("examInfo", info);
            Jump2ReportUtils.openReport(this, intent, info.getExamId());
        } else if (mFromPageInt == 1) {
            Intent intent = new Intent(this, TopicParseActivity.class);
            intent.putExtra("examInfo", info);
            startActivity(intent);
        } else if (mFromPageInt == 2) {
            Intent intent = new Intent(this, ExamPaperActivity.class);
            intent.putExtra("examInfo", info);
            startActivity(intent);
        }
    }

    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled one. Every field is set below, so a
            // reused row shows nothing from its earlier item.
            if (convertView == null) {
                convertView = LayoutInflater.from(ExamHistorySearchActivity.this)
                        .inflate(AppResources.Layout.paper_activity_exam_history_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(AppResources.Id.tv_item_title)).setText(mResults.get(position).getExamName());
            // Search results show no score, so both score views are hidden. The date is
            // getExamCreateDateTime read as milliseconds since the epoch and formatted as
            // yyyy-MM-dd in the default time zone.
            convertView.findViewById(AppResources.Id.tv_item_score).setVisibility(View.GONE);
            convertView.findViewById(AppResources.Id.tv_item_score_unit).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(AppResources.Id.tv_item_date)).setText(
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(mResults.get(position).getExamCreateDateTime())));
            return convertView;
        }
    }
}
