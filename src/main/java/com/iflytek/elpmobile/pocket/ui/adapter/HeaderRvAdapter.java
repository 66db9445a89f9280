/*
 * Base class for RecyclerView adapters that show a header with a title, a subtitle and highlighted
 * text before their items. It supplies a default header holder and binds the header from the
 * stored fields. It implements none of onCreateViewHolder, onBindViewHolder or getItemCount, so
 * concrete subclasses must provide those along with the two abstract item hooks.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.List;

/**
 * 用于加载HeadView的Adapter
 *
 * @param <T> 泛型
 */
public abstract class HeaderRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and may be null if the caller passes null.
     */
    protected List<T> items;
    private Context context;
    protected String title; // 标题
    protected String subtitle; // 副标题
    /**
     * A SpannableString, so styled spans carry through to the header's text view.
     */
    protected SpannableString highlight;

    public HeaderRvAdapter(Context context, String title, String subtitle, SpannableString highlight, List<T> items) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.highlight = highlight;
        this.items = items;
    }

    /**
     * Replaces every field at once but does not call notifyDataSetChanged; the caller must
     * refresh.
     */
    protected void setData(Context context, String title, String subtitle, SpannableString highlight, List<T> items) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.highlight = highlight;
        this.items = items;
    }

    // 创建默认HeaderView,复写增加自定义View
    protected HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(PocketResources.Layout.item_super_value_head, parent, false);
        return new HeaderViewHolder(view);
    }

    // 绑定默认数据，复写绑定数据绑定自定义数据
    protected void bindHeader(RecyclerView.ViewHolder holder) {
        // The cast assumes the holder came from createHeaderHolder; an override that returns a
        // different holder type needs a matching bindHeader override.
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.titleView.setText(title);
        viewHolder.subtitleView.setText(subtitle);
        viewHolder.headView.setText(highlight);
    }

    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView headView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(PocketResources.Id.user_name_tv);
            subtitleView = (TextView) itemView.findViewById(PocketResources.Id.invitation_to_user_tv);
            headView = (TextView) itemView.findViewById(PocketResources.Id.list_head_tv);
        }
    }
}
