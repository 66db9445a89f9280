/*
 * Lists service tags as text labels whose background outline is colored by position. bindData sets
 * the tag name and, for the first three rows, gives the label's background drawable a one-pixel
 * stroke in the matching entry of tagColors.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ServiceTagInfo;

public class ServiceTagAdapter<E extends ServiceTagInfo> extends BaseRvAdapter<E, ServiceTagAdapter.ServiceTagHolder> {

    /**
     * The array is indexed directly by row position, so its length caps how many rows get a
     * colored outline.
     */
    private static final String[] tagColors = {
            "#82DC20",
            "#3FD3C4",
            "#FFAC25"
    };

    public ServiceTagAdapter(Context mContext) {
        super(mContext);
        setLayoutId(PocketResources.Layout.item_service_tag);
    }

    @Override
    protected void bindItem(ServiceTagHolder holder, E item, int position) {

        holder.tagText.setText(item.getName());

        // This cast requires the label's background in the item layout to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.tagText.getBackground().mutate();

        // Position 0 takes the first color and position 2 the third; from position 3 on, the
        // stroke is left unchanged.
        if (position < 3) {
            drawable.setStroke(1, Color.parseColor(tagColors[position]));
        }
    }

    static class ServiceTagHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public ServiceTagHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(PocketResources.Id.txt_name);
        }
    }
}
