/*
 * Action bar under a thread row, showing the bound thread's like count, reply count and favorite
 * state. Like toggles through a server request and changes the thread only on success. Favorite
 * goes only from off to on: it is set locally at once and handed to addToCollection. After either
 * change the row redraws and tells the item listener the row's position.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 帖子底部：点赞数（可点赞/取消）、回复数、收藏
 */
public class BottomActionItemView extends ImageItemView implements View.OnClickListener {
    private TextView likeView;
    private TextView replyView;
    private TextView collectView;

    public BottomActionItemView(Context context, Object type, ItemListener itemListener) {
        super(context, type, itemListener);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_bottom, this);
        likeView = (TextView) findViewById(R.id.thread_list_item_like);
        replyView = (TextView) findViewById(R.id.thread_list_item_reply);
        collectView = (TextView) findViewById(R.id.thread_list_item_collect);
        likeView.setOnClickListener(this);
        // Only like and collect take taps; the reply count is display only.
        collectView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        if (mThreadInfo == null) {
            return;
        }
        likeView.setText((mThreadInfo.like ? "已赞 " : "赞 ") + mThreadInfo.likeCount);
        replyView.setText("回复 " + mThreadInfo.replyCount);
        collectView.setText(mThreadInfo.favorite ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        if (mThreadInfo == null) {
            return;
        }
        if (v == likeView) {
            like();
        } else if (v == collectView && !mThreadInfo.favorite) {
            // The flag is set right away, without waiting on any result from addToCollection.
            mThreadInfo.favorite = true;
            addToCollection(mThreadInfo);
            updateView();
            if (mItemListener != null) {
                mItemListener.onItemChanged(mPosition, mThreadInfo);
            }
        }
    }

    private void like() {
        // 请求返回时本条可能已复用给别的帖子，改的是点赞时的那条
        final ThreadInfo info = mThreadInfo;
        final int position = mPosition;
        // Computed from the captured thread rather than whatever thread the row shows when the
        // callback runs.
        final boolean like = !info.like;
        AppEngine.getInstance().getNetworkManager().likePost(getContext(), info.id, like,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        info.like = like;
                        // For example, likeCount 3 becomes 4 on like and returns to 3 on unlike.
                        info.likeCount += like ? 1 : -1;
                        // Redraws whatever thread the row now holds. The listener call with the
                        // captured position lets the adapter redraw the row of the thread that
                        // actually changed.
                        updateView();
                        if (mItemListener != null) {
                            mItemListener.onItemChanged(position, info);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(getContext(), errorMsg, 2000);
                    }
                });
    }
}
