/*
 * Dialog where a user files a complaint about the score given for an exam question. showApplyInfo
 * stores the ApplyInfo, resets the topic index and calls show. The first time, show loads the
 * complaint reasons from the server, falling back to a cached copy, builds the reason grid and
 * posts a message that calls show again. fillData fills the topic picker, the score labels and the
 * optional subject grid. The confirm button shows a loading dialog; submitScore then checks the
 * entered score against the current topic's full score and requires a subject when subjects exist.
 * It then sends the complaint and tells the ApplySucceedListener the topic number. Toasts and the
 * delayed show go through a Handler bound to the thread that built the dialog.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyDialog extends Dialog implements View.OnClickListener, LoadingDialog.OnLoadingDismissListener, TopicSelectPopup.OnTopicSelectedListener {

    /**
     * Sent as the menu code when loading reasons, and used as the prefix of the cache key for
     * them.
     */
    private final String complainCode = "ZXB_ALS_COMPLAIN";

    public interface ApplySucceedListener {
        public void onApplySucceed(String topicNO);
    }

    private LoadingDialog loadingDialog;
    private View rootView;
    private RecyclerView appealReasonList;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView userScoreText;
    private TextView standScoreText;
    private EditText scoreInput;
    private SelView topicSelView;
    private NoScrollGridView subjectGridView;
    private LinearLayout subjectArea;


    private Context context;
    private ArrayList<String> reasonList;
    private ReasonAdapter reasonAdapter;
    private ApplyInfo applyInfo;
    private ArrayList<String> topicTitles = new ArrayList<>();
    private ArrayList<ApplySubject> subjects = new ArrayList<>();
    private ApplySubjectAdapter subjectAdapter;

    private ApplySucceedListener listener;

    /**
     * "what" codes for the handler: one shows a toast with msg.obj as its text, the other calls
     * show.
     */
    private final int msgToast = 1001;
    private final int msgShowDialog = 1002;

    /**
     * Index into getTopicScoreDTOs. It is reset to 0 by showApplyInfo and changed by the topic
     * picker.
     */
    private int topicIndex = 0;

    /**
     * Upper bound for the entered score. fillData sets it from the current topic, or from the
     * whole question when there is only one topic.
     */
    private float standScore = 0f;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case msgToast:{
                    CustomToast.show(context, (String)msg.obj, 2000);
                }
                break;
                case msgShowDialog:
                    ApplyDialog.this.show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ApplyDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        this.context = context;
        // Must run before initViews calls setContentView, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(AppResources.Layout.paper_apply_dialog_new, null);
        setContentView(rootView);
        // Outside taps are ignored, so the user must press cancel or confirm to leave.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();// 得到对话框
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        scoreInput = (EditText) rootView.findViewById(AppResources.Id.input_score);
        confirmButton = (TextView) rootView.findViewById(AppResources.Id.btn_confirm);
        cancelButton = (TextView) rootView.findViewById(AppResources.Id.btn_cancel);

        userScoreText = (TextView) rootView.findViewById(AppResources.Id.txt_user_score);
        standScoreText = (TextView) rootView.findViewById(AppResources.Id.txt_standscore);

        appealReasonList = (RecyclerView) rootView.findViewById(AppResources.Id.recycler_view_appeal_reason);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setOnLoadingDismissListener(this);

        // These views are found through the dialog itself, which works only because setContentView
        // has already run.
        topicSelView = (SelView) findViewById(AppResources.Id.sel_topic_view);
        topicSelView.setOnSelectListener(this);

        subjectGridView = (NoScrollGridView) findViewById(AppResources.Id.choice_subject_gridview);
        subjectArea = (LinearLayout) findViewById(AppResources.Id.subject_area);
    }

    public void setApplyListener(ApplySucceedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing topicTitles makes fillData rebuild the picker options for the new info. show runs
     * before fillData, but the views already exist from the constructor, so the fill still works.
     */
    public void showApplyInfo(ApplyInfo applyInfo) {
        topicTitles.clear();
        this.subjects = applyInfo.getSubjectDtos();
        topicIndex = 0;
        this.applyInfo = applyInfo;
        show();
        fillData();
    }

    private void setReasons(ArrayList<String> reasons) {
        if (reasons == null) {
            reasonList = new ArrayList<>();
            reasonList.add(context.getString(AppResources.Strings.appeal_default_reason_1));
            reasonList.add(context.getString(AppResources.Strings.appeal_default_reason_2));
            reasonList.add(context.getString(AppResources.Strings.appeal_default_reason_3));
            reasonList.add(context.getString(AppResources.Strings.appeal_default_reason_4));
        } else {
            reasonList = reasons;
        }
        // "无" is always inserted first, so the list is never empty after this. For example, server
        // categories "A,B" give ["无","A","B"].
        this.reasonList.add(0, "无");
        reasonAdapter = new ReasonAdapter(context, reasonList);
        appealReasonList.setAdapter(reasonAdapter);
        // Two columns. Any reason longer than 9 characters gets a full row: a 10-character reason
        // returns span 2, and a 9-character one returns span 1.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (reasonList.get(position).length() > 9) {
                    return 2;
                }
                return 1;
            }
        });
        appealReasonList.setLayoutManager(manager);
    }


    private void fillData() {
        // The input is reset to "0" on every fill, including each time the topic changes.
        scoreInput.setText("0");
        // With more than one topic, the picker becomes selectable and shows per-topic scores.
        // Otherwise it shows a fixed title and the question-level scores.
        if (applyInfo.getTopicScoreDTOs() != null && applyInfo.getTopicScoreDTOs().size() > 1) {
            topicSelView.setEditable(true);
            // Titles are built only on the first fill after showApplyInfo. Later topic changes
            // reuse them.
            if (topicTitles.size() == 0) {
                for (ApplyInfo.TopicScoreDTO topic : applyInfo.getTopicScoreDTOs()) {
                    topicTitles.add("第" + topic.getDispTitle() + "题");
                }
                topicSelView.setOptions(topicTitles);
            }
            standScore = applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
            standScoreText.setText("" + standScore);
            userScoreText.setText("" + applyInfo.getTopicScoreDTOs().get(topicIndex).getScore());
        } else {
            topicSelView.setEditable(false);
            topicSelView.setDisplayText("第" + applyInfo.getDispTitle() + "题");
            standScore = applyInfo.getStandardScore();
            standScoreText.setText("" + standScore);
            userScoreText.setText("" + applyInfo.getScore());
        }

        // The subject chooser appears only when the info has subjects. submitScore then requires
        // one of them to be selected.
        if(!ListUtils.isEmpty(subjects)){
            subjectArea.setVisibility(View.VISIBLE);
            subjectAdapter = new ApplySubjectAdapter(context, subjects);
            subjectGridView.setAdapter(subjectAdapter);
        } else {
            subjectArea.setVisibility(View.GONE);
        }
    }

    private void submitScore() {
        // Question-level values are the defaults. They are replaced by the current topic's values
        // when topicIndex lies inside the topic list.
        float score = applyInfo.getScore();
        float standard = applyInfo.getStandardScore();
        int topicNumber = applyInfo.getTopicNumber();
        if (!ListUtils.isEmpty(applyInfo.getTopicScoreDTOs()) && applyInfo.getTopicScoreDTOs().size() > topicIndex) {
            score = applyInfo.getTopicScoreDTOs().get(topicIndex).getScore();
            topicNumber = applyInfo.getTopicScoreDTOs().get(topicIndex).getTopicNumber();
            standard = applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
        }

        // Every early return below first hides the loading dialog that onClick showed before
        // calling this method.
        if(scoreInput.getText().toString().trim().length() > 0){
            String text = scoreInput.getText().toString().trim();
            float result = 0;
            try {
                // Truncates to three decimals. For "2.3456": times 1000 is 2345.6, floor gives
                // 2345, divided by 1000 gives 2.345. Text that does not parse is rejected.
                result = (float) Math.floor(Float.parseFloat(text) * 1000);
            } catch (Exception e) {
                showMessage("请输入正确的得分");
                loadingDialog.hideLoading();
                return;
            }

            result = result / 1000;
            // Valid scores run from 0 to standScore inclusive. For example, "-0.0001" becomes
            // -0.001 and is rejected.
            if(result < 0 || result > standScore){
                showMessage("请输入正确的得分");
                loadingDialog.hideLoading();
                return;
            }

            if(!ListUtils.isEmpty(subjects)){
                boolean selected = false;
                // Every subject is checked. If several are selected, the code of the last selected
                // one is the one sent.
                for(ApplySubject subject: subjects){
                    if(subject.isSelected()){
                        selected = true;
                        applyInfo.setSubjectCode(subject.getCode());
                    }
                }
                if(!selected){
                    showMessage("请选择学科");
                    loadingDialog.hideLoading();
                    return;
                }
            }

            // An empty selection is sent as "无", the same text as the first reason entry.
            String reason = ((ReasonAdapter) this.appealReasonList.getAdapter()).getSelectedReasons();
            if (reason.length() == 0) {
                reason = "无";
            }

            // Captured as a final string so the callback can hand it to the listener.
            final String topicNo = "" + topicNumber;

            String user;
            // Students send an empty user id. Other roles send the parent's current child id.
            if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT){
                user = "";
            } else {
                user = UserManager.getInstance().getParentInfo().getCurrChildId();
            }
            PaperEngine.getInstance().getNetworkManager().
                    applyScoreComplain(context, user, score, result, reason, topicNumber, applyInfo.getTopicId(), applyInfo.getTopicSetId(), applyInfo.getSubjectCode(), standard, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    if(listener != null){
                        listener.onApplySucceed(topicNo);
                    }
                    loadingDialog.hideLoading();
                    CustomToast.show(context, "提交成功", 2000);
                    close();
                }

                @Override
                public void onFailed(int code, String msg) {
                    // The dialog is closed on failure as well, and the error is then shown as a
                    // toast.
                    loadingDialog.hideLoading();
                    close();
                    CustomToast.show(context, code, msg, 2000);
                }
            });

        }else{
            showMessage("请输入正确的得分");
            loadingDialog.hideLoading();
        }

    }

    /**
     * Posts to the handler instead of showing the toast directly, so the toast runs on the
     * handler's thread.
     */
    private void showMessage(String msg){
        Message message = Message.obtain();
        message.what = msgToast;
        message.obj = msg;
        handler.sendMessage(message);
    }

    private void loadReasonsFromServer() {
        PaperEngine.getInstance().getNetworkManager().requestMenu(context, complainCode, new HttpClient.RequestCallback() {

            @Override
            public void onSuccess(Object data) {
                // Only a non-empty string response is cached, with a lifetime value of 60*60*24,
                // and then parsed.
                if (data instanceof String && !TextUtils.isEmpty(data.toString())) {
                    CacheManager.getInstance(context).put(buildCacheKey(), data.toString(), 60 * 60 * 24);
                    parseReasons(data.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the cached reasons are used if there are any. Otherwise an error is
                // shown and the dialog stays hidden.
                String data = CacheManager.getInstance(context).get(buildCacheKey());
                if (!TextUtils.isEmpty(data)) {
                    parseReasons(data);
                } else {
                    CustomToast.show(context, code, msg, 2000);
                }
            }
        });
    }

    /**
     * Expects a JSON array of objects whose "otherInfo" field holds a JSON string with a
     * comma-separated "category". For example, otherInfo {"category":"a,b"} adds "a" and "b". If
     * any of this fails to parse, the whole load stops and the dialog is not shown.
     */
    private void parseReasons(String data) {
        try {
            JSONArray resultArray = new JSONArray(data);
            // An empty array leaves reasonList null, so the dialog is not shown and the next show
            // call asks the server again.
            if (resultArray != null && resultArray.length() > 0) {
                ArrayList<String> allCateList = new ArrayList<>();
                for (int index = 0; index < resultArray.length(); index++) {
                    JSONObject object = resultArray.optJSONObject(index);
                    if (object != null) {
                        CategoryInfo2 categoryInfo = new CategoryInfo2();
                        categoryInfo.otherInfo = object.optString("otherInfo");
                        if (!TextUtils.isEmpty(categoryInfo.otherInfo)) {
                            JSONObject otherInfo = new JSONObject(categoryInfo.otherInfo);
                            String cateString = otherInfo.getString("category");
                            for(String cate: cateString.split(",")){
                                allCateList.add(cate);
                            }
                        }
                    }
                }
                setReasons(allCateList);
                // Now that reasonList holds at least "无", the posted show call takes the branch
                // that actually displays the dialog.
                handler.sendEmptyMessage(msgShowDialog);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Users in an organisation are keyed by their student user id. Everyone else is keyed by the
     * parent id, and the key is just the empty string when there is no parent info.
     */
    private String buildCacheKey() {
        String cacheKey = "";
        if (UserManager.getInstance().isHasOrg()) {
            cacheKey = complainCode + UserManager.getInstance().getStudentUserId();
        } else {
            if (UserManager.getInstance().getParentInfo() != null) {
                cacheKey = complainCode + UserManager.getInstance().getParentInfo().getId();
            }
        }
        return cacheKey;
    }

    private void close() {
        this.dismiss();
        loadingDialog.hideLoading();
    }

    @Override
    public void onClick(View v) {
        // The loading dialog is shown before submitScore. Every path out of submitScore hides it
        // again, either directly or through close.
        int id = v.getId();
        if (id == AppResources.Id.btn_confirm) {
            loadingDialog.showLoading("正在提交...");
            submitScore();
        } else if (id == AppResources.Id.btn_cancel) {
            this.dismiss();
        }
    }

    /**
     * Refilling for the new topic resets the input to "0" and updates the full-score bound used in
     * validation.
     */
    @Override
    public void onTopicSelected(int index, String value) {
        topicIndex = index;
        fillData();
    }

    @Override
    public void onDismiss(int code) {
        // Only dismiss codes 1 and 2 are passed on to the network manager.
        if (code == 2 || code == 1) {
            NetworkManager manager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
            manager.cancelRequests(code);
        }
    }

    @Override
    public void show() {
        // The first call only starts loading the reasons; the dialog appears after parseReasons
        // posts msgShowDialog. Later calls clear any checked reasons before showing.
        if (reasonList == null || reasonList.size() <= 0) {
            loadReasonsFromServer();
        } else {
            reasonAdapter.onNoneChecked();
            super.show();
        }
    }

    /**
     * parseReasons fills only otherInfo. Equality compares code alone.
     */
    private class CategoryInfo2 {
        public String title;
        public String category;
        public String otherInfo;
        public String code;

        @Override
        public boolean equals(Object o) {
            if (o instanceof CategoryInfo2) {
                CategoryInfo2 categoryInfo2 = (CategoryInfo2) o;
                return categoryInfo2.code.equals(code);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
