/*
 * Runs an adaptive homework session for one paper. On create it fetches the topics already on the
 * paper and shows the first unsubmitted one, or the last one if all are submitted. The student can
 * then submit an answer, move to the next unsubmitted topic, ask the server for a newly
 * recommended topic, or submit the whole homework. One confirm button does all of these, and its
 * action follows curMode, which showCurrentTopic recomputes from the current topic every time it
 * redraws. topics holds every loaded topic in order, currentIndex points into it, and
 * answeredTopics is the list shown on the answer sheet; the network callbacks change these and
 * then call showCurrentTopic again.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopWindow;
import com.iflytek.elpmobile.assignment.ui.study.parser.AnchorTopicParser;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorAnswerSheetDialog;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityTopicQtView;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorHomeworkInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AnchorHomeworkActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AnchorAnswerSheetDialog.OnFinishListener {
    /**
     * Stores the paper id, homework id and result page url under the extra keys that onCreate,
     * loadNextTopic and submitHomework read back; a null context starts nothing.
     */
    public static void start(Context context, String paperId, String homeworkId, String url) {
        if (context != null) {
            Intent intent = new Intent(context, AnchorHomeworkActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

    }
    /**
     * Action of the confirm button: CONFIRM submits the current answer, GOON moves to another
     * loaded topic, GETNEW requests a recommended topic from the server, and COMMIT opens the
     * answer sheet with its finish button shown.
     */
    public enum CurMode {CONFIRM, GOON, GETNEW, COMMIT}


    private String paperId;

    private String homeworkId;

    /**
     * 当前浏览题目的序号
     */
    private int currentIndex = -1;

    /**
     * Position in topics of sourceTopic, found by updateTopicSource and passed with it to
     * AnchorTopicSourceActivity.
     */
    private int sourceTopicIndex = 0;

    private Context context;

    private LinearLayout contentLayout;

    private LinearLayout backLayout;

    private TextView questionIndexText;

    private LinearLayout answerSheetLayout;

    private LinearLayout moreLayout;

    private LinearLayout topicSourceLayout;

    private AnchorAnswerSheetDialog answerSheetDialog;

    private DraftPaperDialog draftPaperDialog;

    private StudyMorePopWindow morePopup;

    private Button confirmButton;

    private ArrayList<AnchorTopicBean> topics;
    /**
     * Topics listed on the answer sheet, built from the start of topics up to the furthest topic
     * reached; created in the first load callback before loadNextTopic can add to it.
     */
    private ArrayList<AnchorTopicBean> answeredTopics;
    private AnchorTopicBean sourceTopic;

    /**
     * Wall-clock milliseconds when the activity last resumed or the current topic was last drawn;
     * the start of the open timing interval.
     */
    private long resumeTime;

    /**
     * Milliseconds of earlier intervals closed by onPause; reset to zero whenever a topic is
     * drawn.
     */
    private int accumulatedTime;

    private TextView tipsView;

    /**
     * Starts as CONFIRM and is changed only through setMode, so the button label stays in step
     * with it.
     */
    private CurMode curMode = CurMode.CONFIRM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_anchorhomework);
        context = AnchorHomeworkActivity.this;
        Intent intent = getIntent();
        paperId = intent.getStringExtra("paperId");
        homeworkId = intent.getStringExtra("homeworkId");
        initViews();
        initListeners();
        // Runs after the views and listeners are set up, because its callbacks draw the topic into
        // those views.
        loadAnsweredTopics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumeTime > 0) {
            // Closes the timing interval on pause, so time spent in the background is not counted
            // when the answer is submitted.
            accumulatedTime += System.currentTimeMillis() - resumeTime;
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        questionIndexText = (TextView) findViewById(R.id.txt_question_index);
        answerSheetLayout = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        moreLayout = (LinearLayout) findViewById(R.id.btn_more);
        topicSourceLayout = (LinearLayout) findViewById(R.id.btn_topicsource);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The popup is anchored to the more button and reports its item clicks to this activity's
        // onClick.
        morePopup = new StudyMorePopWindow(this, moreLayout);
        tipsView = (TextView) findViewById(R.id.txt_tips);
    }



    private void initListeners(){
        // The answer sheet and more buttons are always shown; the visibility of the topic source
        // entry is left to updateTopicSource.
        answerSheetLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        answerSheetLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        topicSourceLayout.setOnClickListener(this);
        morePopup.setItemClickListener(this);
    }

    /**
     * Redraws topics[currentIndex] and sets the confirm mode; it needs topics to be loaded and
     * currentIndex to be in range. It is also called after a font change, which restarts the topic
     * timer.
     */
    private void showCurrentTopic() {
        accumulatedTime = 0;
        // Timing restarts for each drawn topic, so the time sent with an answer covers only the
        // current topic.
        resumeTime = System.currentTimeMillis();
        // 删除正在显示的View
        if (contentLayout.getChildCount() > 2) {
            // The first two children of the layout are kept; the view at index 2 is the topic view
            // added below, so removing it first leaves only one topic view on screen.
            contentLayout.removeViewAt(2);
        }
        // 隐藏备注，显示题目序号
        tipsView.setVisibility(View.GONE);
        questionIndexText.setText(String.format("",
                currentIndex + 1));
        questionIndexText.setVisibility(View.VISIBLE);
        //更新题目显示
        if("00".equals(topics.get(currentIndex).getSection().getCategoryCode())){
            if(topics.get(currentIndex).isMuilty()){
                AnchorMulityTopicQtView muiltChoiceQtView = new AnchorMulityTopicQtView(
                        context, topics.get(currentIndex), currentIndex, 0);
                contentLayout.addView(muiltChoiceQtView);
            } else {
                AnchorChoiceContentView normalChoiceQtView = new AnchorChoiceContentView(
                        context, topics.get(currentIndex), currentIndex, 0);
                contentLayout.addView(normalChoiceQtView);
            }
        } else if("01".equals(topics.get(currentIndex).getSection().getCategoryCode())||"03".equals(topics.get(currentIndex).getSection().getCategoryCode())){
            if(topics.get(currentIndex).isMuilty()){
                AnchorMulityTopicQtView normalChoiceQtView = new AnchorMulityTopicQtView(
                        context, topics.get(currentIndex), currentIndex, 0);
                contentLayout.addView(normalChoiceQtView);
            } else {
                AnchorMulityChoiceContentView choiceMulityQtView = new AnchorMulityChoiceContentView(
                        context, topics.get(currentIndex), currentIndex, 0);
                contentLayout.addView(choiceMulityQtView);
            }
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("" + topics.get(currentIndex).getTopicNum());
        }
        //更新题源入口显示
        updateTopicSource();
        //没提交
        if(!topics.get(currentIndex).isSubmit()){
            setMode(CurMode.CONFIRM);
        }else{
            // 已提交,查看第一个未提交的题
            int next = findFirstUnsubmittedIndex();
            //判断还有第一个未提交的题目
            if (next > -1) {
                setMode(CurMode.GOON);
            } else {
                // 都提交了，判断是否结束
                if (topics.get(currentIndex).isIsEnd()) {
                    if (topics.get(currentIndex).getAdapteTopicType().equals("anchor")) {
                        if (topics.get(currentIndex).getResultType().equals("CORRECT")) {
                            setMode(CurMode.COMMIT);
                        } else {
                            setMode(CurMode.GETNEW);
                        }
                    } else {
                        setMode(CurMode.COMMIT);
                    }
                } else {
                    if(currentIndex == topics.size()-1){
                        setMode(CurMode.GETNEW);
                    } else{
                        setMode(CurMode.GOON);
                    }

                }
            }
        }

    }

    /**
     * For "learn" topics, searches the list for the topic whose id equals sourceTopicId and
     * remembers the first match and its index. The entry is shown only when a match is found;
     * other topic types hide it.
     */
    private void updateTopicSource(){
        if(topics.get(currentIndex).getAdapteTopicType().equals("learn")){
            for (int index = 0; index < topics.size(); index++) {
                if (topics.get(currentIndex).getSourceTopicId().equals(topics.get(index).getId())) {
                    topicSourceLayout.setVisibility(View.VISIBLE);
                    sourceTopic = topics.get(index);
                    sourceTopicIndex = index;
                    return;
                }
            }
            topicSourceLayout.setVisibility(View.GONE);
        } else {
            topicSourceLayout.setVisibility(View.GONE);
        }
    }



    /**
     * The dialog is created once and reused. Its item clicks go to onItemClick and its finish
     * button goes to onFinish, which submits the homework; the finish button is shown only in
     * COMMIT mode.
     */
    private void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnchorAnswerSheetDialog(this);
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setFinishListener(this);
        }
        answerSheetDialog.showTopics(answeredTopics);
        if(curMode==CurMode.COMMIT){
            answerSheetDialog.setFinishVisible(true);
        } else{
            answerSheetDialog.setFinishVisible(false);
        }
    }

    /**
     * 菜单
     */
    private void showMoreMenu() {
        // Does nothing while the popup is already open; the collect and night mode items are
        // hidden each time it is shown.
        if (!morePopup.isShowing()) {
            morePopup.updateFontIcons();
            morePopup.setCollectVisible(View.GONE);
            morePopup.setNightModeVisible(View.GONE);
            morePopup.show();
        }
    }

    /**
     * 草稿纸
     */
    private void showDraftPaper(){
        if (draftPaperDialog == null) {
            draftPaperDialog = new DraftPaperDialog(this);
        }
        // The dismiss listener is replaced on each show and does nothing.
        draftPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        draftPaperDialog.show();
    }


    /**
     * 获取已有试题
     */
    private void loadAnsweredTopics() {
        mLoadingDialog.showLoading("正在获取已有试题");
        AppEngine.getInstance().getNetworkManager()
                .getAdapteTopicList(paperId, new HttpClient.RequestCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // 隐藏进度条
                        mLoadingDialog.hideLoading();
                        String data = result.toString();
                        try {
                            // If parsing throws, the error is shown and the activity closes,
                            // because there is nothing to display.
                            topics = AnchorTopicParser.parseTopicList(data);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            CustomToast.show(AnchorHomeworkActivity.this,
                                    "", Toast.LENGTH_LONG);
                            finish();
                            return;
                        }

                        // Creating the list here also covers the path to loadNextTopic below,
                        // whose success callback adds to it.
                        if (answeredTopics == null) {
                            answeredTopics = new ArrayList<AnchorTopicBean>();
                        }
                        //处理topics
                        if (topics != null&&topics.size()>0) {
                            //寻找第一个未提交的题目
                            currentIndex = findFirstUnsubmittedIndex();
                            if (currentIndex < 0) {
                                // 没有未提交的题
                                //讲所有已有试题加入已答列表
                                currentIndex = topics.size() - 1;
                                answeredTopics.addAll(topics);
                            } else {
                                //讲已有试题到当前题加入已答列表
                                for (int index = 0; index <= currentIndex; index++) {
                                    answeredTopics.add(topics.get(index));
                                }
                            }
                            // 显示当前题目
                            showCurrentTopic();
                        } else {
                            //一个题目都没有，获取推荐题
                            loadNextTopic(null, null);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        mLoadingDialog.hideLoading();
                        CustomToast.show(AnchorHomeworkActivity.this, error,
                                Toast.LENGTH_LONG);
                        // A failed first load also closes the activity.
                        finish();
                    }
                });
    }
    /**
     * 获取推荐试题
     */
    private void loadNextTopic(String topicId,String result) {
        mLoadingDialog.showLoading("正在获取推题");
        AppEngine.getInstance().getNetworkManager()
                .getAdapteTopic(getIntent().getStringExtra("paperId"), topicId, result,
                        new HttpClient.RequestCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                // 隐藏进度条
                                mLoadingDialog.hideLoading();
                                String data = result.toString();
                                try {
                                    AnchorHomeworkInfo homeworkInfo = AnchorTopicParser.parseHomeworkInfo(data);
                                    if (topics == null) {
                                        topics = new ArrayList<AnchorTopicBean>();
                                    }
                                    if (homeworkInfo!= null) {
                                        // Index of the first appended topic. Example: with 3
                                        // loaded topics and 2 new ones, they land at indices 3 and
                                        // 4, and 3 becomes current.
                                        int first = topics.size();
                                        for (int i = 0; i < homeworkInfo.getTopicList().size(); i++) {
                                            // Null entries in the response are skipped, so only
                                            // non-null topics are appended.
                                            if(homeworkInfo.getTopicList().get(i)==null){

                                            } else{
                                                topics.add(homeworkInfo.getTopicList().get(i));
                                            }
                                        }
                                        // 显示当前题目
                                        answeredTopics.add(topics.get(first));
                                        currentIndex = first;
                                        showCurrentTopic();

                                    } else {
                                        //没有推荐题
                                        setMode(CurMode.COMMIT);
                                        CustomToast.show(AnchorHomeworkActivity.this,
                                                "没有更多推题了~", Toast.LENGTH_LONG);
                                    }

                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                    CustomToast.show(AnchorHomeworkActivity.this,
                                            "", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String error) {
                                mLoadingDialog.hideLoading();
                                CustomToast.show(AnchorHomeworkActivity.this, error,
                                        Toast.LENGTH_LONG);
                            }
                        });

    }

    /**
     * Sends the current topic's answer only if every accessory has a user answer model with
     * non-empty text; otherwise it shows a toast and returns without sending a request.
     */
    private void submitAnswer(){
        AnchorTopicBean topic = topics.get(currentIndex);
        for(int i=0;i<topic.getContent().getAccessories().size();i++){
            if(topic.getContent().getAccessories().get(i).getUserAnswerModel() == null){
                CustomToast.show(AnchorHomeworkActivity.this,
                        "", Toast.LENGTH_LONG);
                return;
            } else if(TextUtils.isEmpty(topic.getContent().getAccessories().get(i).getUserAnswerModel().getText())){
                CustomToast.show(AnchorHomeworkActivity.this,
                        "", Toast.LENGTH_LONG);
                return;
            }
        }
        String answer = "";
        // A multi topic joins the accessory texts with ";" inside a text field; for example, the
        // answers A and B become {"text":"A;B"}. A single topic sends the first accessory's own
        // JSON.
        if(topic.isMuilty()){
            answer = "{\"text\":\"";
            for(int j=0;j<topic.getContent().getAccessories().size();j++){
                //不是最后一个
                if(j!=topic.getContent().getAccessories().size()-1){
                    answer += topic.getContent().getAccessories().get(j).getUserAnswerModel().getText()+";";
                } else{
                    answer += topic.getContent().getAccessories().get(j).getUserAnswerModel().getText()+"\"}";
                }

            }
        } else{
            answer = topic.getContent().getAccessories().get(0).getUserAnswerModel().toJsonString();
        }


        // 获取答题总时常
        int tempTime = (int) ((System.currentTimeMillis() - resumeTime + accumulatedTime) / 1000);
        // 显示进度条
        mLoadingDialog.showLoading("");
        // 发送请求
        AppEngine.getInstance().getNetworkManager()
                .saveAnchorAnswer(paperId, topic.getId(), answer,
                        tempTime,topic.getLearnTopicType(),topic.getTopicType(),topic.getSourceTopicId(), new HttpClient.RequestCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                // 隐藏进度条
                                mLoadingDialog.hideLoading();
                                String resultType = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(result.toString());
                                    resultType = jsonObject.getString("resultType");
                                    //设置提交状态
                                    topics.get(currentIndex).setResultType(resultType);
                                    topics.get(currentIndex).setIsSubmit(true);
                                }catch (Exception e){
                                    ThrowableExtension.printStackTrace(e);
                                }
                                // Redrawing recomputes the mode from the new result, for example
                                // GETNEW after a wrong answer on an anchor end topic.
                                showCurrentTopic();
                            }

                            @Override
                            public void onFailed(int errorCode, String error) {
                                mLoadingDialog.hideLoading();
                                CustomToast.show(AnchorHomeworkActivity.this, error,
                                        Toast.LENGTH_LONG);
                            }
                        });
    }

    /**
     * On success it posts message 3006 to HomeworkCentersActivity, opens the result page from the
     * url extra and closes the activity. On failure it shows the error and the student stays on
     * the session.
     */
    private void submitHomework() {
        mLoadingDialog.showLoading("正在提交作业");
        AppEngine.getInstance().getNetworkManager()
                .submitAdapteHomework(paperId, homeworkId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // 隐藏进度条
                        mLoadingDialog.hideLoading();
                        Message message = Message.obtain();
                        message.what = 3006;
                        ((FrameworkManager) AppEngine.getInstance().getManager((byte) 0))
                                .sendMessage(HomeworkCentersActivity.class,
                                        message);
                        SelfStudyWebViewActivity.launch(AnchorHomeworkActivity.this,
                                getIntent().getStringExtra("url"));
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        mLoadingDialog.hideLoading();
                        CustomToast.show(AnchorHomeworkActivity.this, error,
                                Toast.LENGTH_LONG);
                    }
                });

    }

    /**
     * GOON and GETNEW share the next topic label; only the stored mode tells them apart in
     * onClick.
     */
    private void setMode(CurMode mode){
        curMode = mode;
        if(curMode==CurMode.CONFIRM){
            confirmButton.setText(getResources().getString(R.string.str_assignment_confirm));
        } else if(curMode==CurMode.GOON||curMode==CurMode.GETNEW){
            confirmButton.setText(getResources().getString(R.string.str_assignment_next_topic));
        } else if(curMode==CurMode.COMMIT){
            confirmButton.setText(getResources().getString(R.string.str_assignment_submit));
        }
    }
    /**
     * 获取作业中第一个未提交的小题的序号
     */
    private int findFirstUnsubmittedIndex() {
        // Returns -1 for a null or empty list and when every topic is submitted; callers treat -1
        // as everything being answered.
        if (topics == null || topics.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < topics.size(); i++) {
            if (!topics.get(i).isSubmit()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is used directly as an index into topics, which relies on answeredTopics
        // being built from the start of topics, as the load and GOON paths do. Picking the current
        // topic again only closes the sheet.
        if (i != currentIndex) {
            currentIndex = i;
            showCurrentTopic();
        }
        answerSheetDialog.dismiss();
    }

    @Override
    public void onFinish() {
        submitHomework();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The confirm button does nothing until at least one topic is loaded.
            if(topics==null||topics.size()==0){
                return;
            }
            if(CurMode.CONFIRM==curMode){
                submitAnswer();
            } else if(CurMode.GOON==curMode){
                // If any topic is unsubmitted, the session jumps to the first one and the answer
                // sheet is rebuilt as topics 0 to that index; otherwise it moves one topic forward
                // unless it is already at the last.
                int next = findFirstUnsubmittedIndex();
                if (next > -1) {
                    currentIndex = next;
                    answeredTopics.clear();
                    for (int index = 0; index <= currentIndex; index++) {
                        answeredTopics.add(topics.get(index));
                    }
                } else{
                    if (currentIndex < topics.size() - 1) {
                        currentIndex++;
                    }
                }
                showCurrentTopic();
            } else if(CurMode.GETNEW==curMode){
                // Sends the current topic id and result type so the server can choose the next
                // recommended topic.
                loadNextTopic(topics.get(currentIndex).getId(),topics.get(currentIndex).getResultType());
            } else if(CurMode.COMMIT==curMode){
                showAnswerSheet();
            }

        } else if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.btn_answer_sheet) {
            // The answer sheet opens only once something is listed on it.
            if(answeredTopics==null||answeredTopics.size()==0){
                return;
            }
            showAnswerSheet();
        } else if (id == R.id.btn_more) {
            showMoreMenu();

        } else if (id == R.id.study_pop_draft) {
            showDraftPaper();

        } else if (id == R.id.study_pop_font_big) {
            // Each font choice is saved and redrawn only when it differs from the stored mode. An
            // unset preference reads as small, so choosing small first has no effect.
            if (!(PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small")).equals("value_font_mode_big")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_big");
                showCurrentTopic();
            }

        } else if (id == R.id.study_pop_font_middle) {
            if (!(PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small")).equals("value_font_mode_middle")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_middle");
                showCurrentTopic();
            }

        } else if (id == R.id.study_pop_font_small) {
            if (!(PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small")).equals("value_font_mode_small")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_small");
                showCurrentTopic();
            }

        } else if(id == R.id.btn_topicsource){
            // sourceTopic is set by updateTopicSource, which shows this entry only after it finds
            // a match.
            AnchorTopicSourceActivity.launch(this,sourceTopic,sourceTopicIndex);

        }
    }
}
