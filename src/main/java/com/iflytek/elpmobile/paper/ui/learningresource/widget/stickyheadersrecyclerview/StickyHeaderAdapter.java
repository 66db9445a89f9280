/*
 * A list adapter whose rows come in groups, each group under a header: rows with the same header
 * id share one header, made and bound like a row.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
