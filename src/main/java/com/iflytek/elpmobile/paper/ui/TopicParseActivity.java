/*
 * Shows a subject paper's per-question analysis in a local HTML page inside the base web activity,
 * with a tab strip of question numbers and a subject menu above it. Start-up either takes an exam
 * object from the intent or fetches the exam by id, then drops the whole-exam entry, picks the
 * current subject and requests that subject's paper JSON. On success the JSON is kept in
 * mPaperJson, question tabs are built in topic-number order, the last viewed tab is restored from
 * the exam-info table, and the page is loaded; once the page finishes, loadAnalysis receives the
 * paper and display flags. Messages from the page arrive through dispatch and drive appeals,
 * payment guides, teacher comments, micro videos and photo viewing.
 */
package com.iflytek.elpmobile.paper.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.cache.ResponseCache;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoUtils;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.IndexInfo;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.TabScrollView;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.log.EventLogUtils;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.modules.webshadow.modules.Appeal;
import com.iflytek.elpmobile.modules.webshadow.modules.TeacherComment;
import com.iflytek.elpmobile.paper.db.ExamInfoTable;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.TopicParseParams;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.DowngradeAlertActivity;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.ExamnationMenuListAdapter;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.log.AppLogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：试卷解析界面
 */
public class TopicParseActivity extends WebBaseActivity implements View.OnClickListener, ApplyDialog.ApplySucceedListener {

    /**
     * Local asset page loaded into mWebView once paper data arrives; the code drives it by calling
     * its functions loadAnalysis, buildPageAtIndex, updateDto, updateAppealState and
     * loadPaperParseVideo through javascript: URLs.
     */
    private static final String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html";
    /**
     * Raw paper JSON for the current subject; it starts as an empty JSON array so callJsInit and
     * onMessage always have text to encode, and it is replaced only after a non-empty paper has
     * been parsed.
     */
    private String mPaperJson = "[]";
    private static final String KEY_VALUE_PAPER_ID = "key_paper_id";//试卷ID
    private static final String KEY_VALUE_EXAM_ID = "key_exam_id";//考试ID
    /**
     * Intent keys written by launch and read back in onCreate, only when no exam object was
     * passed.
     */
    private static final String KEY_VALUE_SUBJECTCODE = "key_subject_code";

    /**
     * Tab entries rebuilt by getIndexInfo, one per question in topic-number order; each entry's
     * position equals its index in this list.
     */
    private ArrayList<IndexInfo> mIndexInfos = new ArrayList<IndexInfo>();
    private TabScrollView mTabScrollView;
    /**
     * Selected question tab: restored from the exam-info table in initTab, changed by changeTopic,
     * sent to the page as pageIndex and saved back to the table.
     */
    private int mTabSelIndex = 0;//tab选中位置

    private RelativeLayout mNoData;
    private TextView mCurSubjectName;
    private LinearLayout mChooseSubjectLayout;
    private PopupWindow mPopupWindow;
    private RelativeLayout mBack;
    private String mSubjectCode;
    private String mPaperId;
    private String mExamId;

    /**
     * Index into mSubjectInfos, which has no whole-exam entry, so it can differ by one from the
     * index in the exam's own subject list.
     */
    private int mCurSubjectIndex;

    /**
     * Copy of the exam's subjects without the whole-exam entry; it backs the subject menu and
     * every topicSetId lookup in this class.
     */
    private List<SingleSubjectExamInfo> mSubjectInfos;
    //成绩对象
    private WholeExamInfo mExamInfo;
    //申诉弹出框
    private ApplyDialog mApplyDialog;

    /**
     * Cleared after the first downgrade redirect, so the alert screen is opened at most once per
     * activity instance.
     */
    private boolean alert = true;
    /**
     * Last teacher-comment request parsed from the page; getCommentData and getVideoData both read
     * it, so dispatch sets it before calling them.
     */
    private TeacherComment teacherComment;

    /**
     * 作用：启动参数中入口类型的键。
     */
    public static final String ENTER_FROM = "enter_from";

    /**
     * 作用：VIP 用户进入时的入口类型。
     */
    public static final int ENTER_SINGLE_VIP_EXAM = 1;

    /**
     * 作用：非 VIP 用户进入时的入口类型。
     */
    public static final int ENTER_FREE_VIP_EXAM = 2;

