/*
 * Runs an English passage-reading exercise one sentence at a time. initData turns the card's essay
 * into EnglishChapterModel entries, each with a sentence and its comma-separated audio URLs, and
 * the adapter always shows the current sentence at position 0. For each sentence, onCurrentReady
 * plays the sample audio through MediaService, and PlaybackEvent posts step through playList.
 * Tapping the record button starts the recorder and iseEngine together. A final result or an error
 * builds a per-sentence result JSON; on the success path saveRecordFile converts the recording and
 * its handler message reaches updateScoreCard, which advances via changeData until toScoreReport
 * averages everything and opens the report. Elapsed time is stored in SharedPreferences under the
 * user id plus the homework id.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.adapter.EnglishChapterAdapter;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import dialogannimation.down.com.lib_speech_engine.audio.AudioConverter;
import dialogannimation.down.com.lib_speech_engine.helper.IseEngineHelper;
import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.record.RecordCallback;
import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Sentence;
import dialogannimation.down.com.lib_speech_engine.result.entity.Syllable;
import dialogannimation.down.com.lib_speech_engine.result.entity.Word;
import dialogannimation.down.com.lib_speech_engine.result.parser.ResultParser;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener to iseEngine.startEvaluating(...) in startSpeak, so
 * the EvaluatorListener callbacks below run on its behalf.
 */
public class EnglishChapterActivity extends BaseMvpActivity implements EvaluatorListener {


