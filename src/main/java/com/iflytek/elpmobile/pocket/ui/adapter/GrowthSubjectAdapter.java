/*
 * Binds subject-name strings to a RecyclerView through BaseRvAdapter, showing each name as a
 * one-character label.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;

public class GrowthSubjectAdapter extends BaseRvAdapter<String, GrowthSubjectAdapter.GrowthSubjectHolder> {

    public GrowthSubjectAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_growth_subject);
    }

    @Override
    protected void bindItem(GrowthSubjectHolder holder, String item, int position) {
        // Null or empty names clear the label and return early.
        if (TextUtils.isEmpty(item)) {
            holder.subjectText.setText("");
            return;
        }
        // Only the first character of the subject name is shown
        if (item.length() > 1) {
            // substring(0, 1) keeps one UTF-16 char, e.g. "Math" becomes "M"; a name of one
            // character is shown unchanged.
            holder.subjectText.setText(item.substring(0, 1));
        } else {
            holder.subjectText.setText(item);
        }
    }

    /**
     * Holds the single label view, looked up once when the holder is created.
     */
    static class GrowthSubjectHolder extends RecyclerView.ViewHolder {

        TextView subjectText;

        public GrowthSubjectHolder(View itemView) {
            super(itemView);
            subjectText = (TextView) itemView.findViewById(PocketResources.Id.txt_subject);
        }
    }
}
