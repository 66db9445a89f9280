/*
 * Lists catalog entries as tappable labels in a RecyclerView and keeps at most one code marked
 * selected. Each bound label carries its entry as a tag. A tap on the row container reads that tag
 * back, marks the entries whose code matches and clears the rest, then rebinds every row so
 * styleItem repaints them. The adapter works on the caller's list itself, so the isSelected flags
 * it sets can be read through getItems or the caller's own reference.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.ArrayList;
import java.util.List;

public class RecommendFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater = null;

    private List<RecCatalog.CatalogItem> items = new ArrayList<RecCatalog.CatalogItem>();

    public RecommendFilterAdapter(Context context,List<RecCatalog.CatalogItem> items){
        this.context = context;
        // Replaces the empty list above with the caller's list; a null list gives a count of 0.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecCatalog.CatalogItem catalogItem = items.get(position);
        FilterViewHolder viewHolder = (FilterViewHolder)holder;
        viewHolder.nameView.setText(catalogItem.name);
        // The tag lets the holder's click handler find the entry currently bound to this row,
        // since holders are reused for other positions.
        viewHolder.nameView.setTag(catalogItem);
        styleItem(catalogItem.isSelected,viewHolder.nameView);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = inflater.inflate(R.layout.recommend_filter_content_item, parent, false);
        FilterViewHolder viewHolder = new FilterViewHolder(viewItem);
        viewHolder.nameView = (TextView)viewItem.findViewById(R.id.item_name);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public List<RecCatalog.CatalogItem> getItems() {
        return items;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder, not on every bind, so onClick relies on the tag
            // to know the current entry.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.container){
                RecommendFilterAdapter.this.selectItem((RecCatalog.CatalogItem)nameView.getTag());
            }
        }
    }

    //选中目录
    private void selectItem(RecCatalog.CatalogItem item){
        if(item != null){
            for (RecCatalog.CatalogItem model : items){
                // Entries are matched by code, not identity, so every entry that shares the tapped
                // code becomes selected.
                if(model.code.equals(item.code)){
                    model.isSelected = true;
                }else{
                    model.isSelected = false;
                }
            }
            // A full refresh is needed because the previously selected row, wherever it is in the
            // list, must be restyled too.
            notifyDataSetChanged();
        }
    }

    private void styleItem(boolean isSelected,TextView textView){
        if(isSelected){
            textView.setBackgroundResource(R.drawable.recommend_filter_item_bg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setBackgroundResource(R.drawable.recommend_filter_item_nor_bg);
            textView.setTextColor(Color.parseColor("#262729"));
        }
    }
}
