/*
 * Shows a course's score leaderboard: a header with the course title and lesson progress, a list
 * of the top entries, and a bar with the current user's own rank, name, score and photo. start
 * packs the course data into an Intent; onCreate reads it back, builds the views and fetches the
 * board through the shared request manager. The JSON reply fills mineInfo and topList, and these
 * two fields decide the empty-state prompt and whether tapping the user's own bar opens
 * MyScoreBoardActivity. A failed request hides the content and offers a refresh that repeats the
 * same request.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.adapter.ScoreBoardAdapter;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardInfo;
import com.iflytek.elpmobile.pocket.ui.widget.ScoreBoardHeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the back button, the rule icon and the user's own score bar.
 */
public class StudentScoreBoardActivity extends BaseActivity implements View.OnClickListener {
    private ScoreBoardHeadView scoreBoardHead;

    private TextView headTitleView;
    private RelativeLayout headLeftView;
    private RelativeLayout contentView;

    private String courseId;
    private String courseTitle;
    private int goneCourseNum;
    private int totalCourseNum;

    private ExceptionalSituationPromptView promptView;
    private ListView listView;
    private ScoreBoardAdapter listAdapter;

    private LinearLayout myScoreLayout;
    private TextView scoreRankView;
    private TextView userNameView;
    private TextView myScoreView;
    private ImageView userPhotoView;

    /**
     * Starts empty and backs the adapter until a successful load hands topList to it.
     */
    private List<StudentScoreBoardDetailInfo> scoreBoardList = new ArrayList<>();
    /**
     * Stays null until a reply has a non-empty top list; the empty check after parsing reads it,
     * so a reply without one leaves it null and ends on the empty prompt.
     */
    private List<StudentScoreBoardDetailInfo> topList;
    /**
     * Null until a reply carries a mine entry; onClick checks it before opening the personal
     * board.
     */
    private StudentScoreBoardDetailInfo mineInfo;

    private ImageView headRightImage;

    /**
     * The extra keys, spelled as here including "courseTittle", must match the ones
     * readIntentExtras reads, or the screen gets null titles and zero counts.
     */
    public static void start(Context context, String courseId, String courseTitle, int goneCourseNum, int totalCourseNum) {
        Intent intent = new Intent(context, StudentScoreBoardActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseTittle", courseTitle);
        intent.putExtra("goneCourseNum", goneCourseNum);
        intent.putExtra("totalCourseNum", totalCourseNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_student_score_board);

        // Extras are read before initViews because the header text is built from courseTitle and
        // the lesson counts.
        readIntentExtras();

        initViews();

        loadScoreBoard();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            courseTitle = intent.getStringExtra("courseTittle");
            // Missing counts default to 0, giving a header subtitle of 老师已讲0节 课程共0节.
            goneCourseNum = intent.getIntExtra("goneCourseNum", 0);
            totalCourseNum = intent.getIntExtra("totalCourseNum", 0);
        }
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) findViewById(PocketResources.Id.prompt_view);
        promptView.setPromptEnabled(true);
        headLeftView = (RelativeLayout) findViewById(PocketResources.Id.head_left_view);
        headLeftView.setOnClickListener(this);
        contentView = (RelativeLayout) findViewById(PocketResources.Id.content_view_Rl);

        headTitleView = (TextView) findViewById(PocketResources.Id.head_title);
        headTitleView.setText(getString(PocketResources.StringRes.str_p_score_board_tittle));
        headRightImage = (ImageView) findViewById(PocketResources.Id.head_right_img);
        headRightImage.setImageDrawable(getResources().getDrawable(PocketResources.DrawableRes2.go_to_see_rule_detail));
        headRightImage.setOnClickListener(this);

        scoreBoardHead = new ScoreBoardHeadView(this);
        // With goneCourseNum 3 and totalCourseNum 10 the subtitle reads 老师已讲3节 课程共10节.
        scoreBoardHead.setViewContent(courseTitle, "老师已讲" + goneCourseNum + "节 课程共" + totalCourseNum + "节");

        listView = (ListView) findViewById(PocketResources.Id.all_view_lv);
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers, and it scrolls with the list rows.
        listView.addHeaderView(scoreBoardHead);

