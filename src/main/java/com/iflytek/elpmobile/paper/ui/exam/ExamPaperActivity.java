/*
 * Shows one exam's answer sheet and/or full paper as at most two switchable tabs, after checking
 * which of those views the server allows. onCreateActivity gets a WholeExamInfo either directly
 * from the intent or by fetching it with getExamDetail, then initialize runs initView before
 * fetchCheckPaperPermission. The permission response is cached per user and parsed into
 * mPaperMenuList, and initTab turns that list into FragmentTabHost tabs; if the request fails, the
 * cached copy is used instead. initView must run first because initTab, showEmptyView and
 * setTabStyle all use the views it looks up.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamSheetFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamPaperActivity extends BaseFragmentActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Intent keys written by launch and read back in onCreateActivity when no serialized exam info
     * was passed.
     */
    private static final String KEY_VALUE_SUBJECTCODE = "key_subject_code";
    private static final String KEY_VALUE_EXAM_ID = "key_exam_id";
    private static final String KEY_VALUE_PAPER_ID = "key_paper_id";
    public static final String KEY_URL = "KEY_URL";

    /**
     * Set either from the "examInfo" intent extra or from the getExamDetail response; it is handed
     * to every tab fragment and read by the export button.
     */
    protected WholeExamInfo mExamInfo;
    private String mSubjectCode;
    private String mExamId;
    private String mPaperId;

    private ExceptionalSituationPromptView mPromptView;
    private LinearLayout mLayoutTabContainer;
    private TextView mLeftTab;
    private TextView mRightTab;

    private RelativeLayout mRightRl;
    private FragmentTabHost mTabHost;

    private final String MODULE_FOR_EXAM_SHEET = "zxb_paper_answersheet";
    private final String MODULE_FOR_EXAM_PAPER = "zxb_paper_all";
    private final String TAG_FOR_STU_EXAM_PAPER = "STU_ZXB_PAPER";
    /**
     * Allowed menus in server order, deduplicated by module and capped at two; index 0 becomes the
     * left tab and index 1 the right tab.
     */
    private List<ExamPaperMenu> mPaperMenuList = new ArrayList<ExamPaperMenu>();

    /**
     * One menu entry parsed from the permission response; tabFragmentClass holds the fragment
     * class that initTab instantiates for the tab.
     */
    private class ExamPaperMenu {
        public String id;
        public String title;
        public String otherInfo;
        public String url;
        public String module;
        public Object tabFragmentClass;

        /**
         * Two menus are equal when their module strings match, which is what lets parseData's
         * contains check drop a second entry for the same module.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ExamPaperMenu) {
                ExamPaperMenu midMod = (ExamPaperMenu) o;
                if (midMod.module.equals(this.module)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    @Override
    public void onClick(View v) {
        // The two tab buttons record the module for their fixed position and switch the tab host
        // to index 0 or 1.
        int i = v.getId();
        if (i == AppResources.Id.head_left_view) {
            finish();

        } else if (i == AppResources.Id.btn_exam_sheet) {
            OperateRecord.recordModule(MODULE_FOR_EXAM_SHEET);
            setTabStyle(0);

        } else if (i == AppResources.Id.btn_exam_paper) {
            OperateRecord.recordModule(MODULE_FOR_EXAM_PAPER);
            setTabStyle(1);

        } else if (i == AppResources.Id.head_right_view) {
            // The export screen is given only the exam id from the current exam info.
            OperateRecord.recordExportReport();
            Intent intent = new Intent(ExamPaperActivity.this, ExportReportActivity.class);
            intent.putExtra("exam_id", mExamInfo.getExamId());
            startActivity(intent);
        }
    }

    /**
     * Does nothing at all unless all three values are non-empty, so a caller gets no screen and no
     * error for missing input.
     */
    public static void launch(Context context, String subjectCode, String examId, String paperId) {
        if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId)) {
            Intent intent = new Intent();
            intent.setClass(context, ExamPaperActivity.class);
            intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
            intent.putExtra(KEY_VALUE_EXAM_ID, examId);
            intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
            context.startActivity(intent);
        }
    }


    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_exam_paper);
        // Two entry paths: a serialized WholeExamInfo lets the screen build at once; otherwise the
        // exam id from launch is used to fetch it first.
        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        if (mExamInfo == null) {
            Intent intent = getIntent();
            mSubjectCode = intent.getStringExtra(KEY_VALUE_SUBJECTCODE);
            mExamId = intent.getStringExtra(KEY_VALUE_EXAM_ID);
            mPaperId = intent.getStringExtra(KEY_VALUE_PAPER_ID);
            // With an empty exam id nothing is requested and the views are never set up, leaving
            // only the content view.
            if (!TextUtils.isEmpty(mExamId)) {
                getExamDetail(mExamId);
            }
        } else {
            initialize();
        }

    }

    private void initialize() {
        initView();
        initData();
    }

    /**
     * The key combines the tag with the student id when the user has an organization, or with the
     * parent id otherwise, so each account gets its own cached permission data; it is "" when
     * neither applies.
     */
    private String getCacheKey() {
        String currStuId = "";
        if(UserManager.getInstance().isHasOrg()){
            currStuId = UserManager.getInstance().getStudentUserId();
            return TAG_FOR_STU_EXAM_PAPER + currStuId;

        }else if(UserManager.getInstance().getParentInfo() != null){
            currStuId = UserManager.getInstance().getParentInfo().getId();
            return TAG_FOR_STU_EXAM_PAPER + currStuId;
        }
        return "";
    }
    private void initData() {
        fetchCheckPaperPermission();
    }


    /**
     * The response is a JSON array whose entries carry an "otherInfo" string that is itself JSON
     * with a "productParams" object holding "url" and "module". For modules [answersheet,
     * answersheet, all, other] the loop adds the answersheet entry, skips the duplicate, adds the
     * all entry, and stops at size 2.
     */
    private void parseData(String result) {
        // Any parse failure ends the loop, but entries already added stay in the list and are
        // still used by initTab.
        try {
            JSONArray array = new JSONArray(result);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        ExamPaperMenu examMenu = new ExamPaperMenu();
                        examMenu.id = obj.optString("id");
                        examMenu.title = obj.optString("title");
                        examMenu.otherInfo = obj.optString("otherInfo");
                        // Entries with an empty otherInfo fall through without being added.
                        if (!TextUtils.isEmpty(examMenu.otherInfo)) {
                            JSONObject objParams = new JSONObject(examMenu.otherInfo);
                            JSONObject params = objParams.optJSONObject("productParams");
                            if (params != null) {
                                examMenu.url = params.optString("url");
                                String module = params.optString("module");
                                if (TextUtils.equals(MODULE_FOR_EXAM_SHEET, module)) {
                                    examMenu.module = MODULE_FOR_EXAM_SHEET;
                                    examMenu.tabFragmentClass = ExamSheetFragment.class;

                                } else if (TextUtils.equals(MODULE_FOR_EXAM_PAPER, module)) {
                                    examMenu.module = MODULE_FOR_EXAM_PAPER;
                                    examMenu.tabFragmentClass = ExamPaperFragment.class;

                                } else {
                                    continue;
                                }
                                // Also keeps a retry from adding a module again, since the list is
                                // not cleared between calls.
                                if(mPaperMenuList.contains(examMenu)){
                                    continue;
                                }
                                mPaperMenuList.add(examMenu);
                                if(mPaperMenuList.size() == 2){
                                    break;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
           com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void fetchCheckPaperPermission() {

        // Tab setup happens only in these callbacks, so the screen shows no tabs until the
        // permission check returns or the cache is read.
        PaperEngine.getInstance().getNetworkManager().requestMenu(this, "STU_ZXB_PAPER", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // initTab runs even for an empty or non-string response, in which case it falls
                // through to the empty-list prompt.
                if (response instanceof String && !TextUtils.isEmpty(response.toString())) {
                    // The raw response is stored before parsing so a later failed request can
                    // rebuild the same tabs from the cache.
                    CacheManager.getInstance(ExamPaperActivity.this).put(getCacheKey(),response.toString(), 86400);
                    parseData(response.toString());
                }
                initTab();
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                // With no usable cache the retry prompt is shown; its click goes to promptClick,
                // which repeats this request.
                String cachData = CacheManager.getInstance(ExamPaperActivity.this).get(getCacheKey());
                if(!TextUtils.isEmpty(cachData)){
                    parseData(cachData);
                    initTab();
                }else{
                    showEmptyView();
                }

            }
        });
    }

    private void showEmptyView() {
        // Reuses the network-error prompt with a reload action; this activity is its click
        // listener.
        mPromptView.showPrompt(getResources().getString(AppResources.Strings.exception_network_error),
                AppResources.Drawable2.excepion_network_error, "重新加载", this);
    }

    private void initView() {
        //标题
        View headLf = findViewById(AppResources.Id.head_left_view);
        headLf.setOnClickListener(this);
        mRightRl = (RelativeLayout) findViewById(AppResources.Id.head_right_view);
        mRightRl.setOnClickListener(this);
        // The export entry in the header appears only when the exam info allows an offline report.
        if (mExamInfo.isShowExportOfflineReport()) {
            mRightRl.setVisibility(View.VISIBLE);

        } else {
            mRightRl.setVisibility(View.GONE);
        }

        //顶部tab
        mLayoutTabContainer = (LinearLayout) findViewById(AppResources.Id.layout_tab_container);
        mLeftTab = (TextView) findViewById(AppResources.Id.btn_exam_sheet);
        mLeftTab.setOnClickListener(this);
        mRightTab = (TextView) findViewById(AppResources.Id.btn_exam_paper);
        mRightTab.setOnClickListener(this);

        mTabHost = (FragmentTabHost) findViewById(AppResources.Id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), AppResources.Id.tab_content_layout);
        // The built-in tab widget is hidden; the two TextViews above act as the visible tab bar
        // and drive setCurrentTab through setTabStyle.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mTabHost.getTabWidget().setDividerDrawable(null);

        mPromptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        mPromptView.setCancelable(true);
        mPromptView.setOnPromptClickListener(this);
    }

    /**
     * Each menu gets a tab tagged with its module and a bundle with the subject code, exam info
     * and the menu's url. A missing title falls back to the default sheet title for index 0 or
     * paper title for index 1, whatever module sits there.
     */
    private void initTab() {
        try {
            mLayoutTabContainer.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(mPaperMenuList)) {
                for (int i = 0; i < mPaperMenuList.size(); i++) {
                    Bundle bundle = new Bundle();
                    // mSubjectCode is set only on the launch path, so on the serialized exam info
                    // path this extra is null.
                    bundle.putString("selectedSubjectId", mSubjectCode);
                    bundle.putSerializable("examInfo", mExamInfo);
                    bundle.putString(KEY_URL, mPaperMenuList.get(i).url);
                    mTabHost.addTab(mTabHost.newTabSpec(mPaperMenuList.get(i).module)
                                    .setIndicator(mPaperMenuList.get(i).module),
                            (Class<?>) mPaperMenuList.get(i).tabFragmentClass, bundle);
                    if (i == 0) {
                        mLeftTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ?
                                mPaperMenuList.get(i).title : getString(AppResources.Strings.paper_exam_check_sheet_title_str));

                    } else if (i == 1) {
                        mRightTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ?
                                mPaperMenuList.get(i).title : getString(AppResources.Strings.paper_exam_check_paper_title_str));
                    } else {
                        break;
                    }
                }

                // Two menus give the two-tab look with the left tab selected; setTabStyle only
                // restyles when the index differs from the current tab, so the background is also
                // set here directly.
                if (mPaperMenuList.size() > 1) {
                    mLayoutTabContainer.setBackgroundResource(AppResources.Drawable2.bg_error_tab_sel_left);
                    mRightTab.setVisibility(View.VISIBLE);
                    setTabStyle(0);
                } else {
                    // A single menu is recorded as viewed right away, because no tab click will
                    // record it.
                    OperateRecord.recordModule(mPaperMenuList.get(0).module);
                    setSingleTabStyle("");
                }
            } else {
                showEmptyView();
            }
        } catch (Throwable throwable) {
            finish();
        }
    }

    /**
     * Turns the left tab into a plain bold title on a white bar and hides the right tab; an empty
     * name keeps the title initTab already set.
     */
    private void setSingleTabStyle(String menuName) {
        if (!TextUtils.isEmpty(menuName)) {
            mLeftTab.setText(menuName);
        }
        mLeftTab.setTextColor(getResources().getColor(AppResources.Color2.black));
        mLeftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.Dimens.px32));
        mLeftTab.getPaint().setFakeBoldText(true);
        mRightTab.setVisibility(View.GONE);
        mLayoutTabContainer.setBackgroundColor(getResources().getColor(AppResources.Color2.white));
    }

    /**
     * Index 0 uses the left-selected background with white left text; index 1 swaps the background
     * and the two text colors. Clicking the tab that is already current changes nothing.
     */
    private void setTabStyle(int index) {
        if (index != mTabHost.getCurrentTab()) {
            int drawableId = AppResources.Drawable2.bg_error_tab_sel_left;
            int colorSelId = AppResources.Color2.white;
            int colorUnSelId = AppResources.Color2.txt_paper_errorbook_tab_sel_color;
            if (index == 1) {
                drawableId = AppResources.Drawable2.bg_error_tab_sel_right;
                colorSelId = AppResources.Color2.txt_paper_errorbook_tab_sel_color;
                colorUnSelId = AppResources.Color2.white;
            }
            mLayoutTabContainer.setBackgroundResource(drawableId);
            mLeftTab.setTextColor(getResources().getColor(colorSelId));
            mRightTab.setTextColor(getResources().getColor(colorUnSelId));
            mTabHost.setCurrentTab(index);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Cancels this activity's pending paper-service requests, using its hashCode as a string
        // key.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void promptClick() {
        if (mExamInfo != null) {
            fetchCheckPaperPermission();
        } else if (!TextUtils.isEmpty(mExamId)) {
            getExamDetail(mExamId);
        }
    }

    private void getExamDetail(String examId) {
        mLoadingDialog.showLoading("请求数据…");
        // Students send an empty child id; for other roles the parent's current child id is sent.
        PaperEngine.getInstance().getNetworkManager().requestRecentExamInfo(this,
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" :
                        UserManager.getInstance().getParentInfo().getCurrChildId(), examId,
                new HttpClient.RequestCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        if (ExamPaperActivity.this.mLoadingDialog != null) {
                            ExamPaperActivity.this.mLoadingDialog.dismiss();
                        }
                        String info = response.toString();
                        // The parsed exam info gets the all-subject entry added before the views
                        // are built from it.
                        mExamInfo = PaperJsonUtils.parseWholeExamInfo(info);
                        addAllSubject(mExamInfo);
                        initialize();
                    }

                    @Override
                    public void onFailed(int errCode, String errMessage) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (ExamPaperActivity.this.mLoadingDialog != null) {
                            ExamPaperActivity.this.mLoadingDialog.dismiss();
                        }
                        mPromptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
                        mPromptView.setCancelable(true);
                        showEmptyView();
                    }
                });
    }

    /**
     * 当前是综合考，则添加全科
     *
     * @param examInfo：考试信息
     */
    private void addAllSubject(WholeExamInfo examInfo) {
        // Only exams with more than one subject qualify, and only when the exam is final and
        // either not new type or has an exam report. For three subject scores that qualify, the
        // list grows to four with the all-subject entry at index 0 under the subject code "00".
        if (examInfo != null && examInfo.getSubjectScores().size() > 1) {
            if (examInfo.isFinal() && (!examInfo.isNewType() || examInfo.isHasExamReport())) {
                SingleSubjectExamInfo info = new SingleSubjectExamInfo();
                info.setSubjectCode("00");
                info.setSubjectName("全科");
                info.setSubjectType(SubjectType.ALL);
                info.setExamId(examInfo.getExamId());
                info.setExamName(examInfo.getExamName());
                examInfo.getSubjectScores().add(0, info);
            }
        }
    }
}
