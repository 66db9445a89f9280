/*
 * Feeds a pinned-section list of DailyQuestion rows whose itemType is 0 for a group header or 1
 * for a child entry. The constructor registers one layout for each type. getItemViewType reports
 * the item's itemType, and isItemViewTypePinned keeps headers stuck while their section scrolls.
 * bindCourseItem stores each item as its row's tag, fills only the views of that type, and the
 * shared onClick reads the tag back to open either the list screen or the detail screen.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionListActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.widget.PinnedSectionListView;

public class DailyQuestionAdapter extends VHBaseAdapter<DailyQuestion, DailyQuestionAdapter.DailyQuestionHolder>
        implements View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Counts above this are shown capped, e.g. a download count of 12345 is shown as "9999+".
     */
    private static final int MAX_DISPLAY_COUNT = 9999;

    public DailyQuestionAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_group_daily_question);
        addItemLayout(PocketResources.Layout.item_pocket_child_daily_question);
    }

    /**
     * Must cover both itemType values, 0 and 1, that getItemViewType returns; a list adapter's
     * view types have to stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        DailyQuestion question = getItem(position);
        return question.itemType;
    }

    /**
     * Every row shares this adapter as its listener; the row tag set in bindCourseItem tells
     * onClick which item was tapped.
     */
    @Override
    protected void initViewHolder(DailyQuestionHolder holder, int position) {
        holder.rootView.setOnClickListener(this);
    }

    /**
     * The tag is set before the switch so that headers and children can both be clicked. Headers
     * take their title, description and icon straight from resource ids on the item.
     */
    @Override
    protected void bindItem(DailyQuestionHolder holder, DailyQuestion item, int position) {
        holder.rootView.setTag(item);
        switch (item.itemType) {
            case 0:
                holder.groupTitle.setText(item.getGroupTitleResId());
                holder.groupDes.setText(item.getGroupDesResId());
                holder.indicationIcon.setImageResource(item.getGroupIndicationResId());
                break;
            case 1:
                // Hides the divider after the last child of a section and after the final row of
                // the whole list, and shows it everywhere else, since recycled rows keep their old
                // visibility.
                if (item.isLastInSection() || position == getCount() - 1) {
                    holder.splitLine.setVisibility(View.GONE);
                } else {
                    holder.splitLine.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(item.getDisplayTag())) {
                    holder.tagLabel.setVisibility(View.GONE);
                } else {
                    holder.tagLabel.setVisibility(View.VISIBLE);
                    holder.tagLabel.setText(item.getDisplayTag());
                    // A tag equal to "new" in any letter case puts the label in its selected
                    // state; any other tag clears that state.
                    if ("new".equalsIgnoreCase(item.getDisplayTag())) {
                        holder.tagLabel.setSelected(true);
                    } else {
                        holder.tagLabel.setSelected(false);
                    }
                }

                holder.subjectName.setText(item.getName());
                String downloadCount = null;
                // Formats the count into a string first and then substitutes it into the localized
                // download-count format.
                if (item.getDownloadCount() > MAX_DISPLAY_COUNT) {
                    downloadCount = String.format("%d+", MAX_DISPLAY_COUNT);
                } else {
                    downloadCount = String.valueOf(item.getDownloadCount());
                }
                holder.downloadCount.setText(
                        mContext.getString(
                                PocketResources.StringRes.str_pocket_download_num_format,
                                downloadCount));
                break;
        }
    }

    /**
     * Only group headers, type 0, are pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    /**
     * Depends on bindCourseItem having tagged the row. A header opens DailyQuestionListActivity
     * for its group and a child opens DailyQuestionDetailActivity; any other itemType does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        DailyQuestion item = (DailyQuestion) v.getTag();
        switch (item.itemType) {
            case 0:
                DailyQuestionListActivity.start(getContext(), item);
                break;
            case 1:
                DailyQuestionDetailActivity.start(getContext(), item);
                break;
        }
    }

    /**
     * Looks up the views of both layouts in one constructor. A view missing from the inflated
     * layout comes back null from findViewById, and bindCourseItem touches only the fields for the
     * row's own type.
     */
    static class DailyQuestionHolder extends AdapterViewHolder {

        TextView groupTitle;
        TextView groupDes;
        TextView subjectName;
        ImageView indicationIcon;
        TextView downloadCount;
        View splitLine;
        TextView tagLabel;

        public DailyQuestionHolder(View view) {
            super(view);
            groupTitle = (TextView) view.findViewById(PocketResources.Id.txt_group_title);
            groupDes = (TextView) view.findViewById(PocketResources.Id.txt_group_des);
            subjectName = (TextView) view.findViewById(PocketResources.Id.txt_grade_subject);
            indicationIcon = (ImageView) view.findViewById(PocketResources.Id.img_group_indication);
            downloadCount = (TextView) view.findViewById(PocketResources.Id.txt_download_count);
            splitLine = view.findViewById(PocketResources.Id.v_item_line_split);
            tagLabel = (TextView) view.findViewById(PocketResources.Id.txt_lab);
        }
    }
}
