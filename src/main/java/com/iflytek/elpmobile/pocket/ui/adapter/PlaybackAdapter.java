/*
 * Shows the playback segments of a lesson as numbered cells, one per RoomAttachment item of the
 * ViewBaseAdapterEx base, and starts playback when a cell is tapped. createView builds each cell
 * as a bare TextView, bindItemView writes its 1-based number and stores the position as its tag,
 * and onClick reads that tag back to find the item. The chapter set through setChapter decides
 * between a web room page and PocketPlayBackActivity. The first tap also dispatches a message
 * through the app's message center unless setMessageSent has already marked it as sent.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;

/**
 * 课程回放目录内容列表适配器
 */
public class PlaybackAdapter extends ViewBaseAdapterEx implements View.OnClickListener {
    /**
     * Passed unchanged to PocketPlayBackActivity when the web room page is not used.
     */
    private String roomId; //房间id
    private String userId; //用户id
    /**
     * While null, taps always go to PocketPlayBackActivity with zero begin and end times and an
     * empty lesson id.
     */
    private ChapterInfo chapter; //课程信息
    /**
     * Once true, no further message is dispatched. It is set by setMessageSent or by the first
     * tap.
     */
    private boolean messageSent; //消息上传
    private OnPlaybackClickListener listener; //item点击回调

    public PlaybackAdapter(Context context, String roomId, String userId) {
        super(context);
        this.roomId = roomId;
        this.userId = userId;
    }

    public void setListener(OnPlaybackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setView(int position, View convertView, Object itemData) {
        bindItemView(position, convertView, (RoomAttachment) itemData);
    }

    public void setChapter(ChapterInfo chapter) {
        this.chapter = chapter;
    }

    public void setMessageSent(boolean messageSent) {
        this.messageSent = messageSent;
    }

    public void bindItemView(int position, View convertView, RoomAttachment itemData) {
        // The position tag is what onClick uses to find the item, so it must be set on every bind.
        // The cell text is position + 1, so position 0 shows "1".
        convertView.setTag(position);
        ((TextView)convertView).setText(String.valueOf(position + 1));
    }

    @Override
    public View createView(int position) {
        TextView textView = new TextView(mContext);
        // Text size is given in raw pixels taken from a dimension resource, not in sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(PocketResources.DimenRes.px28));
        textView.setTextColor(mContext.getResources().getColorStateList(
                PocketResources.Color2.lession_video_text_selector));
        textView.setBackgroundResource(PocketResources.DrawableRes2.bg_p_playback_item);
        textView.setGravity(Gravity.CENTER);

        // The same size is the fixed height and the minimum width, so each cell is at least square
        // and grows wider only for longer numbers.
        int size = mContext.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px110);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, size);
        textView.setMinWidth(size);
        textView.setMinHeight(size);
        textView.setLayoutParams(lp);
        // One shared listener, the adapter, handles every cell, and the tag tells cells apart.
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        RoomAttachment itemData = (RoomAttachment) getItem(position);

        //使用房间页面（二合一直播页）
        if(chapter != null && !TextUtils.isEmpty(chapter.roomViewUrl)
                && chapter.lession != null) {
            // Builds roomViewUrl + "?attachId=" + attach id + "&lessionId=" + lesson id. For
            // example, base B, attach A and lesson L give "B?attachId=A&lessionId=L".
            StringBuilder stringBuilder = new StringBuilder(chapter.roomViewUrl);
            stringBuilder.append("?").append("attachId=").append(itemData.getAttachId());
            stringBuilder.append("&").append("lessionId=").append(chapter.lession.getId());
            WebDetailActivity.launch(getContext(),stringBuilder.toString(),
                    mContext.getString(PocketResources.StringRes.str_p_course_play_back));
        } else {
            // These defaults are passed on when the chapter or its lesson is missing.
            long start = 0,end = 0;
            String lessionId = "";
            if(chapter != null && chapter.lession != null) {
                start = chapter.lession.getBeginTime();
                end = chapter.lession.getEndTime();
            }
            if(chapter != null && chapter.lession != null && !TextUtils.isEmpty(chapter.lession.getId())) {
                lessionId = chapter.lession.getId();
            }
            PocketPlayBackActivity.start(mContext,roomId,itemData.getNumber(),userId,
                    itemData.getToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
                    lessionId,start,end,chapter != null ? chapter.teacherName : null);
        }
        //计数时，发送消息提交观看接口
        if(!messageSent) {
            // The flag is set before dispatching, so one adapter sends at most one message until
            // setMessageSent(false) is called.
            messageSent = true;
            Message msg = Message.obtain();
            // Carries what code 20002, with the tapped item's lesson id as its object.
            msg.what = 20002;
            msg.obj = itemData.getLessionId();
            AppContext.getInstance().getMessageDispatcher().sendMessage(msg);
        }
        // The listener is told after playback has been launched and any message sent.
        if(listener != null) {
            listener.onItemClick();
        }

    }

    /**
     * 课程回放点击监听
     */
    public interface OnPlaybackClickListener {
        //点击某个课程条目
        void onItemClick();
    }
}