    private RecyclerView recyclerView;
    private HomeworkTimeView timeView;
    private EnglishChapterAdapter adapter;
    private SpeechCardContentModel card;
    private ImageView iv_voice_left;
    private ImageView iv_voice_right;
    private ImageView iv_record;
    private TextView tv_record_hint;
    private View view_hint_arrow;
    private View iv_record_2;
    /**
     * data holds every sentence in order and is indexed by currentIndex, while showData is the
     * adapter's list, whose head changeData removes at each step; showData.get(0) and
     * data.get(currentIndex) are therefore the same model, e.g. after two sentences currentIndex
     * is 2 and showData starts with data[2].
     */
    private ArrayList<EnglishChapterModel> data = new ArrayList<>();
    private ArrayList<EnglishChapterModel> showData = new ArrayList<>();
    private ProgressView progressView;
    private LoadingDialog dialog;
    private int currentIndex = 0;
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    private AudioRecorder mIatRecorder;
    private SpeechEvaluator iseEngine;
    /**
     * URLs queued for sample playback; an empty list means nothing is playing, which is how the
     * item voice listener chooses between starting and stopping.
     */
    private List<String> playList = new ArrayList<>();
    public static final String TAG = "EnglishChapterActivity";
    private int index;
    private int totalSize;
    private AppQuestionDTOBean appQuestionDTOBean;
    private int playIndex = 0;
    /**
     * Toggle for the item's speaker icon: it starts the given list when nothing is queued,
     * otherwise it stops the current playback.
     */
    private ItemVoiceListener listener = new ItemVoiceListener() {
        @Override
        public void onItemVoiceClick(List<String> list) {
            if (CommonUtils.isEmpty(playList)) {
                playList(list);
            } else {
                stopPlay();
            }

        }
    };
    /**
     * Full width of each voice bar, measured on the first startEvaluation and kept at 0 until
     * then; onVolumeChanged scales the bars against it.
     */
    private int voiceViewWidth = 0;
    /**
     * Last non-silence word counted by processUnit; getEvaluateScore clears it before each parsed
     * sentence so positions are compared within one sentence only.
     */
    private Word preCWord = null;
    /**
     * AudioConverter gets this handler in saveRecordFile; the sentence is already scored, so both
     * 2006 and 2007 (the recording could not be converted) show the score and move on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2006:
                    updateScoreCard();
                    dismissEvaluatingDialog();
                    break;
                case 2007:
                    updateScoreCard();
                    dismissEvaluatingDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * CLEAR_TOP is set on the launch intent; index and totalSize are not used here and are passed
     * on unchanged to EnglishChapterReportActivity by toScoreReport.
     */
    public static void start(Context context, SpeechCardContentModel model, int index, int totalSize) {
        Intent intent = new Intent(context, EnglishChapterActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter;
    }

    @Override
    public void initData() {
        // Any exception while reading the card is only logged, leaving data empty, which triggers
        // the toast and finish below.
        card = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        try {
            appQuestionDTOBean = card.getCardContents().get(0);
            for (AppQuestionDTOBean.EssayBean essayBean : card.getCardContents().get(0).getEssay()) {
                EnglishChapterModel model = new EnglishChapterModel();
                if (!StringUtils.isEmpty(essayBean.getAudioUrl())) {
                    // One model can carry several clips, e.g. "a.mp3,b.mp3" gives two entries that
                    // playList plays back to back.
                    String[] split = essayBean.getAudioUrl().split(",");
                    for (String s1 : split) {
                        model.getAudioUrlList().add(s1);
                    }
                }
                model.setSentence(essayBean.getSentence());
                data.add(model);
            }
            showData.clear();
            showData.addAll(data);
        } catch (Exception e1) {
            MyLogUtil.e("EnglishChapter initData失败");
        }

        if (CommonUtils.isEmpty(data)) {
            ToastHelper.showToast(this, "没有篇章数据");
            finish();
        }
        initIseEngine();
        // Per-sentence practice counter keyed by user id + homework id + "practiceCount" + index;
        // it is incremented once per launch, so the third opening stores 3.
        int practiceCount = SharedPreferencesHelper.getInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + card.getHwId() + "practiceCount" + index, 0);
        SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + card.getHwId() + "practiceCount" + index, practiceCount + 1);
    }

    @Override
    public void initView() {
        recyclerView = $(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // MOVE events are handed to the first child and consumed, and flings are swallowed, so the
        // list itself does not scroll under the user's finger.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recyclerView.getChildAt(0).onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return true;
            }
        });

        iv_voice_left = $(R.id.iv_voice_left);
        iv_voice_right = $(R.id.iv_voice_right);
        // The voice bars stay hidden until startEvaluation has measured their width and shrunk
        // them to 0.
        iv_voice_left.setVisibility(View.INVISIBLE);
        iv_voice_right.setVisibility(View.INVISIBLE);
        iv_record = $(R.id.iv_record);
        tv_record_hint = $(R.id.tv_record_hint);
        view_hint_arrow = $(R.id.view_hint_arrow);
        // Same view as iv_record; its height is what the adapter receives through
        // setSelectedPosition.
        iv_record_2 = $(R.id.iv_record);
        progressView = $(R.id.progress_view);
        progressView.setMax(data.size());
        timeView = $(R.id.homework_time_view);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_record_hint.setVisibility(View.GONE);
                view_hint_arrow.setVisibility(View.GONE);
                // Only a normal or playing item starts a recording, and a speaking item is stopped
                // and moved to evaluation; other states are ignored, and the button is disabled in
                // them anyway.
                if (data.get(currentIndex).isStateNormal() || data.get(currentIndex).isStatePlaying()) {
                    startEvaluation(data.get(currentIndex).getSentence());
                } else if (data.get(currentIndex).isSpeaking()) {
                    stopForShowDialog();
                    showEvaluatingDialog();
                }
            }
        });
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        // The 500 ms delay gives the record button time to be laid out, since getHeight returns 0
        // before layout, and only then is the first sentence prepared and its audio started.
        adapter = new EnglishChapterAdapter(showData);
        adapter.setVoiceClickListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshProgressTitle();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data.isEmpty()) return;
                adapter.setSelectedPosition(iv_record_2.getHeight());
                adapter.notifyDataSetChanged();
                onCurrentReady();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer resumes from the stored count, and every tick writes the new value back under
        // the same key, so pausing or killing the screen keeps the elapsed time.
        int resultTimingSeconds = SharedPreferencesHelper.getInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + card.getHwId(), 0);
        timeView.start(resultTimingSeconds, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int millisUntilFinished) {
                SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + card.getHwId(), millisUntilFinished);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer, the recorder and a running evaluation whenever the screen leaves the
        // foreground.
        timeView.cancel();
        if (mIatRecorder != null) {
            mIatRecorder.stopRecord();
        }
        if (iseEngine.isEvaluating()) {
            iseEngine.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both blocks swallow exceptions, e.g. an index error when data is empty; a speaking item
        // is put back to state 1 with its bars shrunk so the UI is consistent when the user
        // returns.
        try {
            if (data.get(currentIndex).isStatePlaying()) {
                stopPlay();
            }
        } catch (Exception e) {

        }
        try {
            if (data.get(currentIndex).isSpeaking()) {
                data.get(currentIndex).setState(1);
                refreshCurrent();
                iv_record.setBackgroundResource(R.drawable.stu_english_record_normal);
                resetVoiceViewWidth();
            }
        } catch (Exception e) {

        }
    }

    private void refreshProgressTitle() {
        // Progress is one-based: currentIndex 0 shows 1 of data.size().
        progressView.setProgress(currentIndex + 1);
        progressView.setProgressText(data.size(), currentIndex + 1);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();

        // Releases the evaluator and the recorder before destroying the engine, stops any sample
        // playback, and saves the timer one last time.
        if (iseEngine != null) {
            if (iseEngine.isEvaluating()) {
                iseEngine.stopEvaluating();
            }
        }
        if (mIatRecorder != null) {
            mIatRecorder.stopRecord();
            mIatRecorder.release();
            mIatRecorder = null;
        }
        IseEngineHelper.destroy(iseEngine);

        MediaService.stop(EnglishChapterActivity.this);

        if (timeView != null) {
            SharedPreferencesHelper.putInt(EnglishChapterActivity.this, UserManager.INSTANCE.getUserId() + card.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }


    /**
     * Only position 0 is refreshed because the current sentence is always the head of showData.
     */
    private void refreshCurrent() {
        adapter.notifyItemChanged(0);
    }

    /**
     * With 5 sentences, finishing the fifth makes currentIndex 5, which equals data.size(), so the
     * report is built instead of removing another head.
     */
    private void changeData() {
        currentIndex++;
        if (currentIndex < data.size()) {
            showData.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyDataSetChanged();
            onCurrentReady();
        } else {
            toScoreReport();
        }
    }

    /**
     * Re-enables the record button for the new sentence, sets the head to state 1, and starts its
     * sample audio 200 ms later.
     */
    private void onCurrentReady() {
        refreshProgressTitle();
        iv_record.setBackgroundResource(R.drawable.stu_english_record_normal);
        iv_record.setEnabled(true);
        showData.get(0).setState(1);
        refreshCurrent();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playList(data.get(currentIndex).getAudioUrlList());
            }
        }, 200);
    }

    /**
     * State 5 is set and the score stays visible for two seconds before changeData advances.
     */
    private void updateScoreCard() {
        showData.get(0).setState(5);
        refreshCurrent();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeData();
            }
        }, 2000);
    }

    /**
     * Sums the four sub-scores and the total over every item that has a result, strips the
     * sub-scores from each stored item object, adds its recording path, and puts it in answerList.
     * Averages divide by data.size(), so an item without a result counts as 0: scores 80, 60, 100
     * plus one missing give 240 / 4 = 60.
     */
    private void toScoreReport() {
        JSONArray answerList = new JSONArray();
        float accuracy_score = 0;
        float fluency_score = 0;
        float standard_score = 0;
        float integrity_score = 0;
        float total_score = 0;
        JSONObject object = null;
        for (int i = 0; i < data.size(); i++) {
            object = data.get(i).getResultObj();
            if (object != null) {
                accuracy_score += object.optDouble("accuracy_score", 0);
                fluency_score += object.optDouble("fluency_score", 0);
                standard_score += object.optDouble("standard_score", 0);
                integrity_score += object.optDouble("integrity_score", 0);
                total_score += object.optDouble("score", 0);
                object.remove("accuracy_score");
                object.remove("fluency_score");
                object.remove("standard_score");
                object.remove("integrity_score");
                try {
                    object.put("path", data.get(i).getPath());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                answerList.put(object);
            }
        }
        accuracy_score = accuracy_score / data.size();
        fluency_score = fluency_score / data.size();
        standard_score = standard_score / data.size();
        integrity_score = integrity_score / data.size();
        total_score = total_score / data.size();
        JSONObject reportJson = new JSONObject();
        try {
            String unitName = card.getCardContents().get(0).getUnitName();
            reportJson.put("accuracy_score", accuracy_score);
            reportJson.put("fluency_score", fluency_score);
            reportJson.put("integrity_score", integrity_score);
            reportJson.put("standard_score", standard_score);
            reportJson.put("answerList", answerList);
            reportJson.put("questionType", appQuestionDTOBean.getQuestionType());
            reportJson.put("questionTitle", appQuestionDTOBean.getQuestionName());
            reportJson.put("chapterCode", "");
            reportJson.put("chapter", "");
            // Only the overall score is rounded; the four averaged sub-scores stay as floats.
            reportJson.put("score", Math.round(total_score));
            // A missing unit name becomes an empty title.
            if(unitName==null){
                reportJson.put("title","");
            }else{
                reportJson.put("title",card.getCardContents().get(0).getUnitName());
            }
        } catch (Exception e) {
            MyLogUtil.e("结算拼装json失败");

        }
        EnglishChapterReportActivity.startWithModel(EnglishChapterActivity.this,  index, totalSize,card, reportJson.toString());
        this.finish();
    }


    /**
     * Replaces the queue and starts from its first entry with AudioConst.baseUrl prefixed; an
     * empty list leaves the item's state unchanged and plays nothing.
     */
    private void playList(List<String> list) {
        playList.clear();
        playList.addAll(list);
        playIndex = 0;
        if (!CommonUtils.isEmpty(playList)) {
            data.get(currentIndex).setState(2);
            refreshCurrent();
            MediaService.start(this, AudioConst.baseUrl + playList.get(playIndex), TAG);
        }
    }

    /**
     * Clearing the queue first means a later code-3 event finds playIndex past the end and only
     * resets the state.
     */
    private void stopPlay() {
        playList.clear();
        MediaService.stop(this);
        data.get(currentIndex).setState(1);
        refreshCurrent();
    }


    /**
     * Events from other tags are ignored. On code 3 the next URL in playList is started, and once
     * playIndex runs past the end the item returns to state 1; codes 1 and 2 do nothing.
     */
    @Subscribe
    public void onMediaServiceEvent(PlaybackEvent msg) {
        if (msg.getTag().equals(TAG)) {
            switch (msg.getCode()) {

                case PlaybackEvent.CODE_START:

                    break;
                case 2:

                    break;
                case PlaybackEvent.CODE_COMPLETE:
                    playIndex++;
                    if (playIndex < playList.size()) {
                        MediaService.start(this, AudioConst.baseUrl + playList.get(playIndex), TAG);
                    } else {
                        playList.clear();
                        data.get(currentIndex).setState(1);
                        refreshCurrent();
                    }
                    break;
            }
        }
    }

    /**
     * The evaluator is created with "en_us" and "read_chapter"; the recorder is created only once
     * and reused for every sentence.
     */
    private void initIseEngine() {
        iseEngine = IseEngineHelper.createEvaluator(this, "en_us", "read_chapter");
        if (mIatRecorder == null) {
            mIatRecorder = new AudioRecorder();
        }
    }

    /**
     * Scales both voice bars only while the current item is speaking: width = voiceViewWidth *
     * level * 4 / 100, capped at the full width. With a 200 px bar, level 10 gives 80 px and level
     * 30 gives 240, capped to 200, so any level of 25 or more fills the bar.
     */
    @Override
    public void onVolumeChanged(int level, byte[] data) {
        if (this.data.get(currentIndex).isSpeaking()) {
            int width = voiceViewWidth * level * 4 / 100;
            if (width > voiceViewWidth) {
                width = voiceViewWidth;
            }
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) iv_voice_left.getLayoutParams();
            leftParams.width = width;
            iv_voice_left.setLayoutParams(leftParams);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) iv_voice_right.getLayoutParams();
            rightParams.width = width;
            iv_voice_right.setLayoutParams(rightParams);
        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * Sets state 4, locks the record button, shrinks the bars, stops the recorder and shows the
     * evaluating dialog.
     */
    @Override
    public void onEndOfSpeech() {
        data.get(currentIndex).setState(4);
        refreshCurrent();
        iv_record.setBackgroundResource(R.drawable.stu_english_record_disable);
        iv_record.setEnabled(false);
        resetVoiceViewWidth();
        if (mIatRecorder != null) {
            mIatRecorder.stopRecord();
        }
        showEvaluatingDialog();
    }

    /**
     * Only calls with b true are scored, by passing evaluatorResult.getResultString() to
     * getEvaluateScore; calls with b false are ignored.
     */
    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean b) {
        if (b) {
            getEvaluateScore(evaluatorResult.getResultString());
        }

    }

    @Override
    public void onError(final SpeechError speechError) {
        data.get(currentIndex).setState(4);
        refreshCurrent();
        iv_record.setBackgroundResource(R.drawable.stu_english_record_disable);
        iv_record.setEnabled(false);
        resetVoiceViewWidth();
        if (mIatRecorder != null) {
            mIatRecorder.stopRecord();
        }
        if (speechError.getErrorCode() == 20001) {
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误：" + speechError.getErrorCode());

        try {
            JSONArray array = new JSONArray();
            String sentence = this.data.get(currentIndex).getSentence();
            String phoneStatus = "";
            try {
                for (int i = phoneStatus.length(); i < sentence.split(" ").length; i++) {
                    phoneStatus += "1";
                }
            } catch (Exception e) {
                MyLogUtil.e("onError补齐01状态失败");
            }
            JSONObject sentenceResult = new JSONObject();
            sentenceResult.put("accuracy_score", 0);
            sentenceResult.put("fluency_score", 0);
            sentenceResult.put("integrity_score", 0);
            sentenceResult.put("standard_score", 0);
            sentenceResult.put("questionId", 0);
            sentenceResult.put("content", sentence);
            sentenceResult.put("cerCellWordStatus", phoneStatus);
            this.data.get(currentIndex).setSentenceState(phoneStatus);
            sentenceResult.put("score", 0);
            this.data.get(currentIndex).setScore(0);
            // If this lookup throws, the catch skips setResultObj, so the item has no result and
            // is left out of answerList in toScoreReport.
            sentenceResult.put("questionId", card.getCardContents().get(currentIndex).getSenOptionId());
            array.put(sentenceResult);
            this.data.get(currentIndex).setResultObj(sentenceResult);
        } catch (Exception e1) {
            MyLogUtil.e("onError给出得分json失败");
        }
        // Unlike the success path, no recording is converted here, so this item's path is never
        // set.
        updateScoreCard();
        dismissEvaluatingDialog();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    /**
     * Rejected results get zero scores and all-"1" word marks; otherwise each parsed sentence's
     * words are turned into "0"/"1" marks by processUnit and the four sub-scores are scaled. Both
     * branches then convert the recording, whose handler message continues the flow.
     */
    private void getEvaluateScore(String result) {
        ResultParser mXmlParser = new ResultParser();
        EvaluateResult evaluateResult = mXmlParser.parse(result);

        if (evaluateResult.rejected) {
            ToastHelper.showToast(this, "放慢速度大声读，分数会更高哦!");
            try {
                JSONArray array = new JSONArray();
                String sentence = data.get(currentIndex).getSentence();
                String phoneStatus = "";
                try {
                    for (int i = phoneStatus.length(); i < sentence.split(" ").length; i++) {
                        phoneStatus += "1";
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore乱读补齐01状态失败");
                }
                JSONObject sentenceResult = new JSONObject();
                sentenceResult.put("accuracy_score", 0);
                sentenceResult.put("fluency_score", 0);
                sentenceResult.put("integrity_score", 0);
                sentenceResult.put("standard_score", 0);
                sentenceResult.put("questionId", 0);
                sentenceResult.put("content", sentence);
                sentenceResult.put("cerCellWordStatus", phoneStatus);
                data.get(currentIndex).setSentenceState(phoneStatus);
                sentenceResult.put("score", 0);
                data.get(currentIndex).setScore(0);
                sentenceResult.put("questionId", card.getCardContents().get(currentIndex).getSenOptionId());
                array.put(sentenceResult);
                data.get(currentIndex).setResultObj(sentenceResult);
            } catch (Exception e1) {
                MyLogUtil.e("乱读给出得分json失败");
            }
        } else {
            try {
                JSONArray array = new JSONArray();
                String sentence = data.get(currentIndex).getSentence();
                String phoneStatus = "";
                String end;
                List<Sentence> words = evaluateResult.sentences;
                if (words != null) {
                    for (Sentence word : words) {
                        preCWord = null;
                        end = processUnit(word.words);
                        phoneStatus += end;
                    }
                }
                try {
                    // The marks are padded with "1" up to the sentence's word count, e.g. 5 tokens
                    // with "010" from the parser become "01011".
                    for (int i = phoneStatus.length(); i < sentence.split(" ").length; i++) {
                        phoneStatus += "1";
                    }
                } catch (Exception e) {
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }
                JSONObject sentenceResult = new JSONObject();
                // Each sub-score is rounded half-up to a whole number before being multiplied by
                // 20, so 3.46 becomes 3 and then 60; the stored values are therefore multiples of
                // 20.
                sentenceResult.put("accuracy_score", evaluateResult.accuracyScore == null ? 0 : roundNo(String.valueOf(evaluateResult.accuracyScore)) * 20);
                sentenceResult.put("fluency_score", evaluateResult.fluencyScore == null ? 0 : roundNo(String.valueOf(evaluateResult.fluencyScore)) * 20);
                sentenceResult.put("integrity_score", evaluateResult.integrityScore == null ? 0 : roundNo(String.valueOf(evaluateResult.integrityScore)) * 20);
                sentenceResult.put("standard_score", evaluateResult.standardScore == null ? 0 : roundNo(String.valueOf(evaluateResult.standardScore)) * 20);
                sentenceResult.put("questionId", card.getCardContents().get(currentIndex).getSenOptionId());
                sentenceResult.put("content", sentence);
                sentenceResult.put("cerCellWordStatus", phoneStatus);
                data.get(currentIndex).setSentenceState(phoneStatus);
                double score;
                if (evaluateResult.accuracyScore != null && evaluateResult.fluencyScore != null && evaluateResult.integrityScore != null && evaluateResult.standardScore != null) {
                    // Weighted with the rounded values, e.g. fluency 4, integrity 3, accuracy 4,
                    // standard 5 give (1.2 + 0.9 + 1.2 + 0.5) * 20 = 76.
                    score = (roundNo(evaluateResult.fluencyScore) * 0.3 + roundNo(evaluateResult.integrityScore) * 0.3 + roundNo(evaluateResult.accuracyScore) * 0.3 + roundNo(evaluateResult.standardScore) * 0.1) * 20;
                } else {
                    // If any sub-score is missing, one value stands in for all four: the accuracy
                    // score when present, otherwise the total score, both rounded and multiplied
                    // by 20.
                    int newScore;
                    if (evaluateResult.accuracyScore == null)
                        newScore = roundNo(String.valueOf(evaluateResult.totalScore)) * 20;
                    else
                        newScore = roundNo(String.valueOf(evaluateResult.accuracyScore)) * 20;
                    sentenceResult.put("accuracy_score", newScore);
                    sentenceResult.put("fluency_score", newScore);
                    sentenceResult.put("integrity_score", newScore);
                    sentenceResult.put("standard_score", newScore);
                    score = newScore;
                    StringBuilder newPhoneStatus = new StringBuilder();
                    // Rebuilds the marks with one character per existing mark: all "1" when the
                    // score is below 60, all "0" otherwise.
                    for (int i = 0; i < phoneStatus.length(); i++) {
                        if (score < 60) {
                            newPhoneStatus.append("1");
                        } else {
                            newPhoneStatus.append("0");
                        }
                    }
                    phoneStatus = new String(newPhoneStatus.toString());
                    sentenceResult.put("cerCellWordStatus", phoneStatus);
                    data.get(currentIndex).setSentenceState(phoneStatus);
                }
                // Math.round on a double yields a long, hence the cast when storing it on the
                // model.
                sentenceResult.put("score", Math.round(score));
                data.get(currentIndex).setScore((int) Math.round(score));
                sentenceResult.put("questionId", card.getCardContents().get(currentIndex).getSenOptionId());
                array.put(sentenceResult);
                data.get(currentIndex).setResultObj(sentenceResult);
            } catch (Exception e) {
                MyLogUtil.e("给出得分json失败" + e.getMessage());
            }
        }

        saveRecordFile();
    }

    /**
     * Builds one mark per real word: silence and filler entries (content containing "silv", "fil"
     * or "sil") add nothing. Other words give "0" when errorType is 0 and no syllable is flagged,
     * otherwise "1". For words "sil", "hello" (clean) and "world" (errorType 2) the result is
     * "01".
     */
    private String processUnit(List<Word> sub) {
        String result = "";
        for (int i = 0; i < sub.size(); i++) {
            Word cWord = sub.get(i);
            // A word must start after the last counted word, so entries sharing or repeating an
            // earlier beginPos are skipped; silence entries never become the reference word.
            if (cWord != null && (preCWord == null || cWord.beginPos > preCWord.beginPos)) {
                if (!(cWord.content.contains("silv") || cWord.content.contains("fil") || cWord.content.contains("sil"))) {
                    preCWord = cWord;
                }
                if (cWord.content.contains("silv") || cWord.content.contains("fil")) {
                } else if (cWord.content.contains("sil")) {
                } else {
                    if (cWord.errorType == 0 && hasFlaggedSyllable(cWord.syllables) == 0) {
                        result = result.concat("0");
                    } else {
                        result = result.concat("1");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 as soon as a non-silence syllable has errorFlag 1 and 0 otherwise, including for a
     * null list.
     */
    private int hasFlaggedSyllable(List<Syllable> syllables) {
        int num = 0;
        if (syllables != null) {
            for (int i = 0; i < syllables.size(); i++) {
                Syllable syllable = syllables.get(i);
                if (!(syllable.content.contains("silv") || syllable.content.contains("fil") || syllable.content.contains("sil"))) {
                    if (syllable.errorFlag == 1) {
                        num = 1;
                        break;
                    }
                }
            }
        }
        return num;
    }

    /**
     * Starts only when the recorder is in STATUS_NO_READY, naming the file with the current time
     * in milliseconds; in any other status it stops the recorder instead. Each recorded buffer is
     * forwarded to iseEngine only if the earlier iseEngine.startEvaluating(...) call returned 0.
     */
    private void startSpeak(String originEvalText) {
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        try {
            if (mIatRecorder != null) {
                if (mIatRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                    // 设置录音保存路径
                    String mAudioName = String.valueOf(System.currentTimeMillis());
                    mIatRecorder.setFileName(mAudioName);
                    mIatRecorder.startRecord();
                    int ret = iseEngine.startEvaluating(originEvalText, null, EnglishChapterActivity.this);
                    mIatRecorder.setRecordCallback(new RecordCallback() {
                        @Override
                        public void onRecording(byte[] data, int start, int len) {
                            if (ret == 0) {
                                iseEngine.writeAudio(data, 0, data.length);
                            }
                        }

                        @Override
                        public void finishRecord() {

                        }
                    });
                } else {
                    mIatRecorder.stopRecord();
                }
            }
        } catch (IllegalStateException e) {
            ToastHelper.showCommonToast(EnglishChapterActivity.this, e.getMessage());
        }
    }

    /**
     * HALF_UP rounding to an integer, so "2.5" gives 3 and "-2.5" gives -3.
     */
    private int roundNo(String data) {
        BigDecimal bigDecimal = new BigDecimal(data).setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.intValue();
    }

    /**
     * The target is a random-UUID .mp3 under the speech_evaluate_homework directory. Its path is
     * stored on the item before conversion starts, so toScoreReport can include it; the converter
     * reports back through mHandler.
     */
    private void saveRecordFile() {
        AudioConverter recordFileUtil = new AudioConverter();
        recordFileUtil.setSourcePath(iseEngine.getParameter("ise_audio_path"));
        recordFileUtil.setHandler(mHandler);
        String pcmPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath() + File.separator + UUID.randomUUID() + ".mp3";
        data.get(currentIndex).setPath(pcmPath);
        recordFileUtil.setTargetPath(pcmPath);
        recordFileUtil.start();
    }

    /**
     * Stops any sample playback first. An empty text only shows a toast and leaves the state and
     * button unchanged. On the first call the bars' full width is measured, then they are set to
     * width 0 and made visible.
     */
    private void startEvaluation(String originEvalText) {
        stopPlay();
        String evalText;
        if (TextUtils.isEmpty(originEvalText)) {
            ToastHelper.showCommonToast(this, "异常的评测文本:" + originEvalText + "");
        } else {
            evalText = IseEngineHelper.formatText(originEvalText);
            data.get(currentIndex).setState(3);
            if (voiceViewWidth == 0) {
                voiceViewWidth = iv_voice_left.getWidth();
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) iv_voice_left.getLayoutParams();
                leftParams.width = 0;
                iv_voice_left.setLayoutParams(leftParams);
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) iv_voice_right.getLayoutParams();
                rightParams.width = 0;
                iv_voice_right.setLayoutParams(rightParams);
                iv_voice_left.setVisibility(View.VISIBLE);
                iv_voice_right.setVisibility(View.VISIBLE);
            }
            refreshCurrent();
            iv_record.setBackgroundResource(R.drawable.stu_english_record_stop);
            startSpeak(evalText);

        }
    }

    /**
     * Ends a recording that the user taps to stop: it locks the button until onCurrentReady
     * re-enables it for the next sentence, and the caller shows the evaluating dialog afterwards.
     */
    private void stopForShowDialog() {
        data.get(currentIndex).setState(4);
        refreshCurrent();
        iv_record.setBackgroundResource(R.drawable.stu_english_record_disable);
        iv_record.setEnabled(false);
        resetVoiceViewWidth();
        if (iseEngine != null) {
            if (iseEngine.isEvaluating()) {
                iseEngine.stopEvaluating();
            }
        }
        if (mIatRecorder != null) {
            mIatRecorder.stopRecord();
        }
    }

    /**
     * Collapses both voice bars to width 0 without hiding them.
     */
    private void resetVoiceViewWidth() {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) iv_voice_left.getLayoutParams();
        leftParams.width = 0;
        iv_voice_left.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) iv_voice_right.getLayoutParams();
        rightParams.width = 0;
        iv_voice_right.setLayoutParams(rightParams);
    }

    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * Asks for confirmation before leaving; the left button only closes the dialog and the right
     * one finishes the activity.
     */
    private void back() {
        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", "作业尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");
        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                EnglishChapterActivity.this.finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "english_chapter");
    }

    /**
     * The dialog is built once, cannot be cancelled by touch or back, and is reused for every
     * sentence.
     */
    private void showEvaluatingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        dialog.setTitle("评测中...");
        dialog.show();
    }

    /**
     * Checks isShowing so that both the handler and the error path may call this without harm.
     */
    private void dismissEvaluatingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The adapter gets an implementation through setVoiceClickListener and calls it with the
     * item's audio URL list.
     */
    public interface ItemVoiceListener {
        void onItemVoiceClick(List<String> list);
    }

}
