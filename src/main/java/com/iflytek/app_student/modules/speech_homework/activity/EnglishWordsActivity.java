/*
 * Runs a word-by-word read-aloud exercise over one card's word list. Each word is shown, its
 * sample audio can be played through MediaService, and clickRecord starts both AudioRecorder and
 * the speech evaluator, with the recorder's callback feeding each buffer to the evaluator. The
 * final result, or an error, goes to saveResult, which stores the score and a new mp3 path on the
 * word, builds the pending JSON answer and converts the recorded audio; the next button is enabled
 * only when converterHandler gets a message. Tapping next commits the pending answer and moves on,
 * and after the last word toReport averages the scores and opens the local report page.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.WordsReadView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

import dialogannimation.down.com.lib_speech_engine.audio.Mp3Converter;
import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.record.RecordListener;
import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.parser.XmlResultParser;
import dialogannimation.down.com.lib_speech_engine.utils.EvaluatorHelper;

/**
 * 单词跟读：逐个单词播放原音、录音评测并给出得分，读完后进入本地报告
 */
public class EnglishWordsActivity extends BaseMvpActivity implements WordsReadView.ReadActionListener, EvaluatorListener {

    private static final String TAG = "EnglishWordsActivity";
    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_INDEX = "index";
    private static final String KEY_TOTAL_SIZE = "totalSize";
    private static final String KEY_MODEL = "model";
    /**
     * The two message codes converterHandler reacts to; both lead to the same step, so the next
     * button is enabled whether or not the conversion succeeds.
     */
    private static final int MSG_CONVERTED = 2006;
    private static final int MSG_CONVERT_FAILED = 2007;

    /**
     * hwId, stuHwId, index and totalSize are read here only to be passed on to the report page in
     * toReport.
     */
    private String hwId;
    private String stuHwId;
    private int index;
    private int totalSize;
    private SpeechCardContentModel card;
    /**
     * Position in card.getCardContents(); it starts at 0 and reaches the list size after the last
     * word is committed, which triggers toReport.
     */
    private int currentIndex;
    private WordsReadView readView;
    private TextView progressView;
    private TextView nextButton;
    private SpeechEvaluator evaluator;
    private AudioRecorder audioRecorder;
    /**
     * One JSON answer per committed word, in reading order; toReport averages their score fields.
     */
    private final JSONArray answers = new JSONArray();
    /**
     * The pending answer for the current word. It is null until saveResult runs and is cleared on
     * commit; a second attempt at the same word replaces it.
     */
    private JSONObject currentResult;

