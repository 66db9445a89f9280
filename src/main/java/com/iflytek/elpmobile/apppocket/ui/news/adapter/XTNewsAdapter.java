/*
 * Backs a RecyclerView of system news, one XTNewsInfo per row, showing source, creation time,
 * summary and an unread dot. addData appends items in the order given and clear empties the list.
 * Neither one notifies the RecyclerView, so the caller must do it. A click marks the item read and
 * passes its current adapter position and the item to XTNewsAdapterListener.
 */
package com.iflytek.elpmobile.apppocket.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.news.model.XTNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表：来源、时间、内容，未读显示红点
 */
public class XTNewsAdapter extends RecyclerView.Adapter<XTNewsAdapter.Holder> {

    public interface XTNewsAdapterListener {
        void onNewsClick(int pos, XTNewsInfo news);
    }

    private final List<XTNewsInfo> data = new ArrayList<XTNewsInfo>();
    private final XTNewsAdapterListener listener;

    public XTNewsAdapter(XTNewsAdapterListener listener) {
        this.listener = listener;
    }

    public void clear() {
        data.clear();
    }

    public void addData(List<XTNewsInfo> news) {
        // Items are appended with no id check, so the same item added twice appears twice.
        data.addAll(news);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_xt_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final XTNewsInfo news = data.get(position);
        holder.sourceView.setText(news.getSource());
        holder.timeView.setText(news.getCreateTime());
        holder.summaryView.setText(news.getSummary());
        // The red dot shows while the item is unread. After a click sets read, only a later bind
        // of this row hides the dot.
        holder.unreadView.setVisibility(news.isRead() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news.setRead(true);
                listener.onNewsClick(holder.getAdapterPosition(), news);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up its child views once, so every later bind reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView timeView;
        TextView summaryView;
        View unreadView;

        Holder(View itemView) {
            super(itemView);
            sourceView = (TextView) itemView.findViewById(R.id.txt_news_source);
            timeView = (TextView) itemView.findViewById(R.id.txt_news_time);
            summaryView = (TextView) itemView.findViewById(R.id.txt_news_summary);
            unreadView = itemView.findViewById(R.id.img_news_unread);
        }
    }
}
