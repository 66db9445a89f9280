/*
 * Middle part of a thread row: title, text body and up to three thumbnails. updateView parses the
 * thread's content as JSON on each call; when that returns null, the raw string is shown as text
 * and every thumbnail is hidden. The title turns grey when the thread is marked read or the shared
 * readStates is true for this row's position.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;

/**
 * 帖子内容：标题、正文摘要和最多三张缩略图；已读的标题变灰
 */
public class ContentItemView extends ImageItemView {
    private TextView titleView;
    private TextView contentView;
    /**
     * Three fixed slots; images past the third are not shown.
     */
    private ImageView[] thumbViews;
    /**
     * Keyed by list position, so a true entry greys whichever thread currently sits at that
     * position.
     */
    private SparseBooleanArray readStates;

    public ContentItemView(Context context, Object type, ItemListener itemListener, SparseBooleanArray readStates) {
        super(context, type, itemListener);
        this.readStates = readStates;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_content, this);
        titleView = (TextView) findViewById(R.id.thread_list_item_title);
        contentView = (TextView) findViewById(R.id.thread_list_item_content);
        thumbViews = new ImageView[]{(ImageView) findViewById(R.id.thread_list_item_img1),
                (ImageView) findViewById(R.id.thread_list_item_img2),
                (ImageView) findViewById(R.id.thread_list_item_img3)};
    }

    @Override
    public void updateView() {
        if (mThreadInfo == null) {
            return;
        }
        titleView.setText(mThreadInfo.title);
        titleView.setVisibility(TextUtils.isEmpty(mThreadInfo.title) ? GONE : VISIBLE);
        // For example, an unread thread at position 4 with readStates true at 4 is still drawn
        // grey.
        boolean read = mThreadInfo.isRead() || (readStates != null && readStates.get(mPosition));
        titleView.setTextColor(read ? Color.parseColor("#999999") : Color.parseColor("#333333"));

        ThreadInfo.Content content = ThreadInfo.getContentFormJson(mThreadInfo.content);
        contentView.setText(content == null ? mThreadInfo.content : content.content);
        // For example, two images fill slots 0 and 1 and hide slot 2. Every slot is set explicitly
        // because rows are reused.
        for (int i = 0; i < thumbViews.length; i++) {
            if (content != null && content.images != null && i < content.images.size()) {
                thumbViews[i].setVisibility(VISIBLE);
                loadThumbnail(thumbViews[i], mThreadInfo, content.images.get(i));
            } else {
                thumbViews[i].setVisibility(GONE);
            }
        }
    }
}
