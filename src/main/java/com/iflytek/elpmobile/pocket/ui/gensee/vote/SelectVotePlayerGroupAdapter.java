/*
 * Supplies the rows of the group spinner; each row shows a group's text and a check mark when it
 * is the selected index. It holds its own copy of the groups, and the selected index lives in the
 * base adapter's mSelectedIndex, which starts at 0.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectVotePlayerGroupAdapter extends NiceSpinnerBaseAdapter{

    private int itemLayoutRes = PocketResources.Layout.item_pocket_select_vote_player_group;

    private List<VotePlayerGroup> groups = new ArrayList<>();

    public SelectVotePlayerGroupAdapter(Context context) {
        super(context);

        mSelectedIndex = 0;
    }

    /**
     * Replaces the contents with a copy, and null or empty input leaves the adapter empty. Callers
     * still have to call notifyDataSetChanged.
     */
    public void setGroups(List<VotePlayerGroup> groups){
        this.groups.clear();
        if(groups != null && !groups.isEmpty()){
            this.groups.addAll(groups);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View contentView = view;
        // Rows are recycled; a new row stores its holder in its tag so later binds skip
        // findViewById.
        if (null == contentView) {
            contentView = View.inflate(mContext, itemLayoutRes, null);
            contentView.setTag(new GradeViewHolder(contentView));
        }
        GradeViewHolder viewHolder = (GradeViewHolder) contentView.getTag();

        if (position == mSelectedIndex) {
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
        viewHolder.gradeText.setSelected(position == mSelectedIndex);
        // position must be in range here, since getGroup returns null outside it.
        viewHolder.gradeText.setText(getGroup(position).getM_strText());
        return contentView;
    }

    @Override
    public void notifyItemSelected(int position) {
        // Redraws every row so the check mark moves to the newly selected position.
        super.notifyItemSelected(position);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItemInDataset(int position) {
        // Out-of-range positions give null instead of throwing; for example, position 3 with three
        // groups returns null.
        return position >= 0 && position < getCount() ? groups.get(position).getM_strText() : null;
    }

    public VotePlayerGroup getGroup(int index){
        return index >= 0 && index < getCount() ? groups.get(index) : null;
    }

    private static class GradeViewHolder extends VHBaseAdapter.AdapterViewHolder {
        TextView gradeText;
        ImageView selectedMark;

        GradeViewHolder(View view) {
            super(view);
            gradeText = (TextView)view.findViewById(PocketResources.Id.tv_grade);
            selectedMark = (ImageView)view.findViewById(PocketResources.Id.iv_select);
        }
    }
}
