/*
 * Backs a thread list in which each row is a ThreadItemContainer made of a user header, a content
 * part picked by content type, and an action bar. setThreads replaces the rows and sets how many
 * leading rows are pinned; addThreads appends. Both mark each ThreadInfo read or unread from the
 * local read-record table before adding it. The view type is the ContentType ordinal, so a
 * recycled row always has the same content part as the thread it is rebound to. Rows report edits
 * through onItemChanged, which redraws the whole list.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.db.PostReadRecordTable;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.ThreadItemContainer;
import com.iflytek.elpmobile.apppocket.ui.community.model.Board;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表：每条由ThreadItemContainer按帖子类型组装；前topCount条显示置顶标记
 */
public class ThreadListAdapter extends BaseAdapter implements ItemListener {
    private final Context context;
    private final List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
    /**
     * Shared with every container created here; this class itself never writes to it.
     */
    private final SparseBooleanArray readStates = new SparseBooleanArray();
    /**
     * Passed to each container in two argument positions.
     */
    private final boolean homeMode;
    private final Board board;
    /**
     * Number of leading rows that bindThread marks as pinned.
     */
    private int topCount;

    public ThreadListAdapter(Context context, boolean homeMode, Board board) {
        this.context = context;
        this.homeMode = homeMode;
        this.board = board;
    }

    /**
     * Clears before appending, and addThreads sends the single change notification.
     */
    public void setThreads(List<ThreadInfo> list, int topCount) {
        threads.clear();
        this.topCount = topCount;
        addThreads(list);
    }

    public void addThreads(List<ThreadInfo> list) {
        if (list != null) {
            // The table is looked up by the name "postList", and each thread's read flag is set
            // from its id before it is added.
            PostReadRecordTable table = (PostReadRecordTable) AppEngine.getInstance().getDBManager().getTable("postList");
            for (ThreadInfo info : list) {
                info.setIsRead(table.isRead(info.id));
                threads.add(info);
            }
        }
        // Notifies even when the list is null, so setThreads(null, n) redraws an empty list.
        notifyDataSetChanged();
    }

    public List<ThreadInfo> getThreads() {
        return threads;
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public ThreadInfo getItem(int position) {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to threads across reloads.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of ContentType values, which covers every ordinal getItemViewType can
        // return.
        return CommunityItemViewHelpler.ContentType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the thread's content JSON again on every call.
        return CommunityItemViewHelpler.getContentType(threads.get(position)).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadInfo info = threads.get(position);
        ThreadItemContainer container = (ThreadItemContainer) convertView;
        if (container == null) {
            // The content type is fixed when the container is built. Reuse depends on ListView
            // recycling only rows with the same view type.
            container = new ThreadItemContainer(context, CommunityItemViewHelpler.HeadType.USER,
                    CommunityItemViewHelpler.getContentType(info), CommunityItemViewHelpler.BottomType.ACTION,
                    this, homeMode, readStates, homeMode, board);
        }
        container.bindThread(info, position, topCount);
        return container;
    }

    @Override
    public void onItemChanged(int position, ThreadInfo threadInfo) {
        // Ignores the arguments and redraws every visible row.
        notifyDataSetChanged();
    }
}
