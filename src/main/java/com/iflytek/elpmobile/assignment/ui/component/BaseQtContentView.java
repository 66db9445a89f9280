/*
 * A scrollable view that shows one question's stem, answer area and extra material. The
 * constructors inflate a shared layout, cache the child views and register this view as the click
 * listener. bind() stores the question, accessory and vacation video packages, then runs
 * setupContent, renderAccessory and the micro-video list in that order; subclasses supply
 * renderQuestion, renderAccessory and renderPackages. Clicks go through onClick to sharing, error
 * feedback, praise or tread, and opening the comments page. The praise and tread handlers read
 * questionInfo or accessoryInfo, so bind must run before the user can tap them.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.util.ReportUtil;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoUtils;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.StudyCardUtils;
import com.iflytek.elpmobile.framework.settings.StudentSettings;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Subclasses fill the question-specific parts through the three abstract render hooks at the end
 * of the class.
 */
public abstract class BaseQtContentView extends ScrollView implements View.OnClickListener {
    protected QuestionInfo questionInfo;
    protected AccessoryInfo accessoryInfo;
    protected ArrayList<VacationVideoPackageInfo> packageList;
    /**
     * Starts as Study until bind replaces it; shouldShowEvaluate decides the evaluate bar from
     * this value.
     */
    protected ActivityType activityType = ActivityType.Study; // 做题界面类型

    /**
     * Set by bind and sent as the page-style half of the shared content string in shareQuestion.
     */
    private String sourceTag;

    private LinearLayout rootLayout;
    private FontModeHtmlTextView stemDescView;
    protected LinearLayout optionsLayout;
    protected LinearLayout parseLayout;
    private FontModeTextView askButton;
    /**
     * Created on the first feedback tap and reused afterwards, so only one dialog instance exists
     * per view.
     */
    private ErrorFeedBackDialog errorFeedBackDialog;

    protected RelativeLayout vipGuideLayout; // 购买VIP提示
    private FontModeTextView vipGuideButton; // VIP引导按钮

    protected FontModeHtmlTextView rightAnswerView; // 标准答案
    protected FontModeHtmlTextView answerParseView; // 答案解析
    protected FontModeTextView errorBackButton; // 问题反馈
    protected LinearLayout videoParseLayout; // 视频解析
    protected LinearLayout videoListLayout; // 微视频列表容器

    // 辅导
    protected LinearLayout helpLayout;

    protected LinearLayout videoShowLayout; // 视频讲解
    protected HorizontalListView vacationVideoListView; // 假期视频包列表
    protected LinearLayout videoParseShowView; // 视频讲解
    protected HorizontalListView vacationVideoParseListView; // 假期包讲解
    /**
     * Only built in setupContent when packageList is non-null; updateVacationPackages checks it
     * for null before notifying.
     */
    protected VacationVideoAdapter vacationVideoAdapter;

    protected LinearLayout evaluateLayout; // 评价按钮
    private ImageView praiseIcon;
    private TextView praiseContent;
    private ImageView treadIcon;
    private TextView treadContent;
    private TextView treadComments;

    public BaseQtContentView(Context context) {
        super(context);
        // Both constructors go through initViews, so each child field is set before any other
        // method can run.
        initViews(null);
    }

