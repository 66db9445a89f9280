/*
 * Backs a RecyclerView of activity news, one HDNewsInfo per row, showing the title, creation time,
 * image, an expired tag and an unread dot. Pages come in through addData. getFirstId and getLastId
 * read the two ends of the list, giving the caller the ids it pages from. A row click marks the
 * item read and reports it through HDNewsAdapterListener. clear and addData only change the list,
 * so the caller has to notify the RecyclerView afterwards.
 */
package com.iflytek.elpmobile.apppocket.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.news.model.HDNewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息列表，按id分页：下拉取第一条之前的，上拉取最后一条之后的
 */
public class HDNewsAdapter extends RecyclerView.Adapter<HDNewsAdapter.Holder> {

    public interface HDNewsAdapterListener {
        void onNewsClick(int pos, HDNewsInfo news);
    }

    /**
     * This is the only backing list. An index here is the adapter position, and addData keeps the
     * order described above it.
     */
    private final List<HDNewsInfo> data = new ArrayList<HDNewsInfo>();
    private final HDNewsAdapterListener listener;

    public HDNewsAdapter(HDNewsAdapterListener listener) {
        this.listener = listener;
    }

    public void clear() {
        data.clear();
    }

    /**
     * 比当前第一条新的放在前面，其余接在后面
     */
    public void addData(List<HDNewsInfo> news) {
        // Example: the list holds ids [10, 9] and news brings [12, 11, 8]. 12 and 11 are above 10
        // and go into newer, and 8 is appended, giving [12, 11, 10, 9, 8]. On an empty list the
        // first incoming item is appended and then serves as the reference for the rest.
        List<HDNewsInfo> newer = new ArrayList<HDNewsInfo>();
        for (HDNewsInfo info : news) {
            if (!data.isEmpty() && info.getId() > getFirstId()) {
                newer.add(info);
            } else {
                data.add(info);
            }
        }
        data.addAll(0, newer);
    }

    public int getFirstId() {
        // -1 signals an empty list; getLastId uses the same convention.
        return data.isEmpty() ? -1 : data.get(0).getId();
    }

    public int getLastId() {
        return data.isEmpty() ? -1 : data.get(data.size() - 1).getId();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_hd_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final HDNewsInfo news = data.get(position);
        holder.titleView.setText(news.getTitle());
        holder.timeView.setText(news.getCreateTime());
        holder.expiredView.setVisibility(news.isExpired() ? View.VISIBLE : View.GONE);
        holder.unreadView.setVisibility(news.isRead() ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(news.getImageUrl(), holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread dot only changes when this row is bound again.
                news.setRead(true);
                // getAdapterPosition gives the row's current position, not the one at bind time,
                // because rows can move after binding.
                listener.onNewsClick(holder.getAdapterPosition(), news);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView timeView;
        View expiredView;
        View unreadView;

        Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_news_image);
            titleView = (TextView) itemView.findViewById(R.id.txt_news_title);
            timeView = (TextView) itemView.findViewById(R.id.txt_news_time);
            expiredView = itemView.findViewById(R.id.txt_news_expired);
            unreadView = itemView.findViewById(R.id.img_news_unread);
        }
    }
}
