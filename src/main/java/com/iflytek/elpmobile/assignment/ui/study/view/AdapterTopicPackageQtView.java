/*
 * Abstract scrolling view that renders one topic: its stem, options, answer photo and parse
 * section, with subclasses supplying bindOptions and bindParseView. Only the constructor taking a
 * TopicDetail and a position calls initViews. initViews inflates the layout, looks up the
 * children, wires the photo, correct and reupload buttons to onClick, sets the day/night
 * background and ends with refreshViews. Answer photos are loaded through ImageLoader2 with this
 * view as the listener. The tag on photoImage holds the outcome, 1 after success or the
 * failed-image drawable id after failure or cancel, so onClick knows whether to retry or open the
 * full-size viewer.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.ui.component.HorizontalListView;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pigai.PigaiPlugin;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The view is its own click listener and its own image-loading listener, so every photo load it
 * starts reports back into the callbacks further down.
 */
public abstract class AdapterTopicPackageQtView extends ScrollView implements View.OnClickListener, ImageLoadingListener {

    /** 主容器 */
    protected LinearLayout contentRoot;
    /** 题干 */
    protected FontModeHtmlTextView stemDesc;
    /** 选项 */
    protected LinearLayout optionsLayout;
    /** 图片 */
    protected ImageView resultImage;
    /** 答案 */
    protected FontModeHtmlTextView rightAnswer;
    /** 答案容器 */
    protected LinearLayout answerLayout;
    /** 解析容器 */
    protected LinearLayout parseLayout;
    /** 文本解析 */
    protected FontModeHtmlTextView answerParse;
    /** 视频解析 */
    protected LinearLayout videoParseView;
    /** id显示 */
    protected TextView topicIdText;
    /** 视频列表 */
    protected HorizontalListView videoParseList;
    /** 显示用户图片 */
    protected LinearLayout photoLayout;
    /** 图片添加按钮 */
    protected ImageView photoButton;
    /** 显示用户上传的图片 */
    protected ImageView photoImage;
    /** 重新上传 */
    protected Button reuploadButton;
    /** 图片提示信息 */
    protected TextView photoTipsText;
    /** 批改布局 */
    protected LinearLayout correctLayout;
    /** 批改按钮 */
    protected ImageView correctButton;
    /** 展示结果布局 */
    protected LinearLayout resultLayout;

    /** 题目详细信息 */
    protected TopicDetail topicDetail;
    /** 视频解析适配 */
    protected VacationVideoAdapter optionAdapter;
    /** 题目序号 */
    protected int position;

    /** 重新拍照 */
    public interface OnReuploadListener {
        void onReupload(AdapterTopicPackageQtView view);
    }

    /**
     * Null until setReuploadListener is called; taps on the photo and reupload buttons do nothing
     * before then.
     */
    private OnReuploadListener reuploadListener;

    public void setReuploadListener(OnReuploadListener listener) {
        this.reuploadListener = listener;
    }

    /**
     * This constructor and the AttributeSet one below do not call initViews, so the child view
     * fields and topicDetail stay null.
     */
    public AdapterTopicPackageQtView(Context context) {
        super(context);
    }

    /**
     * The topic and position are assigned before initViews because bindTopic reads both while
     * building the stem.
     */
    public AdapterTopicPackageQtView(Context context, TopicDetail detail, int position) {
        super(context);
        this.topicDetail = detail;
        this.position = position;
        initViews();
    }

