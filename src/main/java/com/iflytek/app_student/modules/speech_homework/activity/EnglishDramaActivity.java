/*
 * Runs a two-voice English dialogue exercise: reference lines are played back, and the student's
 * lines are recorded, scored by the speech evaluator and saved as MP3. The lines come from the
 * first card's essay and become allModels with alternating player roles. startTurn either plays a
 * line or opens recording. advanceTurn moves on after playback ends, after the MP3 conversion
 * succeeds or after an engine error. A round that leaves lines unspoken by the student flips every
 * role and restarts, so the student voices both sides before submitReport averages the per-line
 * result objects and opens the report screen. The state field, currentIndex and resumed are shared
 * by delayed posts, lifecycle callbacks and engine callbacks, and each of these checks them before
 * acting.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import com.iflytek.app_student.utils.EventBusUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.adapter.EnglishDramaAdapter;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EnglishDramaModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.LocalMediaService;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.ProgressView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import dialogannimation.down.com.lib_speech_engine.audio.Mp3Converter;
import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.record.RecordListener;
import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Phoneme;
import dialogannimation.down.com.lib_speech_engine.result.entity.Sentence;
import dialogannimation.down.com.lib_speech_engine.result.entity.Word;
import dialogannimation.down.com.lib_speech_engine.result.parser.XmlResultParser;
import dialogannimation.down.com.lib_speech_engine.utils.EvaluatorHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As the evaluator's listener, the activity receives the volume, end-of-speech, result and error
 * callbacks for every session started in startRecording.
 */
public class EnglishDramaActivity extends BaseMvpActivity implements EvaluatorListener {

