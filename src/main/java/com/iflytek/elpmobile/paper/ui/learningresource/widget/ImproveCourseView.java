/*
 * Shows a header row and a horizontal strip of videos requested by play count, and opens the video
 * study screen when the header's detail text is clicked. The constructor inflates the layout,
 * reads the child id and grade code, and then binds the views. That order matters because binding
 * sets the tip icon from a preference whose key uses childId. requestData starts the video
 * request. Its callback either fills the strip or hides it, and reports the outcome to the
 * refreshable base class on every path. The header row calls back into onItemClick with its title
 * text, which is matched against COURSE_TYPE_NAME.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.log.AppLogUtils;
import com.loopj.android.http.RequestHandle;

import java.util.List;

/**
 * 精品微课
 */
public class ImproveCourseView extends BaseRefreshableLinearLayout implements ImproveStudyItemView.ItemClickListener {
    private static final String MODULE_NAME = "improve_course";

    /**
     * Number of videos asked for in each refresh; passed to requestVideosByPlayCount as the page
     * size.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Must equal the header row's XML title text, because onItemClick compares the clicked title
     * with it and ignores any other value.
     */
    private static final String COURSE_TYPE_NAME = "精品微课";

    private ImproveStudyHorizontalScrollView videoScrollView;
    private ImproveStudyItemView videoAboveView;

    /**
     * Both stay empty strings when reading user info fails. childId is part of the free-video
     * preference key, and gradeCode is sent with the video request.
     */
    private String childId;
    private String gradeCode;

    public ImproveCourseView(Context context) {
        this(context, null);
    }

    public ImproveCourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveCourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(context, AppResources.Layout.improve_course_view, this);
        // Must run before bindViews, since bindViews calls updateFreeVideoState, which builds its
        // preference key from childId.
        loadUserInfo();
        bindViews(view);
    }

    private void bindViews(View v) {
        this.videoAboveView = (ImproveStudyItemView) v.findViewById(AppResources.Id.video_above_view);
        this.videoScrollView = (ImproveStudyHorizontalScrollView) v.findViewById(AppResources.Id.id_horizontalScrollView_video);
        this.videoAboveView.setItemClickListener(this);
        updateFreeVideoState();
    }

    /**
     * 更新免费体验券状态
     * 经验大会员，金牌大会员同步隐藏
     */
    private void updateFreeVideoState() {
        // Experience and gold VIP users never see the free-video tip. Everyone else sees it unless
        // the per-child flag has been stored as false, with true as the default. For example,
        // child id 42 reads the key KEY_IS_FREE_VIDEO_BOX_NO_CLICK42.
        if (CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip()) {
            videoAboveView.setTipIcon(false, AppResources.Drawable2.paper_ic_free_video);
        } else {
            boolean isVisible = PreferenceUtils.getBoolean("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + childId, true);
            videoAboveView.setTipIcon(isVisible, AppResources.Drawable2.paper_ic_free_video);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Reset first so that a failed read leaves empty strings. If getChildId succeeds and
        // getGradeCode then throws, childId keeps its new value and gradeCode stays empty.
        gradeCode = "";
        childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
            gradeCode = CommonUserInfo.getGradeCode();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void loadVideoPositions() {
        // Whatever manager this key returns is cast to NetworkManager; any other type would throw
        // ClassCastException here.
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        networkManager.requestVideosByPlayCount(gradeCode, PAGE_SIZE, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                boolean isSuccess = false;
                try {
                    // A parse error, or a result that is not a String, lands in the catch below,
                    // so the refresh is still reported rather than left pending.
                    List<VideoPositionInfo> videoPositionInfos = VideoPositionInfo.toVideoPositionInfoList((String) result);
                    // The context is cast to Activity, so this view must live in an Activity.
                    // Views are touched only while that Activity is not finishing.
                    if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                        // A null or empty list leaves the strip's visibility unchanged and is
                        // reported as a failed refresh.
                        if (videoPositionInfos != null && videoPositionInfos.size() > 0) {
                            isSuccess = true;
                            videoScrollView.setVisibility(View.VISIBLE);
                            videoScrollView.showVideos(videoPositionInfos);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Reached on every path, including after an exception, so the base class always
                // learns the outcome.
                notifyRefreshComplete(isSuccess);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                notifyRefreshComplete(false);
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                    // Only the failure path hides the strip; a successful but empty response does
                    // not.
                    videoScrollView.setVisibility(View.GONE);
                }
            }
        }, true);
    }

    @Override
    public RequestHandle requestData() {
        loadVideoPositions();
        // The request is started, but no RequestHandle is handed back to the caller.
        return null;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void onItemClick(String contentName) {
        // The entry is logged and the "more" click recorded before VideoStudyActivity starts with
        // an empty intent.
        if (COURSE_TYPE_NAME.equals(contentName)) {
            AppLogUtils.Reporter.reportVideoStudyEntry(getContext());
            Intent intent = new Intent();
            OperateRecord.recordCourseMoreClick();
            VideoStudyActivity.start(getContext(), intent);
        }
    }
}
