/*
 * Shows the scored report for one chapter reading item. It parses a report JSON passed in the
 * launching intent, fills one line view per answer, and shows a rank and four sub-scores. The
 * student can replay the recorded audio line by line. It runs in one of two modes fixed at launch:
 * model mode carries the card object and reports the student's choice back through
 * EvaluateReportEvent, while web mode carries per-line audio URLs and asks for page moves through
 * PageNavigateEvent. Playback state lives in isPlaying and playingIndex, which are shared by the
 * click listener, the PlaybackEvent handler and onPause; these stop the current line before
 * another one starts.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.os.Bundle;
import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.PageNavigateEvent;
import com.iflytek.app_student.modules.speech_homework.event.PlaybackEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.ChapterMediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishChapterReportLineView;
import com.iflytek.app_student.tmp.StuConstant;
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

public class EnglishChapterReportActivity extends BaseMvpActivity {

    /**
     * Intent extra keys shared by the two start methods and initData; KEY_FROM holds FROM_MODEL or
     * FROM_WEB and selects the mode.
     */
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_JSON = "key_json";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    public static final String KEY_FROM = "key_from";
    public static final int FROM_MODEL = 0;
    public static final int FROM_WEB = 1;
    public static final String KEY_WEB_URL_LIST = "key_web_url_list";
    /**
     * Holds one EnglishChapterReportLineView per answer, added in answer order, so child i is the
     * view for answer i; playback code finds lines by this position.
     */
    private LinearLayout lineContainer;

    private SpeechCardContentModel speechCard;
    private JSONObject reportJson;
    /**
     * The overall score, truncated toward zero from the report's double; it picks the rank band in
     * initView and is passed on in every EvaluateReportEvent.
     */
    private int score;
    private JSONArray answerList;
    private int index;
    private int totalSize;

    private boolean isPlaying = false;
    /**
     * Index of the line being played, or -1 after the user or onPause stops playback; it is only
     * meaningful while isPlaying is true.
     */
    private int playingIndex = 0;
    public static final String TAG = "EnglishChapterReportActivity";
    private int fromType = FROM_MODEL;
    /**
     * Audio URL for each answer line in web mode, read by position in addReportLines; it is never
     * null after initData, because a missing extra is replaced by an empty list.
     */
    private List<String> webUrls = new ArrayList<>();

    /**
     * Launches model mode, where the card travels as a Serializable extra and is later updated and
     * handed back in events; reportJson must parse as a JSON object with a non-empty answerList,
     * or initData closes the screen.
     */
    public static void startWithModel(Context context, int index, int totalSize, SpeechCardContentModel model, String reportJson) {
        Intent intent = new Intent(context, EnglishChapterReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_MODEL);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_JSON, reportJson);
        context.startActivity(intent);
    }

    /**
     * Launches web mode with no card; webUrls is read by position, one URL per answer line, so it
     * has to line up with answerList.
     */
    public static void startWithWebUrls(Context context, int index, int totalSize, String reportJson, ArrayList<String> webUrls) {
        Intent intent = new Intent(context, EnglishChapterReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_WEB);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_JSON, reportJson);
        intent.putStringArrayListExtra(KEY_WEB_URL_LIST, webUrls);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter_report;
    }

    @Override
    public void initData() {
        // Any exception here, including a missing JSON string, is swallowed and leaves reportJson
        // or answerList null, so the check below shows a toast and finishes.
        try {
            Intent intent = getIntent();
            fromType = intent.getIntExtra(KEY_FROM, FROM_MODEL);
            speechCard = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
            String jsonString = intent.getStringExtra(KEY_JSON);
            reportJson = new JSONObject(jsonString);
            // optDouble yields NaN when score is absent or not numeric, and casting NaN to int
            // gives 0, so such a report ranks as unqualified; 87.9 becomes 87, which falls in the
            // band below 90.
            score = (int) reportJson.optDouble("score");
            answerList = reportJson.optJSONArray("answerList");
            index = intent.getIntExtra(KEY_INDEX, 0);
            totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        } catch (Exception e) {
        }
        // Without at least one answer there are no lines to show or play, so the screen closes;
        // the return also skips reading webUrls.
        if (reportJson == null || answerList == null || answerList.length() == 0) {
            ToastHelper.showToast(this, "没有报告数据");
            finish();
            return;
        }
        // Only web mode uses webUrls; model mode keeps the empty list.
        if (fromType != FROM_MODEL) {
            webUrls = getIntent().getStringArrayListExtra(KEY_WEB_URL_LIST);
            if (webUrls == null) {
                webUrls = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText("课文练习");
        lineContainer = $(R.id.ll_list);
        addReportLines();
        // Bands by truncated score: below 60 greys every decoration and swaps the ribbon; 60 to 79
        // greys the centre and right smiles and the light; 80 to 89 greys only the right smile and
        // the light; 90 and up keeps the layout's defaults. A score of 75 lands in the second
        // band.
        if (score < 60) {//不合格
            $(R.id.iv_leaf_left).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.mipmap.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_unqualified);
            $(R.id.iv_ribbon).setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (score < 80) {//及格
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_qualified);
        } else if (score < 90) {//良好
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_good);
        } else {//优秀
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_excellent);
        }

        TextView redoView = $(R.id.tv_redo);
        TextView finishView = $(R.id.tv_finish);
        // Web mode turns both buttons into previous and next page moves and leaves the actual
        // navigation to whoever handles PageNavigateEvent.
        if (fromType == FROM_WEB) {
            redoView.setText("返回上一项");
            finishView.setText("继续下一项");
            // Previous is hidden on the first item and next on the last; with index 0 and
            // totalSize 3 only next shows, and with index 2 only previous shows.
            redoView.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            finishView.setVisibility(index >= (totalSize - 1) ? View.GONE : View.VISIBLE);
            // A single item has nowhere to go, so the whole button row is hidden rather than just
            // the two buttons.
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }
            redoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PageNavigateEvent(index, 2));
                    finish();
                }
            });
            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving on is blocked while the homework is past its end time; the dialog is
                    // shown instead of the page move.
                    if (!showEndTimeDialogIfExpired()) {
                        EventBus.getDefault().post(new PageNavigateEvent(index, 1));
                        finish();
                    }
                }
            });
        } else {
            // In model mode the right button reads as next until the last item, where it reads as
            // submit; with totalSize 4, submit appears only at index 3.
            finishView.setText(index < totalSize - 1 ? "继续下一项" : "提交作业");
            redoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the current result with code 5 before reopening EnglishChapterActivity
                    // for the same item; unlike the other exits, the card's audio paths are not
                    // synced first.
                    EventBus.getDefault().post(new EvaluateReportEvent(
                            5,
                            index,
                            score,
                            reportJson.toString(),
                            speechCard));
                    EnglishChapterActivity.start(
                            EnglishChapterReportActivity.this,
                            speechCard,
                            index,
                            totalSize);
                    finish();
                }
            });
            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last item checks the end time; earlier items post code 1 and close
                    // even when the homework has expired.
                    if (index < totalSize - 1) {
                        syncCardAudioPaths();
                        EventBus.getDefault().post(new EvaluateReportEvent(
                                1,
                                index,
                                score,
                                reportJson.toString(),
                                speechCard));
                        finish();
                    } else {
                        if (!showEndTimeDialogIfExpired()) {
                            // Card audio paths are copied from the report before posting, so the
                            // card in the event carries this report's line paths.
                            syncCardAudioPaths();
                            EventBus.getDefault().post(new EvaluateReportEvent(
                                    2,
                                    index,
                                    score,
                                    reportJson.toString(),
                                    speechCard));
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
     * Returns true and shows a one-button notice when the homework state code is 5, make-up is not
     * allowed and the end time in milliseconds has passed; callers then stay on this screen. The
     * state comes from StuConstant statics, so it reflects whatever was last stored there.
     */
    private boolean showEndTimeDialogIfExpired() {
        if (StuConstant.hwStateCode == 5
                && !StuConstant.isAllowMakeUp
                && StuConstant.end_time < System.currentTimeMillis()) {
            CommonDialog commonDialog = DialogHelper.newInstanceOneKey(
                    "温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)),
                    "确定");
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    // Confirming only posts a refresh request; this screen itself stays open.
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "english_chapter_report");
            return true;
        }
        return false;
    }

    @Override
    public void initEvent() {
        // The toolbar back icon repeats onBackPressed: it syncs the card, posts code 4 and closes.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncCardAudioPaths();
                EventBus.getDefault().post(new EvaluateReportEvent(
                        4,
                        index,
                        score,
                        reportJson.toString(),
                        speechCard));
                finish();
            }
        });
    }

    private void addReportLines() {
        // Each line gets its answer index and JSON, so a click reports the same position that
        // getChildAt later uses.
        for (int i = 0; i < answerList.length(); i++) {
            EnglishChapterReportLineView lineView = new EnglishChapterReportLineView(this);
            lineView.bind(i, answerList.optJSONObject(i));
            lineView.setVoiceClickListener(voiceListener);
            // In web mode each line's audio path is set to the matching URL, so webUrls needs an
            // entry for every answer.
            if (fromType == FROM_WEB) {
                lineView.setVoicePath(webUrls.get(i));
            }
            lineView.setMode(fromType);
            lineContainer.addView(lineView);
        }
    }

    private VoiceClickListener voiceListener =
            new VoiceClickListener() {
                @Override
                public void onVoiceClick(int index, String path) {
                    // A line's path may hold several comma-separated files, which the service
                    // receives as one list.
                    ArrayList<String> paths = splitPaths(path);
                    if (isPlaying && playingIndex != index) {
                        ChapterMediaService.stop(EnglishChapterReportActivity.this);
                        ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).stopPlay();
                        playingIndex = index;
                        isPlaying = true;
                        ChapterMediaService.start(EnglishChapterReportActivity.this, paths, TAG);
                        ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).startPlay();
                    } else if (isPlaying) {//停止播放
                        isPlaying = false;
                        ChapterMediaService.stop(EnglishChapterReportActivity.this);
                        ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).stopPlay();
                        playingIndex = -1;
                    } else {
                        playingIndex = index;
                        isPlaying = true;
                        ChapterMediaService.start(EnglishChapterReportActivity.this, paths, TAG);
                        ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).startPlay();
                    }
                }
            };

    /**
     * Does not call super, so leaving always goes through the sync and the code 4 event before
     * finish.
     */
    @Override
    public void onBackPressed() {
        syncCardAudioPaths();
        EventBus.getDefault().post(new EvaluateReportEvent(
                4,
                index,
                score,
                reportJson.toString(),
                speechCard));
        finish();
    }

    /**
     * Playback never continues in the background: pausing stops the service and resets the line
     * view, so on return every line is idle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying) {
            isPlaying = false;
            ChapterMediaService.stop(EnglishChapterReportActivity.this);
            ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).stopPlay();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        // Stops the service even when nothing is playing, so no playback outlives the screen.
        ChapterMediaService.stop(this);
    }

    @Subscribe
    public void onMediaServiceEvent(PlaybackEvent event) {
        // Events carry the tag given to ChapterMediaService.start; events with any other tag are
        // ignored.
        if (!event.getTag().equals(TAG)) {
            return;
        }
        // code 3 ends the current line's playback: go on with the next line
        if (event.getCode() == PlaybackEvent.CODE_COMPLETE) {
            if (playingIndex < answerList.length() - 1) {
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).stopPlay();
                playingIndex++;
                isPlaying = true;
                // Web mode takes the next paths from webUrls, as addReportLines does; model mode
                // reads them from the answer JSON.
                ArrayList<String> paths = splitPaths(fromType == FROM_WEB
                        ? webUrls.get(playingIndex)
                        : answerList.optJSONObject(playingIndex).optString("path"));
                ChapterMediaService.start(EnglishChapterReportActivity.this, paths, TAG);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).startPlay();
            } else {//停止播放
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).stopPlay();
                isPlaying = false;
            }
        }
    }

    /**
     * Splits on commas into a mutable list: "a.mp3,b.mp3" gives two entries, a path without commas
     * gives one, and a null argument throws.
     */
    private ArrayList<String> splitPaths(String pathArray) {
        String[] test = pathArray.split(",");
        ArrayList<String> paths = new ArrayList<>();
        for (String path : test) {
            paths.add(path);
        }
        return paths;
    }

    private void syncCardAudioPaths() {
        // Only model mode has a card. Card content i takes the path of answer i, so the two lists
        // are paired by position.
        if (speechCard == null || CommonUtils.isEmpty(speechCard.getCardContents())) return;
        List<AppQuestionDTOBean> question = speechCard.getCardContents();
        for (int i = 0; i < question.size(); i++) {
            question.get(i).setLocalAudioUrl(answerList.optJSONObject(i).optString("path"));
        }
    }

    /**
     * Lets each line view report a tap with its answer index and path.
     */
    public interface VoiceClickListener {
        void onVoiceClick(int index, String path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