    /**
     * Packs the card model, its position and the total card count into the intent that initData
     * reads back; with FLAG_ACTIVITY_CLEAR_TOP, activities stacked above an existing instance of
     * this screen are closed.
     */
    public static void start(Context context, SpeechCardContentModel mSpeechCardContentModel, int index,int totalSize) {
        Intent intent = new Intent(context, EnglishDramaActivity.class);
        intent.putExtra(KEY_MODEL, mSpeechCardContentModel);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Turn states held in the state field; delayed posts, lifecycle callbacks and the record
     * button read it to decide whether a pending step still applies, for example onStop turns an
     * interrupted RECORDING back into READY.
     */
    public static final int STATE_IDLE = 0;//闲置状态
    public static final int STATE_READY = 1;//准备状态（当前这段开始做）
    public static final int STATE_AUDIO_PLAYING = 2;//正在播放录音
    public static final int STATE_RECORDING = 3;//正在录音
    public static final int STATE_EVALUATING = 4;//评分中
    public static final int STATE_ERROR = 5;//评分时发生错误
    public static final int STATE_RESTARTING = 6;//重新开始中

    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

    /**
     * Keys of the per-line result object stored on each model; submitReport later strips the four
     * sub-scores from it and adds the MP3 path.
     */
    private static final String KEY_QUESTION_ID = "questionId";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CER_CELL_WORD_STATUS = "cerCellWordStatus";  //逐词标记 0->有读 非零->错读/漏读
    private static final String KEY_SCORE = "score";
    private static final String KEY_ACCURACY_SCORE = "accuracy_score";
    private static final String KEY_FLUENCY_SCORE = "fluency_score";
    private static final String KEY_STANDARD_SCORE = "standard_score";
    private static final String KEY_INTEGRITY_SCORE = "integrity_score";


    private static final String TAG = "EnglishDramaActivity";
    private SpeechCardContentModel mSpeechCardContentModel;
    private AppQuestionDTOBean question;
    private int index;
    private int totalSize;
    private HomeworkTimeView timeView;
    private RecyclerView recyclerView;
    private EnglishDramaAdapter adapter;
    /**
     * Every line of the dialogue in order; currentIndex points into it, and restartConversation
     * flips the roles of these same objects in place.
     */
    private ArrayList<EnglishDramaModel> allModels = new ArrayList<>();
    /**
     * Lines currently on screen and backing the adapter; advanceTurn keeps at most two, the
     * previous line and the current one.
     */
    private ArrayList<EnglishDramaModel> shownModels = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Completed student turns, including ones scored zero after an error; it is never reset on
     * restart, so it reaches allModels.size() only after both rounds. Example: with 4 lines, round
     * one adds 2 (indexes 1 and 3) and round two adds 2 more.
     */
    private int playerCount = 0;
    private int state = STATE_IDLE;
    private boolean resumed = false;//记录当前活动是否处于resume状态
    private RelativeLayout recordLayout;
    private ImageView recordIcon;
    private ImageView recordLoadingIcon;
    private ImageView voiceLeftView;
    private ImageView voiceRightView;
    /**
     * Full width of a voice bar, measured once in startEvaluating; zero means it has not been
     * measured yet, and resetWaveWidth then does nothing.
     */
    private int waveMaxWidth = 0;
    private SpeechEvaluator evaluator;
    private AudioRecorder audioRecorder;

    private RelativeLayout mainLayout;
    private RelativeLayout changeLayout;
    private ImageView avatarLeftView;
    private ImageView avatarRightView;
    private TextView countText;

    private ObjectAnimator rotateAnimator;
    private ProgressView progressView;
    /**
     * Last non-silent word handled by buildAnswerString; words at or before its position are
     * filtered out, and handleEvaluateResult clears it before each sentence.
     */
    private Word bestWord = null;

    /**
     * Receives the Mp3Converter outcome posted through setHandler in saveAndEvaluate; both 2006
     * and 2007 hide the recording controls and advance the turn after a scored recording.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2006:   //mp3 合成成功
                    recordLoadingIcon.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    advanceTurn();
                    break;
                case 2007:   //mp3 合成失败
                    recordLoadingIcon.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.GONE);
                    advanceTurn();
                    break;
            }
            return false;
        }
    });

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_english_drama;
    }

    @Override
    public void initData() {
        mSpeechCardContentModel = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);

        // The first line gets player role false, so the reference voice speaks first and the
        // student takes every second line; any failure is only logged and can leave allModels
        // empty or partly filled.
        try {
            question = mSpeechCardContentModel.getCardContents().get(0);
            List<AppQuestionDTOBean.EssayBean> essayBeans = question.getEssay();
            boolean playerRole = false;
            for (AppQuestionDTOBean.EssayBean essayBean : essayBeans) {
                EnglishDramaModel model = new EnglishDramaModel();
                model.setPlayerRole(playerRole);
                model.setAudioUrl(essayBean.getAudioUrl());
                model.setRole(essayBean.getRole());
                model.setSentence(essayBean.getSentence());
                playerRole = !playerRole;
                allModels.add(model);
            }
        } catch (Exception e) {
            MyLogUtil.e("EnglishDramaActivity initData失败");
        }

        // With no lines the screen is closed, though the rest of this method still runs.
        if (CommonUtils.isEmpty(allModels)) {
            ToastHelper.showToast(this,"没有篇章数据");
            finish();
        }

        initEvaluator();
        // Increments a practice counter on every creation of this screen; the key joins user id,
        // hwId, "practiceCount" and the card index, so each card of each homework counts
        // separately per user.
        int practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+mSpeechCardContentModel.getHwId()+"practiceCount"+index,0)+1;
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId()+mSpeechCardContentModel.getHwId()+"practiceCount"+index,practiceCount);
    }

    @Override
    public void initView() {

        recyclerView = $(AppResources.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        recordLayout = $(AppResources.id.rl_record);
        recordIcon = $(AppResources.id.iv_record);
        recordLoadingIcon = $(AppResources.id.iv_record_loading);
        voiceLeftView = $(AppResources.id.iv_voice_left);
        voiceRightView = $(AppResources.id.iv_voice_right);
        recordLayout.setVisibility(View.INVISIBLE);

        progressView = $(AppResources.id.progress_view);
        // Progress is counted in lines: max is the line count, and refreshProgress sets the value
        // to playerCount.
        progressView.setMax(allModels.size());

        timeView = $(AppResources.id.homework_time_view);

        mainLayout = $(AppResources.id.rl_main);
        changeLayout = $(AppResources.id.rl_change);

        avatarLeftView = $(AppResources.id.iv_avatar_left);
        avatarRightView = $(AppResources.id.iv_avatar_right);
        countText = $(AppResources.id.tv_count);


        // The loading spinner turns once per second without end; it is only seen while
        // recordLoadingIcon is visible and is cancelled in onDestroy.
        rotateAnimator = ObjectAnimator.ofFloat(recordLoadingIcon, "rotation", 360, 0);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // One button serves both ends of a student turn: in READY it starts a new recording, and
        // in RECORDING it stops it so the engine scores what it already has; taps in any other
        // state are ignored.
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_READY) {
                    startEvaluating(allModels.get(currentIndex).getSentence());
                } else if (state == STATE_RECORDING) {
                    stopRecording();
                }
            }
        });

        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // recyclerView and progressView are used right after super.onCreate, so they must already
        // be bound by the time it returns.
        super.onCreate(saveInstanceState);
        EventBusUtil.register(this);

        adapter = new EnglishDramaAdapter(shownModels);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshProgress();

        // The first line appears half a second after creation and its turn starts; because the
        // first role is false, this begins by playing the reference audio.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (allModels.isEmpty()) return;
                shownModels.add(allModels.get(currentIndex));
                adapter.notifyItemInserted(shownModels.size() - 1);
                startTurn();
            }
        }, 500L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Elapsed homework seconds are stored per user and homework; the timer resumes from the
        // stored count and writes it back on every tick, and onDestroy writes the final value
        // under the same key.
        int count = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+mSpeechCardContentModel.getHwId(), 0);
        timeView.start(count, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int mCount) {
                SharedPreferencesHelper.putInt(EnglishDramaActivity.this,UserManager.INSTANCE.getUserId()+mSpeechCardContentModel.getHwId(), mCount);
            }
        });

        // Recovers a turn interrupted by onPause or onStop. Playback restarts the current line
        // from the start, because onStop stopped the media service. A pending restart redraws and
        // begins the first line. A READY turn, which onStop sets after an interrupted recording,
        // shows the record button so the student can tap to record again.
        if (state == STATE_AUDIO_PLAYING) {
            playAudio(allModels.get(currentIndex).getAudioUrl());
        } else if (state == STATE_RESTARTING) {
            shownModels.clear();
            shownModels.add(allModels.get(currentIndex));
            adapter.notifyItemInserted(shownModels.size() - 1);
            startTurn();
        } else if (state == STATE_ERROR) {
            startTurn();
        } else if (state == STATE_READY) {
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Pausing stops the timer and the microphone, so no audio is captured while the screen is
        // hidden.
        timeView.cancel();
        if (audioRecorder!=null){
            audioRecorder.stopRecord();
        }
        // A session is cancelled only if it is not already scoring, so a recording that was
        // stopped and handed to the engine still returns its result.
        if (state != STATE_EVALUATING){
            if(evaluator.isEvaluating())
                evaluator.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped so it does not continue in the background, and onResume replays it.
        // An unfinished recording drops back to READY with collapsed voice bars, so the student
        // records that line again on return.
        if (state == STATE_AUDIO_PLAYING) {
            MediaService.stop(this);
        } else if (state == STATE_RECORDING) {
            state = STATE_READY;
            recordLayout.setVisibility(View.VISIBLE);
            recordIcon.setBackgroundResource(AppResources.BackgroundResources.stu_english_record_normal);
            resetWaveWidth();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();

        // Stops any running session, releases the recorder and spinner, destroys the evaluator and
        // stops playback, then saves the final elapsed seconds.
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            audioRecorder.release();
            audioRecorder = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        EvaluatorHelper.destroyEvaluator(evaluator);
        MediaService.stop(this);
        if (timeView!=null){
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId()+mSpeechCardContentModel.getHwId(), timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    /**
     * Shows completed student turns against the total number of lines, for example 3 of 6.
     */
    private void refreshProgress() {
        progressView.setProgress(playerCount);
        progressView.setProgressText(allModels.size(), playerCount);
    }

    /**
     * Starts the second round. The state becomes RESTARTING, and every line's role is flipped so
     * the student now voices the lines that were played before. A swap panel with both avatars and
     * a three-second countdown then replaces the main layout.
     */
    private void restartConversation() {
        state = STATE_RESTARTING;
        currentIndex = 0;
        shownModels.clear();

        for (EnglishDramaModel model : allModels) {
            model.setPlayerRole(!model.isPlayerRole());
        }

        adapter.togglePlayerSide();
        adapter.notifyDataSetChanged();

        mainLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        changeLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
        ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage() , AppResources.Drawable2.stu_english_drama_chang_avatar ,  AppResources.Drawable2.stu_english_drama_chang_avatar, avatarRightView);
        ImgLoader.INSTANCE.loadCircleImage(AppResources.Drawable2.stu_english_drama_ai_avatar, avatarLeftView);

        // Posted after the panel becomes visible, so widths are measured; dis is the free span
        // inside rl_avatar, and the avatars slide that far in opposite directions and trade
        // places. Example: a 600 px container with 40 px padding on each side and 120 px avatars
        // gives 600-120-40-40 = 400.
        changeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout avatarLayout = $(AppResources.id.rl_avatar);
                        int dis = avatarLayout.getWidth() - avatarLeftView.getWidth() - avatarLayout.getPaddingLeft() - avatarLayout.getPaddingRight();
                        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(avatarLeftView, "translationX", 0f, dis);
                        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(avatarRightView, "translationX", 0f, -dis);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(1000);
                        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorSet.play(leftAnimator).with(rightAnimator);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animatorSet.start();
                    }
                });
            }
        }, 100L);

        // The countdown runs alongside the avatar animation, not after it.
        startCountdown(3);
    }

    /**
     * Shows the count, then calls itself a second later with count-1; starting from 3 it shows 3,
     * 2 and 1 and returns to the main panel after about three seconds, and zero or below returns
     * at once.
     */
    private void startCountdown(final int count) {
        if (count <= 0) {
            showMainPanel();
        } else {
            countText.setText(String.valueOf(count));
            countText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(count - 1);
                }
            }, 1000);
        }
    }

    private void showMainPanel() {
        mainLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        changeLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        refreshProgress();

        // The first line is shown only if the screen is still resumed and still restarting;
        // otherwise the RESTARTING branch in onResume does this later.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed && state == STATE_RESTARTING) {
                    shownModels.clear();
                    shownModels.add(allModels.get(currentIndex));
                    adapter.notifyItemInserted(shownModels.size() - 1);
                    startTurn();
                }
            }
        }, 500L);
    }

    /**
     * Ends the current line: a student line adds to playerCount whatever its score, then either
     * the next line is appended and started or the round ends.
     */
    private void advanceTurn() {
        recordLoadingIcon.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);

        if (allModels.get(currentIndex).isPlayerRole()) {
            playerCount++;
        }
        currentIndex++;
        if (currentIndex < allModels.size()) {
            // Keeps only two lines visible. Example: with [A, B] shown and C next, A is removed, B
            // (now item 0) is redrawn and C is appended, giving [B, C].
            if (shownModels.size() >= 2) {
                shownModels.remove(0);
                adapter.notifyItemRemoved(0);
            }
            adapter.notifyItemChanged(0);
            shownModels.add(allModels.get(currentIndex));
            adapter.notifyItemInserted(shownModels.size() - 1);
            startTurn();
        } else {
            // Both rounds are done once every line has counted once for the student; otherwise
            // only the first round has ended, and the role swap starts after 1.5 s.
            if (playerCount >= allModels.size()) {  //成功结束
                state = STATE_IDLE;

                submitReport();
            } else {
                state = STATE_IDLE;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartConversation();
                    }
                }, 1500L);
            }
        }
    }

    /**
     * A student turn has two delayed steps, a local sound after one second and the recording plus
     * a progress update after 1.5 s, and each runs only if the screen is resumed and the turn is
     * still RECORDING. A reference turn plays at once when resumed, otherwise onResume starts it,
     * and its end arrives in onMediaServiceEvent.
     */
    private void startTurn() {
        if (allModels.get(currentIndex).isPlayerRole()) {
            state = STATE_RECORDING;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && state == STATE_RECORDING) {
                        LocalMediaService.start(EnglishDramaActivity.this, 1);
                    }
                }
            }, 1000L);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed && state == STATE_RECORDING) {
                        recordLayout.setVisibility(View.VISIBLE);
                        recordIcon.setVisibility(View.VISIBLE);
                        startEvaluating(allModels.get(currentIndex).getSentence());
                        refreshProgress();
                    }
                }
            }, 1500L);
        } else {
            state = STATE_AUDIO_PLAYING;
            recordLayout.setVisibility(View.GONE);
            if (resumed) {
                playAudio(allModels.get(currentIndex).getAudioUrl());
            }
            refreshProgress();
        }
    }

    /**
     * Builds the report: it sums each sub-score over all lines, strips the sub-scores from each
     * line's object, adds the line's MP3 path, and then divides the sums by the number of lines.
     */
    private void submitReport() {

        float accuracy_score = 0, fluency_score = 0, standard_score = 0, integrity_score = 0, score = 0;    //最终得分
        JSONArray jsonArray = new JSONArray();   //总答案数据

        // The stored result objects are changed in place, so the models no longer hold their
        // sub-scores after this loop.
        for (int i = 0; i < allModels.size(); i++) {
            JSONObject jsonObject = allModels.get(i).getResultObj();
            accuracy_score += jsonObject.optDouble(KEY_ACCURACY_SCORE, 0.0);
            fluency_score += jsonObject.optDouble(KEY_FLUENCY_SCORE, 0.0);
            standard_score += jsonObject.optDouble(KEY_STANDARD_SCORE, 0.0);
            integrity_score += jsonObject.optDouble(KEY_INTEGRITY_SCORE, 0.0);
            score += jsonObject.optDouble(KEY_SCORE, 0.0);
            jsonObject.remove(KEY_ACCURACY_SCORE);
            jsonObject.remove(KEY_FLUENCY_SCORE);
            jsonObject.remove(KEY_STANDARD_SCORE);
            jsonObject.remove(KEY_INTEGRITY_SCORE);
            try {
                jsonObject.put("path",allModels.get(i).getPath());
            }catch (Exception e){
                MyLogUtil.e("EnglishDrama结算path异常");
            }
            jsonArray.put(jsonObject);
        }

            // The averages include lines scored zero after an error or a rejected reading.
            // Example: line scores 80, 90 and 70 average to 80.
            accuracy_score = accuracy_score/allModels.size();
            fluency_score = fluency_score/allModels.size();
            standard_score = standard_score/allModels.size();
            integrity_score = integrity_score/allModels.size();
            score = score/allModels.size();


        // Only the overall score is rounded to a whole number; the four sub-score averages are
        // sent as floats.
        int scorePercen = Math.round(score);


        JSONObject reportJson = new JSONObject();
        try {

            // The unit name is the report title, and an empty string is sent when it is null.
            String title = mSpeechCardContentModel.getCardContents().get(0).getUnitName();

            reportJson.put(KEY_ACCURACY_SCORE, accuracy_score);
            reportJson.put(KEY_FLUENCY_SCORE, fluency_score);
            reportJson.put(KEY_INTEGRITY_SCORE, integrity_score);
            reportJson.put(KEY_STANDARD_SCORE, standard_score);
            reportJson.put("answerList", jsonArray);
            reportJson.put("questionType", question.getQuestionType());
            reportJson.put("questionTitle", question.getQuestionName());
            reportJson.put("chapterCode", "");
            reportJson.put("chapter", "");
            reportJson.put(KEY_SCORE, scorePercen);
            if (title==null){
                reportJson.put("title", "");
            }else {
                reportJson.put("title", mSpeechCardContentModel.getCardContents().get(0).getUnitName());
            }

        } catch (Exception e) {
            MyLogUtil.e("结算拼装json失败");
        }
        // The report screen receives the JSON as a string, and this screen closes so it cannot be
        // resumed.
        EnglishDramaReportActivity.start(this,index,totalSize,mSpeechCardContentModel,reportJson.toString());
        finish();
    }

    private void initEvaluator() {
        // The engine is set up for US English sentence reading; the recorder is created only once
        // and is reused for every turn.
        evaluator = EvaluatorHelper.createEvaluator(this,"en_us", "read_sentence");
        if (audioRecorder==null){
            audioRecorder = new AudioRecorder();
        }
    }

    private void playAudio(String audioUrl) {
        // The relative audio URL is prefixed with the base URL; TAG marks the events so
        // onMediaServiceEvent ignores playback from other screens.
        MediaService.start(this, AudioConst.baseUrl + audioUrl, TAG);
    }

    @Subscribe
    public void onMediaServiceEvent(PlaybackEvent event) {
        // Only code 3 acts, and it ends the reference turn. If it arrives while paused it is
        // dropped; onResume then replays the line, and that playback's end advances the turn.
        if (!event.getTag().equals(TAG)) return;

        switch (event.getCode()) {
            case PlaybackEvent.CODE_START:
                break;
            case 2:
                break;
            case PlaybackEvent.CODE_COMPLETE:
                if (resumed) {
                    advanceTurn();
                }
                break;
        }
    }

    @Override
    public void onVolumeChanged(int vol, byte[] data) {
        if (state != STATE_RECORDING) {
            return;
        }
        // Scales the volume to a bar width and caps it. Example: a waveMaxWidth of 200 with vol 10
        // gives 200*10*4/100 = 80, and vol 25 or more fills all 200. Multiplying before dividing
        // keeps integer division from dropping small volumes to zero.
        int newWidth = waveMaxWidth * vol * 4 / 100;
        if (newWidth > waveMaxWidth) {
            newWidth = waveMaxWidth;
        }
        // Both bars get the same width so the indicator grows symmetrically.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) voiceLeftView.getLayoutParams();
        leftParams.width = newWidth;
        voiceLeftView.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)voiceRightView.getLayoutParams();
        rightParams.width = newWidth;
        voiceRightView.setLayoutParams(rightParams);
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // The engine detected the end of speech; the screen switches as it does for a manual stop,
        // and the score still arrives through onResult.
        state = STATE_EVALUATING;
        recordIcon.setVisibility(View.GONE);
        recordLoadingIcon.setVisibility(View.VISIBLE);
        resetWaveWidth();
        if (audioRecorder!=null)
            audioRecorder.stopRecord();
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Only the final chunk is parsed, so partial results never reach handleEvaluateResult.
        if (isLast) {
            handleEvaluateResult(result.getResultString());
        }
    }

    @Override
    public void onError(SpeechError error) {
        // An engine failure ends the turn with a zero result instead of retrying; code 20001 also
        // shows a no-network toast.
        state = STATE_ERROR;
        recordLayout.setVisibility(View.GONE);
        resetWaveWidth();
        if (audioRecorder!=null)
            audioRecorder.stopRecord();
        if(error.getErrorCode()==20001){
            ToastHelper.showToast(this, "没有检查到网络");
        }
        MyLogUtil.e("引擎错误：" + error.getErrorCode());
        try {

            JSONArray jsonArray = new JSONArray();
            String originSentence = allModels.get(currentIndex).getSentence();
            // Marks every word as wrong with one "1" per space-separated word; for example, "How
            // are you" gives "111".
            String status = "";
            try {
                String[] array = originSentence.split(" ");
                for (int j = status.length(); j < array.length; j++) {
                    status = status + "1";
                }
            }catch (Exception e){
                MyLogUtil.e("onError补齐01状态失败");
            }
            JSONObject lineResult = new JSONObject();
            lineResult.put(KEY_ACCURACY_SCORE, 0);
            lineResult.put(KEY_FLUENCY_SCORE, 0);
            lineResult.put(KEY_INTEGRITY_SCORE, 0);
            lineResult.put(KEY_STANDARD_SCORE, 0);
            // The question id is written as 0 first and then replaced with the senOptionId of the
            // card at currentIndex, so the cards list is indexed by line here.
            lineResult.put(KEY_QUESTION_ID, 0);
            lineResult.put(KEY_CONTENT, originSentence);
            lineResult.put(KEY_CER_CELL_WORD_STATUS, status);
            lineResult.put(KEY_SCORE, 0);
            lineResult.put(KEY_QUESTION_ID, mSpeechCardContentModel.getCardContents().get(currentIndex).getSenOptionId());
            jsonArray.put(lineResult);
            allModels.get(currentIndex).setResultObj(lineResult);
        } catch (Exception e) {
            MyLogUtil.e("onError给出得分json失败");
        }
        // Advances without an MP3 conversion, so no new path is set on this line.
        advanceTurn();
    }

    @Override
    public void onEvent(int eventType, int isLast, int size, Bundle obj) {

    }

    /**
     * Turns the engine's XML into this line's result object, then always starts the MP3
     * conversion; the turn advances when the conversion reports its outcome.
     */
    private void handleEvaluateResult(String result) {
        EvaluateResult resultBean = new XmlResultParser().parse(result);
        // A rejected reading scores zero in every field and marks all words wrong, with the same
        // shape as in onError.
        if (resultBean.isRejected) {
            ToastHelper.showToast(this, "放慢速度大声读，分数会更高哦!");
            try {
                JSONArray jsonArray = new JSONArray();
                String originSentence = allModels.get(currentIndex).getSentence();
                String status = "";
                try {
                    String[] array = originSentence.split(" ");
                    for (int j = status.length(); j < array.length; j++) {
                        status = status + "1";
                    }
                }catch (Exception e){
                    MyLogUtil.e("getEvaluateScore乱读补齐01状态失败");
                }

                JSONObject lineResult = new JSONObject();
                lineResult.put(KEY_ACCURACY_SCORE, 0);
                lineResult.put(KEY_FLUENCY_SCORE, 0);
                lineResult.put(KEY_INTEGRITY_SCORE, 0);
                lineResult.put(KEY_STANDARD_SCORE, 0);
                lineResult.put(KEY_QUESTION_ID, 0);
                lineResult.put(KEY_CONTENT, originSentence);
                lineResult.put(KEY_CER_CELL_WORD_STATUS, status);
                lineResult.put(KEY_SCORE, 0);
                lineResult.put(KEY_QUESTION_ID, mSpeechCardContentModel.getCardContents().get(currentIndex).getSenOptionId());
                jsonArray.put(lineResult);
                allModels.get(currentIndex).setResultObj(lineResult);
            } catch (Exception e) {
                MyLogUtil.e("乱读给出得分json失败");
            }
        } else {

            try {
                JSONArray jsonArray = new JSONArray();
                String accuracyPer;
                String fluency;
                String integrity;
                String standard;
                double score = 0;

                String originSentence = allModels.get(currentIndex).getSentence();
                StringBuilder array = new StringBuilder();
                // The word status is collected from every sentence, and bestWord is cleared per
                // sentence, so the position filter applies within one sentence only.
                if (resultBean.sentences != null) {
                    for (Sentence sentenceBean : resultBean.sentences) {
                        bestWord = null;
                        array.append(buildAnswerString(sentenceBean.words));
                    }
                }

                // Pads with "1" up to the number of words in the source text, so words the engine
                // did not report count as missed. Example: 5 source words and an engine status of
                // "010" give "01011".
                try {
                    String[] originArray = originSentence.split(" ");
                    for (int j = array.length(); j < originArray.length; j++) {
                        array.append("1");
                    }
                }catch (Exception e){
                    MyLogUtil.e("getEvaluateScore补齐01状态失败");
                }
                JSONObject lineResult = new JSONObject();
                // Each sub-score is the engine value rounded half up and multiplied by 20, and a
                // missing value gives 0. Example: 3.6 rounds to 4, which becomes 80.
                if (resultBean.accuracyScore == null) {
                    accuracyPer = String.valueOf(0);
                } else {
                    accuracyPer = String.valueOf(roundedNum(String.valueOf(resultBean.accuracyScore)) * 20);
                }
                lineResult.put(KEY_ACCURACY_SCORE, Integer.parseInt(accuracyPer));

                if (resultBean.fluencyScore == null) {
                    fluency = String.valueOf(0);
                } else
                    fluency = String.valueOf(roundedNum(String.valueOf(resultBean.fluencyScore)) * 20);
                lineResult.put(KEY_FLUENCY_SCORE, Integer.parseInt(fluency));

                if (resultBean.integrityScore == null) {
                    integrity = String.valueOf(0);
                } else
                    integrity = String.valueOf(roundedNum(String.valueOf(resultBean.integrityScore)) * 20);
                lineResult.put(KEY_INTEGRITY_SCORE, Integer.parseInt(integrity));

                if (resultBean.standardScore == null) {
                    standard = String.valueOf(0);
                } else
                    standard = String.valueOf(roundedNum(String.valueOf(resultBean.standardScore)) * 20);
                lineResult.put(KEY_STANDARD_SCORE, Integer.parseInt(standard));
                lineResult.put(KEY_QUESTION_ID, mSpeechCardContentModel.getCardContents().get(currentIndex).getSenOptionId());
                lineResult.put(KEY_CONTENT, originSentence);
                lineResult.put(KEY_CER_CELL_WORD_STATUS, array);

                // If any sub-score is missing, one value replaces all four: the total score when
                // accuracy is missing, otherwise accuracy, rounded and multiplied by 20. A
                // per-word status is rebuilt from that value, "1" for every word under 60 and "0"
                // otherwise. Example: 2.6 rounds to 3, which gives 60 and all zeros.
                if (resultBean.accuracyScore == null || resultBean.fluencyScore == null || resultBean.integrityScore == null || resultBean.standardScore == null) {
                    int fallbackScore;
                    if (resultBean.accuracyScore == null) {
                        fallbackScore = (roundedNum(String.valueOf(resultBean.totalScore))) * 20;
                    } else {
                        fallbackScore = (roundedNum(String.valueOf(resultBean.accuracyScore))) * 20;
                    }
                    lineResult.put(KEY_ACCURACY_SCORE, fallbackScore);
                    lineResult.put(KEY_FLUENCY_SCORE, fallbackScore);
                    lineResult.put(KEY_INTEGRITY_SCORE, fallbackScore);
                    lineResult.put(KEY_STANDARD_SCORE, fallbackScore);
                    score = fallbackScore;
                    StringBuilder status = new StringBuilder();

                    for (int i = 0; i < array.length(); i++) {

                        if (score < 60) {
                            status.append("1");
                        } else {
                            status.append("0");
                        }
                    }
                    array.replace(0, array.length(), status.toString());
                } else {
                    // Weighted blend of the rounded sub-scores scaled by 20. Example: fluency 4,
                    // integrity 5, accuracy 4 and standard 3 give (1.2+1.5+1.2+0.3)*20 = 84.
                    score = (roundedNum(resultBean.fluencyScore) * 0.3 + roundedNum(resultBean.integrityScore) * 0.3 + roundedNum(resultBean.accuracyScore) * 0.3 + roundedNum(resultBean.standardScore) * 0.1) * 20;
                }
                // Math.round on the double stores a whole-number score.
                lineResult.put(KEY_SCORE, Math.round(score));
                lineResult.put(KEY_QUESTION_ID, mSpeechCardContentModel.getCardContents().get(currentIndex).getSenOptionId());
                jsonArray.put(lineResult);
                allModels.get(currentIndex).setResultObj(lineResult);

            } catch (Exception e) {
                MyLogUtil.e("给出得分json失败" + e.getMessage());
            }

        }

        // Runs for rejected readings and after a caught exception as well, so every scored
        // recording is converted and can advance the turn.
        saveAndEvaluate();
    }

    /*
     * 逐词生成标记串：跳过静音词，词状态为0且没有标记为1的音素时记"0"，否则记"1"
     */
    private String buildAnswerString(List<Word> words) {
        StringBuilder status = new StringBuilder();
        for (int k = 0; k < words.size(); k++) {
            // Skips null words and words whose position is not past the last non-silent word;
            // silence markers pass this check but never move bestWord.
            Word word = words.get(k);
            //只处理位于上一个非静音词之后的词
            if (word != null && (null == bestWord || word.position > bestWord.position)) {
                // Only ordinary words advance bestWord, so a run of silence does not shift the
                // filter.
                if (!(word.content.contains("silv") || word.content.contains("fil") || word.content.contains("sil"))) {
                    bestWord = word;
                }
                // Markers containing "silv" or "fil" add nothing, and the "sil" branch below also
                // adds nothing, so only spoken words contribute a character.
                if (!(word.content.contains("silv") || word.content.contains("fil"))) {
                    if (word.content.contains("sil")) {     //正常静音,不算入词个数

                    } else if (word.readStatus == 0 && 0 == hasFlaggedPhoneme(word.phonemes)) {
                        // A word gets "0" only when its read status is 0 and no phoneme is
                        // flagged; for example, a word with status 0 but one phoneme flagged 1
                        // gets "1".
                        status.append("0");
                    } else {
                        status.append("1");
                    }
                }
            }
        }
        return status.toString();
    }

    /*
     * 存在非静音且标记为1的音素时返回1，否则返回0
     */
    private int hasFlaggedPhoneme(List<Phoneme> phonemes) {
        // A null list gives 0, and silence phonemes are ignored even when they are flagged.
        if (phonemes != null) {
            for (int i = 0; i < phonemes.size(); i++) {
                Phoneme phoneme = phonemes.get(i);
                if (!(phoneme.content.contains("silv") || phoneme.content.contains("fil") || phoneme.content.contains("sil"))) {
                    if (phoneme.readFlag == 1) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    private void startRecording(final String paramsGet) {
        // Makes sure the recording directory exists; the returned path is not used here.
        FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        try {
            // A session starts only from STATUS_NO_READY; in any other recorder status the
            // recorder is stopped instead and no session begins.
            if (audioRecorder != null && (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY)) {
                // The current time in milliseconds is used as the recording's name.
                String pcmFileFullName = String.valueOf(System.currentTimeMillis());
                audioRecorder.createAudio(pcmFileFullName);
                audioRecorder.startRecord();
                // The engine scores the audio pushed through writeAudio; ret is captured so chunks
                // are forwarded only when starting the session returned 0.
                final int ret = evaluator.startEvaluating(paramsGet, null, this);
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
            } else {
                if (audioRecorder != null)
                    audioRecorder.stopRecord();
            }
        } catch (IllegalStateException e) {
            // A recorder state error is shown to the student as a short toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rounds a decimal string half up to a whole number, for example "2.5" to 3 and "2.49" to 2;
     * non-numeric text such as "null" throws NumberFormatException, which the try in
     * handleEvaluateResult catches.
     */
    private int roundedNum(String string){
        BigDecimal b = new BigDecimal(string);
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Converts the audio file the evaluator saved (its "ise_audio_path" parameter) to an MP3 with
     * a random name under speech_evaluate_homework. The path is stored on the current line before
     * conversion starts, and the outcome is posted to uiHandler as 2006 or 2007.
     */
    private void saveAndEvaluate() {
        final Mp3Converter saveVideoTask = new Mp3Converter();
        saveVideoTask.setInputPath(evaluator.getParameter("ise_audio_path"));
        saveVideoTask.setHandler(uiHandler);
        File videoPath = FileUtil.getExternalFilesDir(this, "speech_evaluate_homework");
        String videoFileFullName = videoPath.getAbsolutePath() + File.separator + UUID.randomUUID() + ".mp3";
        allModels.get(currentIndex).setPath(videoFileFullName);
        saveVideoTask.setOutputPath(videoFileFullName);
        saveVideoTask.start();
    }

    private void startEvaluating(String text) {
        // Empty text shows a toast and returns without changing state, so no recording starts and
        // the turn does not advance.
        if (TextUtils.isEmpty(text)) {
            ToastHelper.showCommonToast(this, "异常的评测文本:" + text);
            return;
        }
        String generatedText = EvaluatorHelper.formatText(text);

        // 初始化Ui
        if (waveMaxWidth == 0) {
            // The first call measures the bars' full width from the laid-out view, collapses both
            // to zero and shows them; later calls skip this because waveMaxWidth is then nonzero.
            waveMaxWidth = voiceLeftView.getWidth();
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) voiceLeftView.getLayoutParams();
            leftParams.width = 0;
            voiceLeftView.setLayoutParams(leftParams);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) voiceRightView.getLayoutParams();
            rightParams.width = 0;
            voiceRightView.setLayoutParams(rightParams);

            voiceLeftView.setVisibility(View.VISIBLE);
            voiceRightView.setVisibility(View.VISIBLE);
        }

        // The state is set before recording starts so that onVolumeChanged draws the bars from the
        // first chunk.
        state = STATE_RECORDING;
        recordIcon.setBackgroundResource(AppResources.BackgroundResources.stu_english_record_stop);
        startRecording(generatedText);
    }

    private void stopRecording() {
        // A manual stop asks the engine to finish scoring what it has, and the result comes back
        // through onResult or onError.
        state = STATE_EVALUATING;
        recordIcon.setVisibility(View.GONE);
        recordLoadingIcon.setVisibility(View.VISIBLE);
        resetWaveWidth();
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
    }

    private void resetWaveWidth() {
        // Before the width is measured the bars are still hidden, so there is nothing to collapse.
        if (waveMaxWidth > 0) {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) voiceLeftView.getLayoutParams();
            leftParams.width = 0;
            voiceLeftView.setLayoutParams(leftParams);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)voiceRightView.getLayoutParams();
            rightParams.width = 0;
            voiceRightView.setLayoutParams(rightParams);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaving discards the work in progress; only the right-hand confirm button closes the screen,
     * and the left button does nothing.
     */
    private void back() {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "作业尚未完成，离开后需要重新作答 ！确定离开吗？", "取消", "确定");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_drama");
    }

}
