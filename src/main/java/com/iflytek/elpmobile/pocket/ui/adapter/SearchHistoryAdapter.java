/*
 * Lists search-history keywords as clickable text items in a RecyclerView and reports the tapped
 * keyword to a registered listener. The keyword list is held by reference and may be null, which
 * shows no items. setKeywords swaps the list and redraws every row. Each bind sets the keyword
 * text and a fresh click listener on its TextView.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount counts null as zero items.
     */
    private List<String> keywords;
    private OnSearchHistoryClickListener listener;


    public void setOnSearchHistoryClickListener(OnSearchHistoryClickListener listener) {
        // Optional; taps are ignored while it is null.
        this.listener = listener;
    }

    public SearchHistoryAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    /**
     * Swaps the list reference without copying and triggers a full rebind, so null clears the
     * list.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateKeywordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryViewHolder holder, int position) {
        bindKeyword(holder, position);
    }

    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @NonNull
    public SearchHistoryViewHolder inflateKeywordHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(PocketResources.Layout.item_search_history, null);
        return new SearchHistoryViewHolder(itemView);
    }

    public void bindKeyword(@NonNull SearchHistoryViewHolder holder, final int position) {
        holder.keywordText.setText(keywords.get(position));
        // The listener looks up keywords.get(position) when the tap happens, so it reports
        // whatever keyword sits at that index in the current list.
        holder.keywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeywordClick(keywords.get(position));
                }
            }
        });
    }

    public interface OnSearchHistoryClickListener {
        void onKeywordClick(String keyword);
    }

    /**
     * Holds the single keyword TextView, found once when the holder is created.
     */
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView keywordText;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(PocketResources.Id.search_item_tv);
        }
    }
}