    public BaseQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    @SuppressLint("NewApi")
    private void initViews(AttributeSet attrs) {
        // Inflating with this as the parent attaches the layout directly, which is why the
        // findViewById calls below can search this view.
        LayoutInflater.from(getContext()).inflate(R.layout.assignment_qt_content_view, this);

        rootLayout = (LinearLayout) findViewById(R.id.qt_content_root);

        stemDescView = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
        // Each FontModeHtmlTextView gets initView before any HTML text is set on it in
        // setupContent or the subclasses.
        stemDescView.initView();
        optionsLayout = (LinearLayout) findViewById(R.id.layout_options);
        parseLayout = (LinearLayout) findViewById(R.id.layout_parse_view);
        videoParseLayout = (LinearLayout) findViewById(R.id.layout_video_parse);
        videoListLayout = (LinearLayout) findViewById(R.id.layout_videolist);
        helpLayout = (LinearLayout) findViewById(R.id.layout_help);
        videoShowLayout = (LinearLayout) findViewById(R.id.video_show_layout);
        vacationVideoListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_listview);
        videoParseShowView = (LinearLayout) findViewById(R.id.video_parse_show_view);
        vacationVideoParseListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_parse_listview);

        vipGuideLayout = (RelativeLayout) findViewById(R.id.qt_content_parser_vip_guide);
        vipGuideButton = (FontModeTextView) findViewById(R.id.answer_parser_vip_guide_btn);
        vipGuideButton.setOnClickListener(this);

        rightAnswerView = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
        rightAnswerView.initView();
        answerParseView = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
        answerParseView.initView();
        askButton = (FontModeTextView) findViewById(R.id.btn_ask_casper);
        askButton.setOnClickListener(this);
        errorBackButton = (FontModeTextView) findViewById(R.id.btn_error_back);
        errorBackButton.setOnClickListener(this);

        evaluateLayout = (LinearLayout) findViewById(R.id.layout_evaluate);
        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseContent = (TextView) findViewById(R.id.praise_content);
        treadIcon = (ImageView) findViewById(R.id.tread_icon);
        treadContent = (TextView) findViewById(R.id.tread_content);
        treadComments = (TextView) findViewById(R.id.tread_comments);
        praiseIcon.setOnClickListener(this);
        treadIcon.setOnClickListener(this);
        praiseContent.setOnClickListener(this);
        treadContent.setOnClickListener(this);
        treadComments.setOnClickListener(this);
        // The click listeners are all this view; onClick tells the sources apart by view id.
        setVerticalScrollBarEnabled(false);
    }

    /**
     * 刷新题
     */
    public void bind(String sourceTag, ActivityType activityType, QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
                     ArrayList<VacationVideoPackageInfo> packageList) {
        this.sourceTag = sourceTag;
        this.activityType = activityType;
        this.questionInfo = questionInfo;
        this.accessoryInfo = accessoryInfo;
        this.packageList = packageList;
        // setupContent runs before renderAccessory, and renderQuestion is only reached inside
        // setupContent when accessoryInfo is non-null.
        setupContent();
        renderAccessory();

        // 微视频讲解
        if (questionInfo.hasVideoParse()) {
            videoParseLayout.setVisibility(View.VISIBLE);
            // Old items are cleared first, so binding the view again for another question does not
            // stack duplicate video rows.
            videoListLayout.removeAllViews();
            for (int i = 0; i < questionInfo.getVideoParse().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.mircovideo_list_item, null);
                videoListLayout.addView(view);
                VideoItemHolder holder = new VideoItemHolder();
                // The index is kept in the tag so the click listener can look up the same entry in
                // questionInfo.getVideoParse() later.
                holder.position = i;
                holder.titleView = (TextView) view.findViewById(R.id.txt_microvideo_title);
                holder.thumbView = (ImageView) view.findViewById(R.id.img_microvideo_thumb);

                holder.titleView.setText(questionInfo.getVideoParse().get(i).getTitle());
                ImageLoader.getInstance().displayImage(questionInfo.getVideoParse().get(i).getThumbnail(), holder.thumbView);
                view.setTag(holder);
                view.setOnClickListener(new MicroVideoClickListener());
            }
        }
    }

    public static class VideoItemHolder {
        TextView titleView;
        ImageView thumbView;
        int position;
    }

    /**
     * Reads questionInfo when the click happens, so after a rebind a tap uses the newly bound
     * question's video list.
     */
    public class MicroVideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VideoItemHolder holder = (VideoItemHolder) v.getTag();
            String videoUrl = questionInfo.getVideoParse().get(holder.position).getUrl();
            if (videoUrl.endsWith("")) {
                MicroVideoUtils.playMicroVideo(getContext(), questionInfo.getVideoParse().get(holder.position).getUrl(),
                        ActivityType.Parse.toString());
            } else {
                playVideo(videoUrl);
            }
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频地址
     */
    protected void playVideo(final String videoUrl) {
        // A null or empty URL does nothing. Without a network a toast is shown. On Wi-Fi the
        // player opens directly; on other networks a confirm dialog appears first.
        if (!TextUtils.isEmpty(videoUrl)) {
            final Context context = getContext();
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isWifiConnected(context)) {
                    VideoPlayActivity.launch(context, videoUrl);
                } else {
                    MessageBox.createDialog(context, "", "", "",
                            context.getResources().getString(R.string.str_nowifi_tip), new MessageBox.Callback2() {
                                @Override
                                public void commandHandler() {
                                    VideoPlayActivity.launch(context, videoUrl);
                                }
                            }, new MessageBox.Callback2() {
                                // The cancel callback is empty, so dismissing the dialog just
                                // leaves the player closed.
                                @Override
                                public void commandHandler() {

                                }
                            }, false);
                }
            } else {
                CustomToast.show(context, "", 2000);
            }
        }
    }

    public void updateVacationPackages(ArrayList<VacationVideoPackageInfo> packages) {
        // The field is always replaced. The adapter is notified and renderPackages runs only when
        // an adapter exists and the new list has at least one entry.
        this.packageList = packages;
        if (vacationVideoAdapter != null && packageList != null && packageList.size() > 0) {
            vacationVideoAdapter.notifyDataSetChanged();
            // 刷新视频包内容
            renderPackages();
        }
    }

    private void setupContent() {
        // With a null accessoryInfo nothing here runs: the stem, evaluate bar, package list and
        // renderQuestion are all skipped.
        if (null != accessoryInfo) {
            if (TextUtils.isEmpty(accessoryInfo.getDesc())) {
                stemDescView.setVisibility(View.GONE);
            } else {
                // The category name is put in grey brackets before the description; for example,
                // category X gives the bracketed X in grey, followed by the desc HTML.
                String prefix = String.format("<font color=\"#c5c9ce\">【%s】</font>", questionInfo.getSection().getCategoryName());
                stemDescView.setHtmlText(prefix + accessoryInfo.getDesc());
            }
            evaluateLayout.setVisibility(shouldShowEvaluate() ? View.VISIBLE : View.GONE);
            // With a null packageList the package area's visibility is left unchanged and no
            // adapter is made.
            if (null != packageList) {
                videoShowLayout.setVisibility(View.VISIBLE);
                // 列表数据处理
                vacationVideoAdapter = new VacationVideoAdapter(getContext(), packageList);
                vacationVideoListView.setupAdapter(vacationVideoAdapter);
                vacationVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item click listener reads the packageList field, so it sees lists
                        // swapped in by updateVacationPackages. A bought package plays its URL;
                        // otherwise the pay dialog opens for its branch.
                        if (packageList.get(position).isbuy()) {
                            playVideo(packageList.get(position).getUrl());
                        } else {
                            VacationPayDialog.showPayDialog(getContext(), packageList.get(position).getBranchInfo(), "VacationHomeWorkStudyActivity");
                        }
                    }
                });
            }
            // 渲染题干内容
            renderQuestion();

        }
    }

    private void shareQuestion() {
        // Taps less than 500 ms after the previous one are ignored. The timestamp is refreshed
        // even on an ignored tap, so a steady series of taps under 500 ms apart keeps being
        // dropped.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000 / 2) {
            lastClickTime = time;
            return;
        }
        lastClickTime = time;

        String topicId = accessoryInfo.getTopicId();
        String pageStyle = sourceTag;
        // The content joins the topic id and source tag with a divider marker; for example, topic
        // 123 and tag T give "123[divide]T".
        String content = String.format("%s[divide]%s", topicId, pageStyle);

        try {
            EnumContainer.SharedType sharedType = EnumContainer.SharedType.st_AskForDevice;

            // Captures this view as an image for sharing. Catching OutOfMemoryError as well turns
            // a failed bitmap capture into a toast instead of a crash.
            ShareHelper.share(getContext(), sharedType, DefaultImageLoader.captureView(this), content);
        } catch (Exception | OutOfMemoryError e) { //处理OutOfMemoryError的情况
            CustomToast.show(getContext(), "操作失败，请重试", 2000);
        }
    }

    private void showErrorFeedback(String topicId) {
        // A second tap while the dialog is still showing does nothing. After the dialog closes,
        // the same instance is reopened for the given topic.
        if (errorFeedBackDialog == null) {
            errorFeedBackDialog = new ErrorFeedBackDialog(getContext());
            errorFeedBackDialog.showForQuestion(topicId);
        } else {
            if (!errorFeedBackDialog.isShowing()) {
                errorFeedBackDialog.showForQuestion(topicId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ask_casper) {
            shareQuestion();
            // 上报
            ReportUtil.report2("");
        }
        if (v.getId() == R.id.btn_error_back) {
            // Feedback takes the topic id from questionInfo, while sharing and praise or tread
            // take it from accessoryInfo.
            showErrorFeedback(questionInfo.getTopicId());
            // 上报
            ReportUtil.report2("");
        }
        if (v.getId() == R.id.answer_parser_vip_guide_btn) {
            Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
        }

        if (v.getId() == R.id.praise_content || v.getId() == R.id.praise_icon) {
            praise();
            //上报
            ReportUtil.report2("");
        }
        if (v.getId() == R.id.tread_content || v.getId() == R.id.tread_icon) {
            tread();
            //上报
            ReportUtil.report2("");
        }
        if (v.getId() == R.id.tread_comments) {
            openComments();
        }
    }

    private void praise() {
        // Praise and tread set both icons and both labels, so the two always show opposite states.
        // Praise also hides the comments link.
        praiseIcon.setBackgroundResource(R.drawable.question_good_pressed);
        praiseContent.setTextColor(getResources().getColor(R.color.color_ff6d51));
        treadIcon.setBackgroundResource(R.drawable.question_bad_normal);
        treadContent.setTextColor(getResources().getColor(R.color.color_c5c9ce));
        treadComments.setVisibility(View.GONE);
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // Sends like=true with the user's token and topic id. The callback is null, so the
        // highlighted state stays even if the request fails.
        networkManager.changeTopicLike(
                UserManager.getInstance().getToken(), accessoryInfo.getTopicId(), true, null);
    }

    private void tread() {
        treadIcon.setBackgroundResource(R.drawable.question_bad_pressed);
        treadContent.setTextColor(getResources().getColor(R.color.color_3586eb));
        // Only the tread state shows the comments link, which leads to openComments.
        treadComments.setVisibility(View.VISIBLE);
        praiseIcon.setBackgroundResource(R.drawable.question_good_normal);
        praiseContent.setTextColor(getResources().getColor(R.color.color_c5c9ce));
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.changeTopicLike(
                UserManager.getInstance().getToken(), accessoryInfo.getTopicId(), false, null);
    }

    private void openComments() {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        // The comment page URL comes from the shared preferences under COMMENT_TOPIC_URL, with a
        // built-in default.
        String urlStr = StudentSettings.sharedPreferences.getString("COMMENT_TOPIC_URL", "http://www.sojump.com/jq/7065779.aspx");
        it.setData(Uri.parse(urlStr));
        try {
            getContext().startActivity(it);
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public void setDayMode(boolean isDayMode) {
        // Night mode also dims the ask button to 0.6 alpha and the VIP guide to 0.5; day mode
        // restores both to fully opaque.
        if (isDayMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            askButton.setAlpha(1.0f);
            vipGuideLayout.setAlpha(1.0f);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            askButton.setAlpha(0.6f);
            vipGuideLayout.setAlpha(0.5f);
        }
    }

    // 是否显示评价按钮
    protected boolean shouldShowEvaluate() {
        // Card study shows the evaluate bar only when the accessory is not a card accessory; every
        // other type not listed, such as Parse, hides it.
        return activityType == ActivityType.Study || activityType == ActivityType.HomeWork
                || activityType == ActivityType.Summary || activityType == ActivityType.KnowledgePass
                || activityType == ActivityType.PK
                || activityType == ActivityType.Vacation
                || (activityType == ActivityType.CardStudy && !StudyCardUtils.isCardAccessory(accessoryInfo));
    }

    protected abstract void renderQuestion();

    protected abstract void renderAccessory();

    protected abstract void renderPackages();

    /**
     * Time of the last share tap in milliseconds. Starting at 0 means the first tap always passes
     * the 500 ms check.
     */
    private long lastClickTime = 0;
}
