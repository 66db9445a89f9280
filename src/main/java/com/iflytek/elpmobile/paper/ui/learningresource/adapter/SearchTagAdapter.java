/*
 * Builds the search suggestion list: a header row and a wrapping tag row for hot words, then a
 * header row and a tag row for search history, each pair present only when its list has entries.
 * setSearchData rebuilds viewTypes, the ordered list of row kinds that drives the item count and
 * view types, so no rows appear until it is called. Each tag is a TextView whose tag holds its
 * index; the click listeners look the word up in the current list, pass it to SearchSelectListener
 * and log the click. The history header's delete button calls OnHistoryClearListener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.FlowLayout;
import com.iflytek.elpmobile.paper.ui.search.SearchSelectListener;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int VIEW_TYPE_POPULAR = 1;
    private static final int VIEW_TYPE_TAGS = 2;
    private static final int VIEW_TYPE_HISTORY = 3;
    private static final int VIEW_TYPE_HISTORY_TAGS = 4;
    /**
     * One entry per row, in display order; position N shows the row kind stored at index N.
     */
    private List<Integer> viewTypes = new ArrayList<>();
    private List<String> hotWords;
    private List<String> historyWords;
    private SearchSelectListener selectListener;

    private String pageId;
    private int pageType;
    /**
     * The first argument is kept as pageId for all logging; the type is logged only with hot-word
     * clicks.
     */
    public SearchTagAdapter(String as,int type,OnHistoryClearListener listener) {
        this.pageId = as;
        this.pageType = type;
        this.deleteListener = listener;
    }

    /**
     * Example: an empty hot list and three history words give viewTypes [3, 4], so there are two
     * rows, the history header and one flow row holding all three tags.
     */
    public void setSearchData(List<String> hotWordsData, List<String> historyWordsData) {
        hotWords = hotWordsData;
        historyWords = historyWordsData;
        viewTypes.clear();
        if (hotWordsData != null && hotWordsData.size() > 0) {
            viewTypes.add(VIEW_TYPE_POPULAR);
            viewTypes.add(VIEW_TYPE_TAGS);
        }
        if (historyWordsData != null && historyWordsData.size() > 0) {
            viewTypes.add(VIEW_TYPE_HISTORY);
            viewTypes.add(VIEW_TYPE_HISTORY_TAGS);
        }
        // A full refresh is needed because the number and kinds of rows can change completely.
        notifyDataSetChanged();
    }

    public void setSelectListener(SearchSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // Only the four kinds added by setSearchData reach this switch; both tag kinds share one
        // FlowLayout layout and differ only in their holder class.
        switch (viewType) {
            case VIEW_TYPE_POPULAR:
                view = layoutInflater.inflate(R.layout.secret_paper_search_tag_item_popular, parent, false);
                holder = new PopularViewHolder(view);
                break;
            case VIEW_TYPE_TAGS:
                FlowLayout tagRoot = (FlowLayout) layoutInflater.inflate(R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                holder = new TagViewHolder(tagRoot);
                break;
            case VIEW_TYPE_HISTORY:
                view = layoutInflater.inflate(R.layout.secret_paper_search_tag_item_history, parent, false);
                holder = new HistoryHeaderViewHolder(view);
                break;
            case VIEW_TYPE_HISTORY_TAGS:
                FlowLayout historyRoot = (FlowLayout) layoutInflater.inflate(R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                holder = new HistoryTagViewHolder(historyRoot);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind; both tag rows are rebuilt from their list on every
        // bind.
        if (holder instanceof TagViewHolder) {
            FlowLayout layout = ((TagViewHolder) holder).flowLayout;
            fillFlowLayout(layout, hotWords, hotWordClickListener);
        } else if (holder instanceof HistoryTagViewHolder) {
            FlowLayout layout = ((HistoryTagViewHolder) holder).flowLayout;
            fillFlowLayout(layout, historyWords, historyClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public void onClick(View v) {
        // Only the history delete button is wired to this listener; the listener is optional, but
        // the delete is logged either way.
        if(v.getId() == R.id.search_history_delete){
            if(deleteListener != null){
                deleteListener.onClearHistory();
            }
            OperateRecord.recordHistoryDelete(pageId);
        }
    }

    private View.OnClickListener hotWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index was stored by fillFlowLayout and is read against the list current at click
            // time, which matches the views as long as each new list goes through setSearchData.
            int index = (int)v.getTag();
            String tag = hotWords.get(index);
            if(selectListener != null) {
                selectListener.onSelected(tag);
            }
            OperateRecord.recordHotWordClick(pageId, pageType, tag);
        }
    };

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int)v.getTag();
            String tag = historyWords.get(index);
            if(selectListener != null) {
                selectListener.onSelected(tag);
            }
            // History clicks are logged with the page id only, without the page type or the word.
            OperateRecord.recordHistoryWordClick(pageId);
        }
    };

    private OnHistoryClearListener deleteListener;
    public interface OnHistoryClearListener {
        void onClearHistory();
    }

    public class PopularViewHolder extends BaseTagViewHolder {

        public PopularViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class TagViewHolder extends BaseTagViewHolder {
        public FlowLayout flowLayout;
        public TagViewHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView;
        }

    }

    public class HistoryHeaderViewHolder extends BaseTagViewHolder {

        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            // The delete button is wired once when the holder is created, not on each bind.
            itemView.findViewById(R.id.search_history_delete).setOnClickListener(SearchTagAdapter.this);
        }

    }

    public class HistoryTagViewHolder extends BaseTagViewHolder {

        private FlowLayout flowLayout;

        public HistoryTagViewHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView;
        }

    }

    /**
     * Fills one flow row with a TextView per word, each tagged with its list index and sharing one
     * click listener.
     */
    private FlowLayout fillFlowLayout(FlowLayout layout, List<String> data, View.OnClickListener listener) {
        // Old tags are removed first so that a recycled row being bound again does not collect
        // duplicates.
        layout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(layout.getContext());

        for(int i=0; i<data.size(); i++){
            TextView textView = (TextView) layoutInflater.inflate(R.layout.secret_paper_search_tag_item_list, layout, false);

            textView.setOnClickListener(listener);
            String content = data.get(i);
            // long words are cut to 10 characters
            if(content.length() > 10){
                textView.setText(content.substring(0,10) + "...");
            }else {
                textView.setText(content);
            }
            textView.setTag(i);
            layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return layout;
    }
}
