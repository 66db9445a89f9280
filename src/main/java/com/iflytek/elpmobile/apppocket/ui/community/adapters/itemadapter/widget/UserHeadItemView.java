/*
 * Top part of a thread row, showing the author's avatar, name, optional level and the time since
 * the post was created. updateView fills these from the thread's user and extraData. Tapping the
 * avatar opens the author's personal homepage when a user id is present.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.base.CircularImage;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.utils.CommunityImageOptions;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帖子头部：作者头像、昵称、等级、时间；点击头像进入个人主页
 */
public class UserHeadItemView extends DefaultIconItemView implements View.OnClickListener {
    private CircularImage avatarView;
    private TextView nameView;
    private TextView levelView;
    private TextView timeView;

    public UserHeadItemView(Context context, Object type, ItemListener itemListener) {
        super(context, type, itemListener);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_head, this);
        avatarView = (CircularImage) findViewById(R.id.thread_list_item_head_icon);
        nameView = (TextView) findViewById(R.id.thread_list_item_head_name);
        levelView = (TextView) findViewById(R.id.thread_list_item_head_level);
        timeView = (TextView) findViewById(R.id.thread_list_item_head_time);
        // Only the avatar opens the homepage; the name and time do not react to taps.
        avatarView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // Nothing is drawn when the thread or its author is missing.
        if (mThreadInfo == null || mThreadInfo.user == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(mThreadInfo.user.avatar, avatarView,
                CommunityImageOptions.getAvatarImageOptions());
        nameView.setText(mThreadInfo.user.userName);
        // A level of "5" shows as "Lv.5". An empty or missing level hides the view, so a reused
        // row shows no level.
        if (mThreadInfo.extraData != null && !TextUtils.isEmpty(mThreadInfo.extraData.scoreLevel)) {
            levelView.setVisibility(VISIBLE);
            levelView.setText("Lv." + mThreadInfo.extraData.scoreLevel);
        } else {
            levelView.setVisibility(GONE);
        }
        // Text for the gap between the app's current time and createTime, produced by
        // DateTimeUtils.
        timeView.setText(DateTimeUtils.getTimeDiffText(AppInfo.getCurrTime(), mThreadInfo.createTime));
    }

    @Override
    public void onClick(View v) {
        // Needs a non-empty user id; otherwise the tap is ignored.
        if (mThreadInfo != null && mThreadInfo.user != null && !TextUtils.isEmpty(mThreadInfo.user.userId)) {
            PersonalHomepageActivity.launch(getContext(), mThreadInfo.user.userId);
        }
    }
}