    public AdapterTopicPackageQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.assignment_adapter_topic_package_qt_view, this);
        contentRoot = (LinearLayout) findViewById(AppResources.id.qt_content_root);

        stemDesc = (FontModeHtmlTextView) findViewById(AppResources.id.txt_stem_desc);
        // Each FontModeHtmlTextView gets initView right after lookup, before any subclass or
        // bindTopic sets HTML text on it.
        stemDesc.initView();
        rightAnswer = (FontModeHtmlTextView) findViewById(AppResources.id.txt_right_answer);
        rightAnswer.initView();
        answerParse = (FontModeHtmlTextView) findViewById(AppResources.id.txt_answer_parse);
        answerParse.initView();

        answerLayout = (LinearLayout) findViewById(AppResources.id.layout_answer);
        optionsLayout = (LinearLayout) findViewById(AppResources.id.layout_options);
        parseLayout = (LinearLayout) findViewById(AppResources.id.layout_parse_view);
        resultImage = (ImageView) findViewById(AppResources.id.img_result);

        videoParseView = (LinearLayout) findViewById(AppResources.id.video_parse_show_view);
        topicIdText = (TextView) findViewById(AppResources.id.txt_topic_id);
        videoParseList = (HorizontalListView) findViewById(AppResources.id.layout_vacation_video_parse_listview);

        photoLayout = (LinearLayout) findViewById(AppResources.id.layout_photo);
        photoButton = (ImageView) findViewById(AppResources.id.btn_photo);
        photoImage = (ImageView) findViewById(AppResources.id.img_photo);
        reuploadButton = (Button) findViewById(AppResources.id.btn_reupload);
        photoTipsText = (TextView) findViewById(AppResources.id.txt_photo_tips);

        correctLayout = (LinearLayout) findViewById(AppResources.id.layout_correct);
        correctButton = (ImageView) findViewById(AppResources.id.btn_correct);

        resultLayout = (LinearLayout) findViewById(AppResources.id.layout_get_result);

        photoButton.setOnClickListener(this);
        correctButton.setOnClickListener(this);
        reuploadButton.setOnClickListener(this);

        // The preference key and its day-mode default match the answer sheet, so both show the
        // same mode when opened.
        boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
        if(dayMode) {
            contentRoot.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
        } else {
            contentRoot.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
        }
        setVerticalScrollBarEnabled(false);
        // 刷新显示界面
        refreshViews();
    }

    /**
     * 刷新View
     */
    protected void refreshViews() {
        // bindTopic runs first and calls the subclass's bindOptions partway through, then
        // bindParseView runs. bindParseView runs even when topicDetail is null, because only
        // bindTopic checks for null.
        bindTopic();
        bindParseView();
    }

    /**
     * 获取答题信息
     * */
    public TopicDetail getTopicDetail() {
        return topicDetail;
    }

    /**
     *  展示用户答案图片
     * */
    public void showUserAnswerPhoto() {
        // With an answer URL, the photo replaces the add button and reupload is offered. With an
        // empty URL only a toast is shown and the views are left unchanged.
        if(!TextUtils.isEmpty(topicDetail.getUserAnswerUrl())) {
            photoImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(topicDetail.getUserAnswerUrl(),
                    photoImage, buildPhotoOptions(), this);
            photoButton.setVisibility(View.GONE);
            reuploadButton.setVisibility(View.VISIBLE);
            // The tag is set to 1 before loading finishes. onLoadingFailed or onLoadingCancelled
            // overwrites it with the failed-image id, so the last callback decides what a tap
            // does.
            photoImage.setTag(1);

            photoImage.setOnClickListener(this);
        } else {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定内容
     */
    private void bindTopic() {
        // With no topic nothing here is bound, leaving the inflated layout's defaults in place.
        if (topicDetail != null) {
            if (TextUtils.isEmpty(topicDetail.getDesc())) {
                stemDesc.setVisibility(GONE);
            } else {
                String tagHtml = String.format("<font color=\"#c5c9ce\">【%s】</font>",topicDetail.getSection().getCategoryName());
                // The number is computed first because + runs left to right: position 2 with
                // category name X and description D gives "3" followed by the grey 【X】 tag, then
                // D.
                stemDesc.setHtmlText(position + 1 + "" + tagHtml + topicDetail.getDesc());
            }

            // 设置question_id
            if(!TextUtils.isEmpty(topicDetail.getTopicNum())){
                topicIdText.setText(""+topicDetail.getTopicNum());
                topicIdText.setVisibility(View.VISIBLE);
            }else{
                topicIdText.setVisibility(View.GONE);
            }

            bindOptions();

            // 判断是否为拍照题
            if (99 == topicDetail.getQuality()&&topicDetail.getTopicSource().equals("")) {
                // 已有用户答案图片
                if (!TextUtils.isEmpty(topicDetail.getUserAnswerUrl())) {
                    // 显示图片
                    photoImage.setVisibility(View.VISIBLE);
                    ImageLoader2.displayImage(topicDetail.getUserAnswerUrl(),
                            photoImage, buildPhotoOptions(), this);
                    photoButton.setVisibility(View.GONE);
                }
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定选项
     */
    protected abstract void bindOptions();

    /**
     * 绑定解析
     */
    protected abstract void bindParseView();

    /**
     * 绑定选项点击监听
     */
    public void setOptionItemListener(OptionItemView.OnOptionSelectedListener answerChangeListener) {

    }

    /**
     * 通知视图在夜间模式和日间模式变化调整UI
     */
    public void setDayMode(boolean isDayMode){
        if(isDayMode) {
            contentRoot.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
        } else {
            contentRoot.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
        }
    }

    @Override
    public void onClick(View v) {
        // Both the add-photo and reupload buttons call the same listener with this view, so the
        // listener gets the topic through getTopicDetail.
        if(v.getId() == AppResources.id.btn_reupload || v.getId() == AppResources.id.btn_photo) {
            if(reuploadListener != null) {
                reuploadListener.onReupload(AdapterTopicPackageQtView.this);
            }
        } else if(v.getId() == AppResources.id.img_photo) {
            // A null tag, meaning no load has been started, makes the tap do nothing. The
            // failed-image id retries the load, and 1 opens the full-size viewer.
            Object tag = photoImage.getTag();
            if(tag != null && ((Integer)tag).equals(AppResources.drawable.photo_loading_failed)) {
                if(!TextUtils.isEmpty(topicDetail.getUserAnswerUrl())) {
                    ImageLoader2.displayImage(topicDetail.getUserAnswerUrl(), photoImage,
                            buildPhotoOptions(), this);
                }
            } else if(tag != null && ((Integer)tag).equals(1)){
                if(!TextUtils.isEmpty(topicDetail.getUserAnswerUrl())) {
                    // 大图显示
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("img", topicDetail.getUserAnswerUrl());
                    intent.putExtra("cache", true);
                    ((Activity)getContext()).startActivity(intent);
                    ((Activity)getContext()).overridePendingTransition(com.iflytek.elpmobile.framework.AppResources.anim.zoomin, 0);
                }
            }
        } else if(v.getId() == AppResources.id.btn_correct) {

            // 获取批改插件
            PigaiPlugin pigaiPlugin = (PigaiPlugin) PlugActivator.getInstance()
                    .getPlugin(7);
            // The plugin returned by PlugActivator for id 7 is cast to PigaiPlugin and opened with
            // this topic's pigai instance id.
            pigaiPlugin.showCorrection(getContext(), topicDetail.getPigaiInstanceId());
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 显示失败图片
        CustomToast.show(getContext(), "",
                2000);
        // After a failure the tag holds the failed-image id, so the next tap on the photo retries
        // the load instead of opening the viewer.
        photoImage.setOnClickListener(this);
        photoImage.setTag(AppResources.drawable.photo_loading_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Success sets tag 1, so a tap opens the full-size viewer. Reupload is offered only while
        // the topic is unsubmitted and its source is the empty string.
        photoImage.setTag(1);
        photoImage.setOnClickListener(this);
        // 显示重新上传
        if(isEditable() && topicDetail.getTopicSource().equals("")) {
            reuploadButton.setVisibility(VISIBLE);
            reuploadButton.setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // 显示失败图片
        CustomToast.show(getContext(), "",
                2000);
        // A cancelled load is handled the same way as a failure, so a tap retries it.
        photoImage.setOnClickListener(this);
        photoImage.setTag(AppResources.drawable.photo_loading_failed);
    }

    /**
     * 播放视频
     */
    protected void playVideo(final String url) {
        // An empty URL does nothing. Without a network only a toast is shown. On a connection that
        // is not Wi-Fi, the user confirms in a dialog, where the first callback plays and the
        // second does nothing. On Wi-Fi the video plays at once.
        if(!TextUtils.isEmpty(url)) {
            final Context context = getContext();
            // 没有网络
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CustomToast.show(context, "",
                        2000);
            } else {
                // 非WIFI
                if (!NetworkUtils.isWifiConnected(context)) {
                    // 显示对话框
                    MessageBox.createDialog(context, "", "", "",
                            context.getResources().getString(AppResources.string.str_nowifi_tip),
                            new MessageBox.Callback2() {

                                @Override
                                public void commandHandler() {
                                    VideoPlayActivity.launch(context, url);
                                }
                            }, new MessageBox.Callback2() {

                                @Override
                                public void commandHandler() {
                                }
                            }, false);
                } else {
                    VideoPlayActivity.launch(context, url);
                }
            }
        }
    }

    /**
     * 是否可以编辑
     * */
    protected boolean isEditable() {
        // A topic stays editable until it is submitted.
        return !topicDetail.isSubmit();
    }

    /**
     * 创建配置
     * */
    private DisplayImageOptions buildPhotoOptions() {
        // An empty URI or a failed load shows the failed-image drawable, and a placeholder shows
        // while loading. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000×1000
        // photo takes about 2 MB rather than 4 MB. EXIF orientation is applied when decoding.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(AppResources.drawable.photo_loading_failed)
                .showImageOnFail(AppResources.drawable.photo_loading_failed)
                .showImageOnLoading(AppResources.drawable.photo_loading)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