        scoreRankView = (TextView) findViewById(PocketResources.Id.score_rank_tv);
        myScoreLayout = (LinearLayout) findViewById(PocketResources.Id.my_score_ll);
        myScoreLayout.setOnClickListener(this);
        userNameView = (TextView) findViewById(PocketResources.Id.student_user_name_tv);
        myScoreView = (TextView) findViewById(PocketResources.Id.my_score_tv);
        userPhotoView = (ImageView) findViewById(PocketResources.Id.student_user_photo);

        // The adapter first wraps the empty scoreBoardList; a successful load passes topList to it
        // through setData.
        listAdapter = new ScoreBoardAdapter(this, scoreBoardList);
        listView.setAdapter(listAdapter);
    }

    private void loadScoreBoard() {
        // The loading prompt stays up until one of the callbacks hides it or replaces it.
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppContext.getInstance().getNetworkManager().getScoreBoard(this, courseId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                promptView.hide();
                // Content is shown before parsing; the finally step below hides it again when no
                // top list was found.
                contentView.setVisibility(View.VISIBLE);
                // A reply that is not a String is not parsed, leaving the content visible without
                // the empty check.
                if (object != null && object instanceof String) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<StudentScoreBoardInfo>() {
                        }.getType();
                        StudentScoreBoardInfo entity = gson.fromJson(object.toString(), type);
                        if (entity != null) {
                            // The personal bar is filled only when the reply has a mine entry;
                            // otherwise its views keep what the layout gives them.
                            if (entity.getMine() != null) {
                                mineInfo = entity.getMine();
                                scoreRankView.setTextColor(Color.parseColor("#FFFFFF"));
                                scoreRankView.setText(mineInfo.getRank());
                                userNameView.setTextColor(Color.parseColor("#FFFFFF"));
                                userNameView.setText(mineInfo.getName());
                                myScoreView.setTextColor(Color.parseColor("#FFFFFF"));
                                myScoreView.setText(mineInfo.getScore());

                                ImageLoader2.displayImage(mineInfo.getUrl(), userPhotoView,
                                        ImageLoader2.createOptions(PocketResources.DrawableRes2.score_board_head_default));
                            }
                            // An empty or missing top list leaves both topList and the adapter
                            // untouched.
                            if (!ListUtils.isEmpty(entity.getTop())) {
                                topList = entity.getTop();
                                listAdapter.setData(topList);
                            }
                        }

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    } finally {
                        // Runs even when Gson throws, so a malformed reply with no earlier topList
                        // ends on the empty-score-board prompt.
                        updateEmptyState(ListUtils.isEmpty(topList));
                    }
                }
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                // On failure the content is hidden and the prompt's refresh action reruns
                // loadScoreBoard, which shows the loading state again.
                contentView.setVisibility(View.GONE);
                promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_network_error),
                        PocketResources.DrawableRes2.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadScoreBoard();
                            }
                        });
            }
        });
    }

    /**
     * True shows the empty-score-board prompt and hides the content; false only makes the content
     * visible.
     */
    private void updateEmptyState(boolean empty) {
        if (empty) {
            promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_empty_score_board),
                    PocketResources.DrawableRes2.exception_empty_score_board);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return super.onMessage(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PocketResources.Id.head_left_view) {
            finish();
        } else if (v.getId() == PocketResources.Id.head_right_img) {
            // Opens the rule page in PocketCourseDetailActivity without a course id.
            PocketCourseDetailActivity.launch(this, null, "http://www.learning-portal.example/apppocket/course/getScoreBoardRule");
        } else if (v.getId() == PocketResources.Id.my_score_ll) {
            // The personal board opens only for a ranked entry: rank and score must be present,
            // neither may be the placeholder "- -", and the score may not be "0". For example rank
            // "12" with score "85" opens it, while rank "- -" or score "0" makes the tap do
            // nothing.
            if (mineInfo != null && mineInfo.getRank() != null && !mineInfo.getRank().equals("- -")
                    && mineInfo.getScore() != null && !mineInfo.getScore().equals("- -") && !mineInfo.getScore().equals("0")) {
                MyScoreBoardActivity.start(this, courseId, mineInfo);
            }
        }
    }
}