    /**
     * Time units in milliseconds: MINUTE is 60000, HOUR 3600000 and DAY 86400000, which still fits
     * in an int before widening to long.
     */
    public static final int MINUTE = 60 * 1000;
    public static final int HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Starts the screen from ids instead of an exam object; it returns silently if any of the
     * three ids is empty, and the entry type is fixed from the VIP state at launch time.
     */
    public static void launch(Context context, String subjectCode, String examId, String paperId) {
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, TopicParseActivity.class);
        intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
        intent.putExtra(KEY_VALUE_EXAM_ID, examId);
        intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
        intent.putExtra(ENTER_FROM, UserConfig.getInstance().getVipInfo().isVIP() ? ENTER_SINGLE_VIP_EXAM : ENTER_FREE_VIP_EXAM);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two start paths: an exam object in the intent goes straight to initData; otherwise the
        // exam is fetched by id and initData runs in the callback. With no exam object and an
        // empty exam id nothing is requested and the screen stays empty.
        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        if (null == mExamInfo) {
            mSubjectCode = getIntent().getStringExtra(KEY_VALUE_SUBJECTCODE);
            mExamId = getIntent().getStringExtra(KEY_VALUE_EXAM_ID);
            mPaperId = getIntent().getStringExtra(KEY_VALUE_PAPER_ID);
            if (!TextUtils.isEmpty(mExamId)) {//没有成绩对象时，先请求考试详情，再初始化数据
                getExamDetail(mExamId);
            }
        } else {
            initData();
        }
    }

    @Override
    protected void initUpperContainer() {
        // Inflates the title bar with back button, question tab strip and subject selector; tab
        // selection is routed to changeTopic, and clicks on back and the selector go to onClick.
        mRoot.setBackgroundColor(Color.parseColor("#f2f1ee"));
        // 顶部
        LinearLayout titleBar = (LinearLayout) View.inflate(this, AppResources.Layout.paper_view_topic_parse_head, null);
        mUpperContainer.addView(titleBar);

        // 返回按钮
        mBack = (RelativeLayout) titleBar.findViewById(AppResources.Id.head_left_view);
        // 标题
        ((TextView) titleBar.findViewById(AppResources.Id.subj_title))
                .setText("试卷解析");
        mTabScrollView = (TabScrollView) titleBar.findViewById(AppResources.Id.tab_scrollview);
        mTabScrollView.setOnTabSelectedListener(new TabScrollView.TabSelectionListener() {

            @Override
            public void onTabSelected(int position) {
                changeTopic(position);
            }
        });
        mCurSubjectName = (TextView) titleBar.findViewById(AppResources.Id.tv_now_subject);
        mChooseSubjectLayout = (LinearLayout) titleBar.findViewById(AppResources.Id.subject_menu_layout);
        mBack.setOnClickListener(this);
        mChooseSubjectLayout.setOnClickListener(this);

        //初始化无数据状态视图
        initNoDataView();
    }

    /**
     * 函数功能：初始化无数据布局
     */
    private void initNoDataView() {
        // Builds the empty-state view in code: a thin top strip, a centred image and a centred
        // message placed below the image; it starts hidden until showNoData makes it visible.
        mNoData = (RelativeLayout) mRoot.findViewById(AppResources.Id.rl_no_data);
        mNoData.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResources.Dimen.px20));
        View topView = new View(this);
        topView.setBackgroundColor(Color.parseColor("#F4F5F7"));
        topView.setLayoutParams(param);
        mNoData.addView(topView);

        ImageView img = new ImageView(this);
        img.setImageResource(AppResources.Drawable2.paper_score_no_report);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParam.setMargins(0, getResources().getDimensionPixelSize(AppResources.Dimen.px254), 0, 0);
        // A fixed id is needed because the message's BELOW rule anchors to the image by id.
        img.setId(1);
        img.setLayoutParams(imgParam);
        mNoData.addView(img);

        RelativeLayout.LayoutParams noDataParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        noDataParam.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px80), getResources().getDimensionPixelSize(AppResources.Dimen.px8), getResources().getDimensionPixelSize(AppResources.Dimen.px80), 0);
        TextView txtNoData = new TextView(this);
        txtNoData.setText("试卷暂时未入库，无法查看试题解析，知学宝将在试卷成功入库后立即显示，请耐心等待哦~");
        //提示文言内容
        txtNoData.setGravity(Gravity.CENTER);
        //内容字体样式
        txtNoData.setTextColor(Color.parseColor("#AFA9AF"));
        txtNoData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.Dimen.px28));
        noDataParam.addRule(RelativeLayout.BELOW, img.getId());
        txtNoData.setLayoutParams(noDataParam);
        mNoData.addView(txtNoData);
    }

    //初始化数据
    private void initData() {
        // The whole-exam entry is dropped first, so the subject index counts real subjects only:
        // subjects 00, 01, 02 with code 02 give the list 01, 02 and index 1. An empty or unknown
        // code leaves index 0.
        mSubjectInfos = removeAllSubjectAndCopy();
        //获取传递过来的科目在科目列表中的下标
        if (mSubjectInfos != null && !TextUtils.isEmpty(mSubjectCode)) {
            mCurSubjectIndex = getSubjectIndexById(mSubjectCode);
        } else {
            mCurSubjectIndex = 0;
        }
        // With no subjects left a toast is shown and the screen closes instead of requesting a
        // paper.
        if (mSubjectInfos == null || mSubjectInfos.size() == 0) {
            CustomToast.show(this, "暂无试题解析信息", 2000);
            finish();
            return;
        }
        //设置当前科目名称
        mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
        getPaperDataForHttp();
    }

    // 复制科目列表，并去掉第一个“全科”项
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        // Copies into a new list, so removing the whole-exam entry leaves mExamInfo's own list
        // unchanged; only the first entry with code 00 is removed, and null is returned when there
        // is no exam object.
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> subjectInfoList = new ArrayList<SingleSubjectExamInfo>();
            subjectInfoList.addAll(mExamInfo.getSubjectScores());
            Iterator iterator = subjectInfoList.iterator();
            while (iterator.hasNext()) {
                SingleSubjectExamInfo s = (SingleSubjectExamInfo) iterator.next();
                if (s.getSubjectCode().equals("00")) {
                    iterator.remove();
                    break;
                }
            }
            return subjectInfoList;
        } else {
            return null;
        }
    }

    /**
     * 函数功能：根据科目编码查找科目在科目列表中的下标，找不到时返回0
     */
    private int getSubjectIndexById(String subjectId) {
        // Linear search returning the first match; 0 is also the result when nothing matches, so a
        // missing code falls back to the first subject.
        int subjectIndex = 0;
        for (int i = 0; i < mSubjectInfos.size(); i++) {
            if (mSubjectInfos.get(i).getSubjectCode().equals(subjectId)) {
                subjectIndex = i;
                break;
            }
        }
        return subjectIndex;
    }

    //=======================================获取一般解析相关========================================
    //请求试卷解析数据
    private void getPaperDataForHttp() {
        // Fetches the selected subject's paper by its topicSetId for the current child; it runs at
        // start and again whenever another subject is picked, and both callbacks close the loading
        // dialog.
        mLoadingDialog.showLoading("正在加载数据……");
        String childId;
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Without child info the request still goes out, with an empty child id.
            childId = "";
        }
        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();

        PaperEngine.getInstance().getNetworkManager().requestTopicAnalysis(this, childId, topicSetId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                onQueryPaperDataSuccess((String) response);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.dismiss();
                // Error 40800 opens the downgrade screen and closes this one, but only while the
                // app's task is in front and only once; any other failure, or a repeat, shows the
                // empty state instead.
                boolean isAppOnForeground = isAppOnForeground(TopicParseActivity.this);

                if (errorCode == 40800 && isAppOnForeground && alert) {//拉取解析试卷返回降级码
                    alert = false;
                    Intent intent = new Intent();//弹出窗口
                    intent.setClass(TopicParseActivity.this, DowngradeAlertActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showNoData();//展示无试卷内容
                }
            }
        });
    }

    //获取试卷数据
    private void onQueryPaperDataSuccess(String response) {
        // An empty group list or a JSON error shows the empty state. Otherwise tabs are built, the
        // paper is stored under student code and topicSetId in the exam-info table, and the page
        // is loaded; the dialog is closed on every path.
        try {
            SubjectScoreDetailInfo subjectScoreDetailInfo = JsonToInfo.getSubjInfoByJson(new JSONObject(response));
            if (subjectScoreDetailInfo.getItemInfos().size() == 0) {//试卷内容为空
                showNoData();
            } else {
                getIndexInfo(subjectScoreDetailInfo);//处理小题位置信息
                initTab();//初始化tab
                mPaperJson = response;
                String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();

                ExamInfoTable examInfoTable = (ExamInfoTable) ((DBManager) PaperEngine.getInstance().getManager((byte) 2)).getTable("examInfoTable");
                examInfoTable.saveExamPaper(UserManager.getInstance().getStudentCode(), topicSetId, mPaperJson);

                mNoData.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // Loading the page again triggers pageDoneLoading, which pushes the new
                // mPaperJson, so a subject switch reaches the page this way.
                mWebView.loadUrl(mUrl);
                mTabScrollView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            showNoData();
        }
        mLoadingDialog.dismiss();
    }

    private void getIndexInfo(SubjectScoreDetailInfo subjectScoreDetailInfo) {
        // Rebuilds the tabs from scratch. A question is marked 1 when score equals full score, -1
        // when score is 0, else 0: 5 of 5 gives 1, 0 of 5 gives -1, 3 of 5 gives 0; a 0-point
        // question scored 0 gives 1 because equality is tested first. Unparsable scores leave the
        // result unset, but the tab is still added.
        mIndexInfos.clear();

        ArrayList<SubjItemInfo> subjItemInfos = soildByNum(subjectScoreDetailInfo);
        if (subjItemInfos != null) {
            int topicPositon = 0;
            IndexInfo indexInfo = null;
            for (int i = 0; i < subjItemInfos.size(); i++) {
                indexInfo = new IndexInfo();
                indexInfo.setIndex(subjItemInfos.get(i).getMyDisTitleNumber());
                try {
                    float score = Float.parseFloat(subjItemInfos.get(i).getScore());
                    float railScore =Float.parseFloat(subjItemInfos.get(i).getStandardScore());
                    if (score == railScore) {
                        indexInfo.setResult(1);
                    } else if (score == 0) {
                        indexInfo.setResult(-1);
                    } else {
                        indexInfo.setResult(0);
                    }
                } catch (Exception e) {
                }
                indexInfo.setPostion(topicPositon);
                topicPositon++;
                mIndexInfos.add(indexInfo);
            }
        }
    }

    private ArrayList<SubjItemInfo> soildByNum(SubjectScoreDetailInfo subjectScoreDetailInfo) {
        // Flattens all question groups into one list and sorts it by topic number; with no groups
        // the result is an empty list, never null.
        ArrayList<SubjItemInfo> subjItemInfos = new ArrayList<SubjItemInfo>();
        ArrayList<SubjTypeInfo> subjTypeInfos = subjectScoreDetailInfo.getItemInfos();

        if (subjTypeInfos != null) {
            for (int i = 0; i < subjTypeInfos.size(); i++) {
                subjItemInfos.addAll(subjTypeInfos.get(i).getItemInfos());
            }
            Collections.sort(subjItemInfos, new TopicNumberComparator());
        }
        return subjItemInfos;
    }

    /**
     * Compares topic numbers as integers: a larger first number gives 1, equal gives 0, smaller
     * gives -1, and a null on either side also gives -1. Example: 3 against 12 gives -1, 12
     * against 3 gives 1.
     */
    private class TopicNumberComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            SubjItemInfo b1 = (SubjItemInfo) o1;
            SubjItemInfo b2 = (SubjItemInfo) o2;

            return comparatorByTopicNumber(b1, b2);
        }

        public int comparatorByTopicNumber(SubjItemInfo p1, SubjItemInfo p2) {
            if (p2.getTopicNumber() != null && p1.getTopicNumber() != null && Integer.parseInt(p1.getTopicNumber()) - Integer.parseInt(p2.getTopicNumber()) >= 0) {
                return Integer.parseInt(p1.getTopicNumber()) - Integer.parseInt(p2.getTopicNumber()) > 0 ? 1 : 0;
            } else {
                return -1;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HTTP requests under this activity's hash code as tag, with a user
        // cancel as the reason.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private void initTab() {
        // Restores the last viewed question for this student and topicSetId from the exam-info
        // table, falling back to the first tab, and hands the tabs and selection to the strip.
        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();

        ExamInfoTable examInfoTable = (ExamInfoTable) ((DBManager) PaperEngine.getInstance().getManager((byte) 2)).getTable("examInfoTable");
        ExamInfoTable.Record record = examInfoTable.getRecord(UserManager.getInstance().getStudentCode(), topicSetId);

        if (record != null) {
            mTabSelIndex = record.getTopicIndex();
        } else {
            mTabSelIndex = 0;
        }
        mTabScrollView.setVisibility(View.VISIBLE);
        mTabScrollView.setItems(mIndexInfos, mTabSelIndex);
    }

    //展示没有试卷内容的情况
    private void showNoData() {
        // Hides the page and tabs together so the empty-state message fills the content area.
        mWebView.setVisibility(View.GONE);
        mTabScrollView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    /**
     * webview加载完成后调用
     *
     * @param webView
     * @param url
     */
    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        // Runs after each finished page load, so loadAnalysis is called on a loaded page every
        // time the paper page is reloaded.
        super.pageDoneLoading(webView, url);
        callJsInit();
    }

    private void callJsInit() {

        // On API 19 and above the paper travels Base64-encoded inside a single-quoted string, so
        // quotes in the JSON cannot break the script, and high is true; below 19 the raw JSON is
        // spliced in as a JavaScript literal with high false. The third argument is the string
        // true only for exam type homework_no_scoring, and the current tab is saved again
        // afterwards.
        if (null != mWebView) {
            TopicParseParams param = controllParams();
            Gson g = new Gson();
            String json;
            String paperJson = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);
            //老版本安卓系统直接传递试卷JSON
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                param.setHigh(true);
                json = g.toJson(param);
                mWebView.loadUrl(String.format("javascript:loadAnalysis('%s', %s, '%s');", paperJson, json, "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
            } else {
                param.setHigh(false);
                json = g.toJson(param);
                mWebView.loadUrl(String.format("javascript:loadAnalysis(%s, %s, '%s');", mPaperJson, json, "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
            }
            saveTopicIndex(mTabSelIndex);
        }
    }

    private TopicParseParams controllParams() {
        // Collects what the page needs: selected tab, the stored trace prefix wrapped in double
        // quotes, the subject's publish time, cover flag 1 for VIP users and 0 otherwise, and
        // analysis flag 1 only for homework whose analysis may be shown.
        TopicParseParams param = new TopicParseParams();
        String traceCode = PreferenceUtils.getString("key_marking_trace_prefix", "");
        param.setPageIndex(mTabSelIndex);
        param.setPrefix("\"" + traceCode.trim() + "\"");
        param.setPublicTime(mSubjectInfos.get(mCurSubjectIndex).getExamPublishTime());

        //1：vip  0：普通用户
        if (UserConfig.getInstance().getVipInfo().isVIP()) {
            param.setNeedShowCover(1);
        } else {
            param.setNeedShowCover(0);
        }

        //只有家庭作业且允许显示解析时为1
        if (mExamInfo.isHomeWork()) {
            if (mExamInfo.isShowHomeWorkAnalysis()) {
                param.setNeedShowAnalysis(1);
            } else {
                param.setNeedShowAnalysis(0);
            }
        } else {
            //是否显示解析  0：否  1：是
            param.setNeedShowAnalysis(0);
        }
        return param;
    }

    /**
     * 函数功能：滚动到对应题号
     *
     * @param position 题号的位置
     */
    public void changeTopic(int position) {
        // Called by the tab strip: asks the page to build the chosen question, resets scroll to
        // the top and stores the position so reopening this paper returns to it.
        mTabSelIndex = position;
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:buildPageAtIndex(%d,'%s');", position, "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
            mWebView.scrollTo(0, 0);
            saveTopicIndex(mTabSelIndex);
        }
    }

    private void saveTopicIndex(int position) {
        // The stored value is taken from mTabSelIndex; both callers set that field before calling,
        // keyed by student code and the current subject's topicSetId.
        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        ExamInfoTable examInfoTable = (ExamInfoTable) ((DBManager) PaperEngine.getInstance().getManager((byte) 2)).getTable("examInfoTable");
        examInfoTable.saveTopicIndex(UserManager.getInstance().getStudentCode(), topicSetId, mTabSelIndex);
    }

    //获取老师评语
    public void getCommentData() {
        // Comments are cached in ResponseCache under user ids, topicSetId and the selected tab; a
        // hit is sent straight to updateDto with no request. On a miss the request carries the
        // topic numbers of the question's score entries as a JSON array such as [3,4], or null
        // when there are none.
        final String topicSetId = teacherComment.getTopicSetId();
        final int topicPosition = teacherComment.getTopicNumber();
        final String topicId = teacherComment.getTopicId();

        // A student account uses its own id and an empty child id; a parent uses its own id plus
        // the current child's id, so each child gets its own cache entries.
        String studentUid = (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getId();
        String childUid = (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) ? "" : UserManager.getInstance().getParentInfo().getCurrChildId();
        final String cacheKey = "getCommentData&" + studentUid + childUid + "&" + topicSetId + mTabSelIndex;
        Object obj = ResponseCache.getInstance().get(cacheKey);
        if (obj != null) {
            String response = (String) obj;
            mWebView.loadUrl(String.format("javascript:updateDto(%s, %s);", response, topicPosition));
        } else {
            String topicScoreDTOsStr = null;
            SubjItemInfo subjItemInfo = getSubjectItemByTopicId(topicId);
            if (subjItemInfo != null && !ListUtils.isEmpty(subjItemInfo.getTopicScoreDTOs())) {
                JSONArray topicScoreDTOs = new JSONArray();
                for (ApplyInfo.TopicScoreDTO topicScoreDTO : subjItemInfo.getTopicScoreDTOs()) {
                    topicScoreDTOs.put(topicScoreDTO.getTopicNumber());
                }
                topicScoreDTOsStr = topicScoreDTOs.toString();
            }

            PaperEngine.getInstance().getNetworkManager().requestBestAnswerAndRemark(this, childUid, topicSetId, topicPosition, topicId, topicScoreDTOsStr, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object response) {
                    String s = (String) response;
                    // 空响应时补一个空评语对象
                    if (s.length() == 0) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("answerRecordComment", "");
                            response = jo;
                        } catch (JSONException e) {
                        }
                    }
                    mWebView.loadUrl(String.format("javascript:updateDto(%s, %s);", response.toString(), topicPosition));
                    ResponseCache.getInstance().put(cacheKey, response);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 显示大图
     */

    public void showPhoto(String data) {
        // Opens the photo viewer with the image data sent by the page and a zoom-in enter
        // animation; empty data is ignored.
        if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("img", data);
            startActivity(intent);
            overridePendingTransition(AppResources.Anim.zoomin, 0);
        }
    }

    /**
     * Opens the payment guide with the analysis source tag and logs its showing, closing and each
     * pay choice under the matching analysis tracker events.
     */
    private void showTopicParseVipGuide() {
        AppLogUtils.VipGuideTracker.analysisShown(this);
        new PaymentGuidanceDialog(this)
                .builder("FROM_TOPIC_PARSE_ACTIVITY")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        AppLogUtils.VipGuideTracker.analysisClose(TopicParseActivity.this);
                    }
                })
                .setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                    @Override
                    public void onSilverPayButtonClick() {
                        AppLogUtils.VipGuideTracker.analysisSilverPay(TopicParseActivity.this);
                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        AppLogUtils.VipGuideTracker.analysisGoldPay(TopicParseActivity.this);
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        AppLogUtils.VipGuideTracker.analysisZxbPay(TopicParseActivity.this);
                    }
                })
                .show();
    }

    /**
     * Same guide flow as the analysis one, with the error-book source tag and error-book tracker
     * events.
     */
    private void showErrorBookVipGuide() {
        AppLogUtils.VipGuideTracker.errorBookShown(this);
        new PaymentGuidanceDialog(this)
                .builder("FROM_ERRORBOOK")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        AppLogUtils.VipGuideTracker.errorBookClose(TopicParseActivity.this);
                    }
                })
                .setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                    @Override
                    public void onSilverPayButtonClick() {
                        AppLogUtils.VipGuideTracker.errorBookSilverPay(TopicParseActivity.this);
                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        AppLogUtils.VipGuideTracker.errorBookGoldPay(TopicParseActivity.this);
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        AppLogUtils.VipGuideTracker.errorBookZxbPay(TopicParseActivity.this);
                    }
                })
                .show();
    }

    /**
     * Same guide flow again, with the volume-storage source tag and volume tracker events.
     */
    private void showVolumeStorageVipGuide() {
        AppLogUtils.VipGuideTracker.volumeShown(this);
        new PaymentGuidanceDialog(this)
                .builder("FROM_VOLUME_STORAGE")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        AppLogUtils.VipGuideTracker.volumeClose(TopicParseActivity.this);
                    }
                })
                .setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                    @Override
                    public void onSilverPayButtonClick() {
                        AppLogUtils.VipGuideTracker.volumeSilverPay(TopicParseActivity.this);
                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        AppLogUtils.VipGuideTracker.volumeGoldPay(TopicParseActivity.this);
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        AppLogUtils.VipGuideTracker.volumeZxbPay(TopicParseActivity.this);
                    }
                })
                .show();
    }

    private void showApplyDialog(ApplyInfo applyInfo) {
        // Appeals are allowed only while the subject is still open for complaint; otherwise a
        // notice about the one-week appeal window is shown. The dialog is created once and reused,
        // new info is not shown while it is open, and each allowed attempt is logged with the
        // subject name.
        if (mSubjectInfos.get(mCurSubjectIndex).isComplain()) {
            if (mApplyDialog == null) {
                mApplyDialog = new ApplyDialog(this);
                mApplyDialog.setApplyListener(this);
                mApplyDialog.showApplyInfo(applyInfo);
            } else {
                if (!mApplyDialog.isShowing()) {
                    mApplyDialog.showApplyInfo(applyInfo);
                }
            }
            EventLogUtils.SubjectLogger.logSubject(this, mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
        } else {
            MessageBox.showDialog(this, "温馨提示", "成绩申诉的有效时间为成绩发布一周之内，现在已超过申诉时间，不能进行申诉了哦~", "知道了", new MessageBox.Callback2() {
                @Override
                public void commandHandler() {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired with onPause under the same page name, so analytics time
        // only the visible period.
        MobclickAgent.onPageStart("TopicParseActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicParseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onApplySucceed(String subjectCode) {
        //申诉成功：清理试卷解析缓存，并通知页面更新申诉状态
        final String studentUid = (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getCurrChildId();
        // The cache key has the form getPaperDataForHttp&uid&topicSetId; a student uses its own id
        // and a parent the current child's id.
        final String cacheKey = "getPaperDataForHttp" + "&" + studentUid + "&" + mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        ResponseCache.getInstance().remove(cacheKey);
        if (mWebView != null) {
            // Posted through the web view, so the appeal state update runs from its message queue.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:updateAppealState(%d);", 1));
                }
            });
        }
    }

    @Override
    public boolean onMessage(Message message) {
        boolean handled = false;

        // Message 34 repeats the loadAnalysis call from callJsInit with fresh parameters but does
        // not save the tab; every other message is passed to the base class.
        switch (message.what) {
            case 34://重新加载解析页面
                TopicParseParams param = controllParams();
                Gson g = new Gson();
                String json;
                String paperJson = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);
                //老版本安卓系统直接传递试卷JSON
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    param.setHigh(true);
                    json = g.toJson(param);
                    mWebView.loadUrl(String.format("javascript:loadAnalysis('%s', %s , '%s');", paperJson, json, "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
                } else {
                    param.setHigh(false);
                    json = g.toJson(param);
                    mWebView.loadUrl(String.format("javascript:loadAnalysis(%s, %s, '%s');", mPaperJson, json, "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
                }
                handled = true;
                break;
            default:
                handled = super.onMessage(message);
                break;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        // The subject menu is built lazily on first tap and shown 45dp to the left of the
        // selector; a tap while it is already open does nothing.
        if (v == mBack) {
            onBackPressed();
        } else if (v == mChooseSubjectLayout) {
            if (mPopupWindow == null) {
                initPopuptWindow();
            }
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(mChooseSubjectLayout, -DisplayUtils.dpToPx(this, 45.0F), 0);
            }
        }
    }

    protected void initPopuptWindow() {
        // The menu list is bound to mSubjectInfos as it is at first build. Picking a different
        // subject reloads its paper, picking the current one only closes the menu; outside touch
        // plus a background drawable let outside taps close it.
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);

        View contentView = mLayoutInflater.inflate(
                AppResources.Layout.paper_pop_subject_menu, null, false);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        ListView listItems = (ListView) contentView.findViewById(AppResources.Id.subject_list);
        if (mSubjectInfos != null) {
            listItems.setAdapter(new ExamnationMenuListAdapter(this, mSubjectInfos));
            listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position != mCurSubjectIndex) {
                        mCurSubjectIndex = position;
                        mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
                        getPaperDataForHttp();
                    }
                    mPopupWindow.dismiss();
                }
            });
        }

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    @Override
    public void dispatch(String msg) {
        // Page messages have the form command&&payload and are split at the first && only, so the
        // payload may itself contain &&. Example: pay&&analysis opens the analysis guide; unknown
        // commands and empty payloads are ignored.
        String[] ms = null;
        ms = msg.split("&&", 2);
        int len = ms.length;
        if (ms != null && len > 0) {
            if (ms[0].equals("appeal")) {//申诉
                // An appeal starts from the current subject's ids, takes the tapped question's
                // number, scores and title from the payload, fills the rest from the paper JSON,
                // then attaches topic id and score entries from the question matched by display
                // title.
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setTopicSetId(mSubjectInfos.get(mCurSubjectIndex).getTopicSetId());
                applyInfo.setSubjectCode(mSubjectInfos.get(mCurSubjectIndex).getSubjectCode());
                if (len > 1 && !"".equals(ms[1])) {
                    Gson g = new Gson();
                    Appeal param = g.fromJson(ms[1], Appeal.class);
                    applyInfo.setTopicNumber(param.getTopicNumber());
                    applyInfo.setScore(param.getScore());
                    applyInfo.setDispTitle(param.getDispTitle());
                    applyInfo.setStandardScore(param.getStandardScore());

                }
                handleJson(applyInfo);//填充除了topicSetId,和subjectCode外其他的信息
                SubjItemInfo subjItemInfo = getSubjectItemByTitleNumber(applyInfo.getDispTitle());
                if (subjItemInfo != null) {
                    applyInfo.setTopicId(subjItemInfo.getTopicId());
                    applyInfo.setTopicScoreDTOs(subjItemInfo.getTopicScoreDTOs());
                }
                showApplyDialog(applyInfo);
            } else if (ms[0].equals("pay")) {//VIP 付费引导
                if (len > 1 && !"".equals(ms[1])) {
                    if ("analysis".equals(ms[1])) {
                        showTopicParseVipGuide();
                    } else if ("xueba".equals(ms[1])) {
                        showErrorBookVipGuide();
                    } else if ("myanswer".equals(ms[1])) {
                        showVolumeStorageVipGuide();
                    }
                }
            } else if (ms[0].equals("teacherComment")) {
                if (len > 1 && !"".equals(ms[1])) {
                    Gson g = new Gson();
                    // Stored before the two loads because both read the parsed request from this
                    // field.
                    teacherComment = g.fromJson(ms[1], TeacherComment.class);
                    getCommentData();
                    getVideoData();
                }
            } else if (ms[0].equals("seeBigPicture")) {//查看大图
                if (len > 1 && !"".equals(ms[1])) {
                    showPhoto(ms[1]);
                }
            } else if (ms[0].equals("launcherPlayMicroByUrl")) {//播放微课
                if (len > 1 && !"".equals(ms[1])) {
                    // Quotes around the payload are stripped first, and only URLs ending in ebg
                    // are played.
                    String url = ms[1].replace("\"", "").trim();
                    if (url.endsWith("ebg")) {
                        MicroVideoUtils.playMicroVideo(this, url, ActivityType.TopicParse.toString());
                    }
                }
            }
        }
    }

    private void getVideoData() {
        // Passes the response text unchanged to loadPaperParseVideo as a JavaScript literal;
        // failures and script errors are silent.
        String topicId = teacherComment.getTopicId();
        PaperEngine.getInstance().getNetworkManager().requestMicroVideos(this, topicId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:loadPaperParseVideo(%s)", response.toString()));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    private void handleJson(ApplyInfo applyInfo) {
        // Parses the stored paper again for each appeal; on a parse error applyInfo keeps only the
        // fields set before this call.
        try {
            JSONObject jsonObject = new JSONObject(mPaperJson);
            JsonToInfo.handleJson(applyInfo, jsonObject);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private SubjItemInfo getSubjectItemByTopicId(String topicId) {
        // Reparses the stored paper and returns the first question with this topic id across all
        // groups; the result is null for an empty id, no match or invalid JSON.
        SubjItemInfo subjItemInfo = null;

        if (!TextUtils.isEmpty(topicId)) {

            try {
                JSONObject object = new JSONObject(mPaperJson);
                SubjectScoreDetailInfo subjectScoreDetailInfo = JsonToInfo.getSubjInfoByJson(object);
                for (SubjTypeInfo subjTypeInfo : subjectScoreDetailInfo.getItemInfos()) {
                    for (SubjItemInfo current : subjTypeInfo.getItemInfos()) {
                        if (topicId.equals(current.getTopicId())) {
                            return current;
                        }
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return subjItemInfo;
    }

    private SubjItemInfo getSubjectItemByTitleNumber(String disTitle) {
        // The break leaves only the inner loop, so later groups are still searched and the last
        // match wins when display titles repeat; null for an empty title, no match or invalid
        // JSON.
        SubjItemInfo subjItemInfo = null;

        if (!TextUtils.isEmpty(disTitle)) {

            try {
                JSONObject object = new JSONObject(mPaperJson);
                SubjectScoreDetailInfo subjectScoreDetailInfo = JsonToInfo.getSubjInfoByJson(object);
                for (SubjTypeInfo subjTypeInfo : subjectScoreDetailInfo.getItemInfos()) {
                    for (SubjItemInfo current : subjTypeInfo.getItemInfos()) {
                        if (disTitle.equals(current.getMyDisTitleNumber())) {
                            subjItemInfo = current;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return subjItemInfo;
    }

    //获取app是否正在前台
    public static boolean isAppOnForeground(Context context) {
        // 根据最近任务列表中的第一个任务判断

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Flag 1 is RECENT_WITH_EXCLUDED, so tasks hidden from recents count too; a null list
        // gives false, otherwise the result is whether the first task's base intent text contains
        // this package name.
        String packageName = context.getPackageName();

        List<ActivityManager.RecentTaskInfo> appProcesses = activityManager.getRecentTasks
                (Integer.MAX_VALUE, 1);
        if (appProcesses == null) {
            return false;
        }
        return appProcesses.get(0).baseIntent.toString().contains(packageName);
    }

    //==================================根据考试ID获取考试详情============================
    private void getExamDetail(final String examId) {
        // A parent sends the current child's id and a student an empty string. On success the
        // whole-exam entry is added, the exam becomes mExamInfo and initData runs, which removes
        // that entry again from its copy; on failure only the dialog is closed and the screen
        // stays empty.
        mLoadingDialog.showLoading("请求数据…");
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfo(this,
                (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(),
                examId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }

                        WholeExamInfo examInfo = PaperJsonUtils.parseWholeExamInfo(response.toString());
                        addAllSubject(examInfo);
                        mExamInfo = examInfo;
                        initData();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (!(TopicParseActivity.this.isDestroyed()) && mLoadingDialog != null)
                            mLoadingDialog.dismiss();
                    }
                });
    }

    /***
     * 函数功能：科目多于一个、成绩为最终版，且不是新版成绩或已有报表时，在首位增加“全科”选项
     * @param examInfo
     */
    private void addAllSubject(WholeExamInfo examInfo) {
        // Example: a final, not new-type exam with subjects 01 and 02 becomes 00, 01, 02; a
        // single-subject or non-final exam is left as is. The exam's own list is modified in
        // place.
        if (examInfo != null && examInfo.getSubjectScores().size() > 1 && examInfo.isFinal()) {
            //新版成绩只有获得报表之后才显示
            if (!examInfo.isNewType() || examInfo.isHasExamReport()) {
                SingleSubjectExamInfo allSubject = new SingleSubjectExamInfo();
                allSubject.setSubjectCode("00");
                allSubject.setSubjectName("全科");
                allSubject.setSubjectType(SubjectType.ALL);
                allSubject.setExamId(examInfo.getExamId());
                allSubject.setExamName(examInfo.getExamName());
                examInfo.getSubjectScores().add(0, allSubject);
            }
        }
    }
}