    /**
     * Built while the activity is constructed, so it is tied to that thread's looper. Returning
     * false lets Handler's own handleMessage run afterwards.
     */
    private final Handler converterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CONVERTED || msg.what == MSG_CONVERT_FAILED) {
                readView.showEvaluateDone();
                nextButton.setEnabled(true);
            }
            return false;
        }
    });

    /**
     * The card is passed as a Serializable extra and read back with getSerializableExtra in
     * initData.
     */
    public static void start(Activity activity, String hwId, String stuHwId, int index, int totalSize,
                             SpeechCardContentModel card) {
        Intent intent = new Intent(activity, EnglishWordsActivity.class);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_MODEL, card);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_english_words;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(KEY_HW_ID);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        index = intent.getIntExtra(KEY_INDEX, 0);
        totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        card = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
        // The evaluator is set up for the "en_us" and "read_word" settings and is destroyed in
        // onDestroy.
        evaluator = EvaluatorHelper.createEvaluator(this, "en_us", "read_word");
        audioRecorder = new AudioRecorder();
    }

    @Override
    public void initView() {
        readView = $(AppResources.id.words_read_view);
        progressView = $(AppResources.id.tv_progress);
        nextButton = $(AppResources.id.tv_next);
        readView.setReadActionListener(this);
        // showWord reads card, so the intent extras must already have been loaded in initData.
        showWord();
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks moving on until this word has a score, either from a result or from an
                // error.
                if (currentResult == null) {
                    ToastHelper.showCommonToast(EnglishWordsActivity.this, "请先读一读这个单词");
                    return;
                }
                answers.put(currentResult);
                currentResult = null;
                // With 5 words, the fifth commit makes currentIndex 5, which equals the size, so
                // the report opens instead of showing a word.
                currentIndex++;
                if (currentIndex < card.getCardContents().size()) {
                    showWord();
                } else {
                    toReport();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onMediaServiceEvent to receive playback events; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MediaService.stop(this);
        // A running evaluation is stopped before the evaluator is destroyed, and the recorder is
        // released as well.
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        audioRecorder.release();
        EvaluatorHelper.destroyEvaluator(evaluator);
        super.onDestroy();
    }

    private AppQuestionDTOBean currentWord() {
        return card.getCardContents().get(currentIndex);
    }

    private void showWord() {
        AppQuestionDTOBean word = currentWord();
        // A null phonogram is shown as an empty string; the third argument is always empty.
        readView.setWordContent(word.getWordName(), word.getPhonogram() == null ? "" : word.getPhonogram(), "");
        // For example, currentIndex 0 of 5 words shows "1/5".
        progressView.setText((currentIndex + 1) + "/" + card.getCardContents().size());
        // The last word gets the finish label instead of the next label.
        nextButton.setText(currentIndex == card.getCardContents().size() - 1 ? "完成" : "下一个");
        // Stays disabled until the recording of this word has been scored and its conversion
        // message has arrived.
        nextButton.setEnabled(false);
    }

    @Override
    public void playSampleAudio() {
        // The full URL is the shared prefix plus the word's relative audio path; the TAG lets
        // completion events be matched back to this page.
        MediaService.start(this, AudioConst.baseUrl + currentWord().getMateriaAudioUrl(), TAG);
    }

    @Override
    public void stopSampleAudio() {
        MediaService.stop(this);
    }

    @Subscribe
    public void onMediaServiceEvent(PlaybackEvent event) {
        // Ignores events from other pages and any code other than completion.
        if (TAG.equals(event.getTag()) && event.getCode() == PlaybackEvent.CODE_COMPLETE) {
            readView.stopSamplePlayback();
        }
    }

    @Override
    public void clickRecord(String word) {
        // Stops any recording in progress before a new file is created.
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord();
        }
        try {
            audioRecorder.createAudio(String.valueOf(System.currentTimeMillis()));
            audioRecorder.startRecord();
        } catch (IllegalStateException e) {
            ToastHelper.showCommonToast(this, e.getMessage());
            readView.showRecordReady();
            return;
        }
        // Final so the listener below can read it; audio is written to the evaluator only when
        // starting returned 0.
        final int ret = evaluator.startEvaluating(EvaluatorHelper.formatText(word), null, this);
        audioRecorder.setRecordListener(new RecordListener() {
            @Override
            public void onRecording(byte[] data, int offset, int length) {
                if (ret == 0) {
                    evaluator.writeAudio(data, 0, data.length);
                }
            }

            @Override
            public void finishRecord() {
            }
        });
    }

    @Override
    public void clickStop() {
        // Stops the recorder first so no more buffers reach the evaluator, then stops the
        // evaluation if it is still running.
        audioRecorder.stopRecord();
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        readView.updateVoiceLevel(volume);
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // Once the evaluator reports the end of speech, recording stops and the view switches to
        // its evaluating state.
        audioRecorder.stopRecord();
        readView.showEvaluating();
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Partial results are ignored; only the last one is parsed and scored.
        if (!isLast) {
            return;
        }
        audioRecorder.stopRecord();
        EvaluateResult evaluateResult = new XmlResultParser().parse(result.getResultString());
        int score = 0;
        if (!evaluateResult.isRejected && evaluateResult.totalScore != null) {
            // The total is scaled by 20 and rounded half up; a total of 4.33 gives 86.6, stored as
            // 87.
            score = new BigDecimal(evaluateResult.totalScore).multiply(BigDecimal.valueOf(20))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } else if (evaluateResult.isRejected) {
            ToastHelper.showToast(this, "放慢速度大声读，分数会更高哦!");
        }
        saveResult(score);
    }

    @Override
    public void onError(SpeechError error) {
        audioRecorder.stopRecord();
        // Only error code 20001 shows a toast. Every error is logged and scored 0, so the student
        // can still move on.
        if (error.getErrorCode() == 20001) {
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误：" + error.getErrorCode());
        saveResult(0);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    /**
     * 记下本单词的得分，并把录音转存为作答音频
     */
    private void saveResult(int score) {
        // Changes the word object inside card, so the score and local path travel with the card to
        // the report page.
        AppQuestionDTOBean word = currentWord();
        word.setScore(score);
        // A random UUID file name gives each attempt its own file; re-reading a word points
        // localAudioUrl at the new file.
        String path = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework").getAbsolutePath()
                + File.separator + UUID.randomUUID() + ".mp3";
        word.setLocalAudioUrl(path);
        try {
            // If put throws, currentResult stays non-null but may be partly filled, and next can
            // still commit it.
            currentResult = new JSONObject();
            currentResult.put("questionId", word.getOptionId());
            currentResult.put("content", word.getWordName());
            currentResult.put("score", score);
            currentResult.put("path", path);
        } catch (JSONException e) {
            MyLogUtil.e("单词得分json失败");
        }
        readView.showScore(score);
        Mp3Converter converter = new Mp3Converter();
        // The input is the file path held in the evaluator's "ise_audio_path" parameter; the
        // output is the mp3 path stored on the word.
        converter.setInputPath(evaluator.getParameter("ise_audio_path"));
        converter.setOutputPath(path);
        converter.setHandler(converterHandler);
        converter.start();
    }

    private void toReport() {
        // Scores 80 and 91 give a total of 171; 171 / 2 = 85.5, which rounds to 86. An empty list
        // gives 0.
        int total = 0;
        for (int i = 0; i < answers.length(); i++) {
            total += answers.optJSONObject(i).optInt("score");
        }
        int score = answers.length() == 0 ? 0 : Math.round(1.0f * total / answers.length());
        JSONObject reportJson = new JSONObject();
        try {
            // Report metadata (question type, question title and unit title) comes from the first
            // word of the card.
            AppQuestionDTOBean first = card.getCardContents().get(0);
            reportJson.put("answerList", answers);
            reportJson.put("questionType", String.valueOf(first.getQuestionType()));
            reportJson.put("questionTitle", first.getQuestionName());
            reportJson.put("score", score);
            reportJson.put("title", first.getUnitName() == null ? "" : first.getUnitName());
        } catch (JSONException e) {
            MyLogUtil.e("单词结算json失败");
        }
        // This page finishes after starting the report, so going back from the report does not
        // return here.
        EnglishWordsLocalReportActivity.start(this, index, totalSize, hwId, stuHwId, card, score, reportJson.toString());
        finish();
    }
}
