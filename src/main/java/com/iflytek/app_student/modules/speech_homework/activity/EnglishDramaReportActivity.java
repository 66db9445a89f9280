/*
 * Shows the scored report for one English drama item and lets the student replay each recorded
 * line and move between items. One of two static launchers fills the intent, initData reads it
 * into fields, and initView builds a row per answer, colours the score badge and wires the buttons
 * for local or web mode. Playback state (playing, playingIndex) is shared by the row click
 * listener, the PlaybackEvent subscriber and onPause, and is kept in step with MediaService.
 * Leaving the screen first copies recorded audio paths into the card model, then posts an EventBus
 * event carrying index, score and the report JSON.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.PageNavigateEvent;
import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishDramaLocalReportLineView;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishDramaReportActivity extends BaseMvpActivity {
    private LinearLayout listContainer;
    /**
     * True while MediaService plays a line for this screen; playingIndex is then the row being
     * played, and is reset to -1 when playback stops through a click or onPause.
     */
    private boolean playing = false;
    private int playingIndex = 0;

    private SpeechCardContentModel contentModel;
    private JSONObject reportJson;
    private JSONArray answerList;
    private int score, index, totalSize;

    public static final String EXTRA_FROM = "key_from";
    public static final int FROM_LOCAL = 0;
    public static final int FROM_WEB = 1;
    public static final String EXTRA_MODEL = "key_model";
    public static final String EXTRA_JSON = "key_json";
    public static final String EXTRA_INDEX = "key_index";
    public static final String EXTRA_TOTAL_SIZE = "key_total_size";
    public static final String EXTRA_WEB_URL_LIST = "key_web_url_list";
    public static final String TAG = "EnglishDramaReportActivity";
    /**
     * Chooses local or web behaviour for rows, buttons and audio sources; it stays FROM_LOCAL when
     * the extra is absent.
     */
    private int from = FROM_LOCAL;
    private List<String> webUrls = new ArrayList<>();

    public static void start(Context context, int index, int totalSize, SpeechCardContentModel model, String jsonStr) {
        // A null model shows a toast and returns without starting the activity.
        if (model == null) {
            ToastHelper.showToast(context, "参数异常");
            return;
        }
        Intent intent = new Intent(context, EnglishDramaReportActivity.class);
        intent.putExtra(EXTRA_FROM, FROM_LOCAL);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TOTAL_SIZE, totalSize);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_JSON, jsonStr);
        context.startActivity(intent);
    }

    /**
     * Passes no model, so contentModel stays null in web mode and syncAudioUrls then changes
     * nothing.
     */
    public static void startFromWeb(Context context, int index, int totalSize, String jsonStr, ArrayList<String> urls) {
        Intent intent = new Intent(context, EnglishDramaReportActivity.class);
        intent.putExtra(EXTRA_FROM, FROM_WEB);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TOTAL_SIZE, totalSize);
        intent.putExtra(EXTRA_JSON, jsonStr);
        intent.putStringArrayListExtra(EXTRA_WEB_URL_LIST, urls);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_drama_report;
    }

    @Override
    public void initData() {
        // Any parse failure is swallowed here; it leaves reportJson or answerList null, which the
        // check below turns into a toast and finish().
        try {
            Intent intent = getIntent();
            from = intent.getIntExtra(EXTRA_FROM, FROM_LOCAL);
            contentModel = (SpeechCardContentModel) intent.getSerializableExtra(EXTRA_MODEL);

            reportJson = new JSONObject(intent.getStringExtra(EXTRA_JSON));
            // The score is read as a double and truncated, so 59.9 becomes 59 and counts as below
            // 60.
            score = (int) reportJson.optDouble("score");
            answerList = reportJson.optJSONArray("answerList");

            index = intent.getIntExtra(EXTRA_INDEX, 0);
            totalSize = intent.getIntExtra(EXTRA_TOTAL_SIZE, 0);
        } catch (Exception e) {
        }

        if (reportJson == null || answerList == null || answerList.length() == 0) {
            ToastHelper.showToast(this, "没有报告数据");
            finish();
            return;
        }

        if (from != FROM_LOCAL) {
            // The URL list replaces each row's voice path by position, so it needs at least as
            // many entries as answerList.
            webUrls = getIntent().getStringArrayListExtra(EXTRA_WEB_URL_LIST);
            if (webUrls == null) {
                webUrls = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are copied into the card model before the event is posted, so the receiver
                // gets the model with the new audio paths.
                syncAudioUrls();
                EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, reportJson.toString(), contentModel));
                finish();
            }
        });
        listContainer = $(R.id.ll_list);
        addReportLines();
        // Bands are below 60, 60 to 79, 80 to 89 and 90 or more; each higher band greys fewer
        // icons. For example 85 greys only the right smile and the starlight and shows the good
        // label.
        if (score < 60) {
            // 不合格
            $(R.id.iv_leaf_left).setBackgroundResource(R.drawable.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.drawable.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.drawable.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.drawable.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.drawable.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.drawable.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_unqualified);
            $(R.id.iv_ribbon).setBackgroundResource(R.drawable.stu_ic_state_bg);
        } else {
            if (score < 80) {
                // 合格
                $(R.id.image_xing_center).setBackgroundResource(R.drawable.stu_ic_gray_smile1);
                $(R.id.image_xing_right).setBackgroundResource(R.drawable.stu_ic_gray_smile3);
                $(R.id.image_xing_light).setBackgroundResource(R.drawable.stu_ic_gray_starlight);
                ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_qualified);
            } else if (score < 90) {
                // 良好
                $(R.id.image_xing_right).setBackgroundResource(R.drawable.stu_ic_gray_smile3);
                $(R.id.image_xing_light).setBackgroundResource(R.drawable.stu_ic_gray_starlight);
                ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_good);
            } else {
                // 优秀
                ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_excellent);
            }
        }

        TextView tvPrev = $(R.id.tv_redo);
        TextView tvSubmit = $(R.id.tv_finish);
        // In web mode the two buttons only navigate. With totalSize 3 and index 2, previous is
        // shown and next is hidden; with totalSize 1 the whole button row is hidden.
        if (from == FROM_WEB) {
            tvPrev.setText("返回上一项");
            tvSubmit.setText("继续下一项");
            tvPrev.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            tvSubmit.setVisibility(index >= totalSize - 1 ? View.GONE : View.VISIBLE);
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }

            tvPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts PageNavigateEvent with code 2 for the previous button and code 1 for
                    // the next button, then closes this report.
                    EventBus.getDefault().post(new PageNavigateEvent(index, 2));
                    finish();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when no expiry dialog was shown.
                    if (!showEndTimeHintIfExpired()) {
                        EventBus.getDefault().post(new PageNavigateEvent(index, 1));
                        finish();
                    }
                }
            });
        } else {
            // Only the last item (index equal to totalSize - 1) shows the submit label; for
            // example index 2 of 3 shows it, index 1 of 3 does not.
            tvSubmit.setText(index < totalSize - 1 ? "继续下一项" : "提交作业");
            tvPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再练一次
                    EventBus.getDefault().post(new EvaluateReportEvent(
                            5,
                            index,
                            score,
                            reportJson.toString(),
                            contentModel
                    ));
                    // Posts the report with code 5 and reopens the recording screen for the same
                    // item before closing this one.
                    EnglishDramaActivity.start(EnglishDramaReportActivity.this, contentModel, index, totalSize);
                    finish();
                }
            });

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving to a later item skips the deadline check; only the final submit runs
                    // showEndTimeHintIfExpired and posts code 2.
                    if (index < totalSize - 1) {
                        syncAudioUrls();
                        EventBus.getDefault().post(new EvaluateReportEvent(
                                1,
                                index,
                                score,
                                reportJson.toString(),
                                contentModel
                        ));
                        finish();
                    } else {
                        if (!showEndTimeHintIfExpired()) {
                            syncAudioUrls();
                            EventBus.getDefault().post(new EvaluateReportEvent(
                                    2,
                                    index,
                                    score,
                                    reportJson.toString(),
                                    contentModel
                            ));
                            finish();
                        }
                    }
                }
            });
        }
        ((TextView) $(R.id.tv_flu_score)).setText(String.valueOf(reportJson.optInt("fluency_score")));
        ((TextView) $(R.id.tv_intege_score)).setText(String.valueOf(reportJson.optInt("integrity_score")));
        ((TextView) $(R.id.tv_accurate_score)).setText(String.valueOf(reportJson.optInt("accuracy_score")));
        ((TextView) $(R.id.tv_standard_score)).setText(String.valueOf(reportJson.optInt("standard_score")));
    }

    /**
     * 当前作业已过截止时间且不允许补交时弹窗提示用户
     *
     * @return 是否已过截止时间
     */
    private boolean showEndTimeHintIfExpired() {
        boolean bExpired = false;
        // Shows the dialog only when StuConstant reports state code 5, make-up is not allowed and
        // end_time is earlier than the current time; in every other case it returns false and
        // shows nothing.
        if (StuConstant.hwStateCode == 5 && !StuConstant.isAllowMakeUp) {
            //已过截止时间
            if (StuConstant.end_time < System.currentTimeMillis()) {
                bExpired = true;
                CommonDialog endTimeDialog = DialogHelper.newInstanceOneKey("温馨提示",
                        String.valueOf(getResources().getText(R.string.stu_end_time_hint)),
                        "确定"
                );

                endTimeDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onRightClicked() {
                        //退出作业页面
                        PluginService pluginService = (PluginService) PlugActivator.getInstance().getPlugin(2);
                        pluginService.exitHomework(EnglishDramaReportActivity.this);
                        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    }
                });
                DialogFragmentHelper.showFragmentDialog(endTimeDialog, getSupportFragmentManager(), "english_drama_report");
            }
        }

        return bExpired;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onBackPressed() {
        syncAudioUrls();
        // Same path as the back icon: sync paths, post code 4, close.
        EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, reportJson.toString(), contentModel));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen goes to the background so that no line keeps playing unseen;
        // the row's play state is reset as well.
        if (playing) {
            playing = false;
            MediaService.stop(this);
            ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).stopPlay();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        // Stops the service every time, whether or not this screen started playback.
        MediaService.stop(this);
    }

    /**
     * Rows are added in answerList order, so a child index in listContainer equals the answer
     * index used by the click listener and by the playback subscriber.
     */
    private void addReportLines() {
        for (int i = 0; i < answerList.length(); i++) {
            EnglishDramaLocalReportLineView view = new EnglishDramaLocalReportLineView(this);
            view.bind(i, answerList.optJSONObject(i));
            view.setVoiceClickListener(voiceClickListener);
            if (from == FROM_WEB) {
                // Web mode takes the voice path from the URL list at the same position, so it
                // needs an entry for every answer.
                view.setVoicePath(webUrls.get(i));
            }
            view.setMode(from);
            listContainer.addView(view);
        }
    }

    /**
     * A click either switches playback to another row, toggles off the row already playing, or
     * starts a row when nothing plays. For example, clicking row 2 while row 0 plays stops row 0's
     * service and icon, then starts row 2's path.
     */
    private VoiceClickListener voiceClickListener = new VoiceClickListener() {
        @Override
        public void onVoiceClick(int index, String path) {
            // Another row is playing: stop it first so only one row shows the playing state.
            if (playing && playingIndex != index) {
                MediaService.stop(EnglishDramaReportActivity.this);
                ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).stopPlay();
                playingIndex = index;
                playing = true;
                MediaService.start(EnglishDramaReportActivity.this, path, TAG);
                ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).startPlay();
            } else if (playing) {
                playing = false;
                MediaService.stop(EnglishDramaReportActivity.this);
                ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).stopPlay();
                playingIndex = -1;
            } else {
                playingIndex = index;
                playing = true;
                MediaService.start(EnglishDramaReportActivity.this, path, TAG);
                ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).startPlay();
            }
        }
    };

    /**
     * Implemented by the row views' callback; index is the row position and path the audio to
     * play.
     */
    public interface VoiceClickListener {
        void onVoiceClick(int index, String path);
    }

    @Subscribe
    public void onMediaServiceEvent(PlaybackEvent event) {
        // MediaService events are shared, so only those tagged with this screen's TAG are handled.
        if (!event.getTag().equals(TAG)) {
            return;
        }
        // Codes 1 and 2 are ignored; only code 3 drives the automatic move to the next line.
        switch (event.getCode()) {
            case PlaybackEvent.CODE_START:
                break;
            case 2:
                break;
            case PlaybackEvent.CODE_COMPLETE:
                // 当前一句播放完毕，自动播放下一句
                if (playingIndex < answerList.length() - 1) {
                    MediaService.stop(this);
                    ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).stopPlay();
                    playingIndex++;
                    playing = true;
                    // Web mode takes the next path from the URL list, as the rows do; local mode
                    // uses the answer JSON path.
                    String nextPath = from == FROM_WEB ? webUrls.get(playingIndex)
                            : answerList.optJSONObject(playingIndex).optString("path");
                    MediaService.start(this, nextPath, TAG);
                    ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).startPlay();
                } else {
                    MediaService.stop(this);
                    ((EnglishDramaLocalReportLineView) listContainer.getChildAt(playingIndex)).stopPlay();
                    playing = false;
                    playingIndex = -1;
                }
                break;
        }
    }

    private void syncAudioUrls() {
        // Does nothing without a model or card contents. Otherwise card i gets answer i's path, so
        // answerList needs an entry for each card.
        if (contentModel != null && !CommonUtils.isEmpty(contentModel.getCardContents())) {
            List<AppQuestionDTOBean> list = contentModel.getCardContents();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setLocalAudioUrl(answerList.optJSONObject(i).optString("path"));
            }
        }
    }
}
