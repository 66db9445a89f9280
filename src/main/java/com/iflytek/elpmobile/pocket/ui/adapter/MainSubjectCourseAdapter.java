/*
 * Merges two child adapters into one list, placing a title row before each non-empty section.
 * getItemViewType maps a flat position to a title or a section, and getView turns it into a
 * position inside firstAdapter or secondAdapter. getCount adds one title row for each non-empty
 * section. Title text comes from courseData, which must hold exactly two titles. setAdapters must
 * be called before the list is shown, or every count is zero.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

public class MainSubjectCourseAdapter extends BaseListAdapter {

    /**
     * The four view types run from 0 to 3, and getViewTypeCount returns 4 to match. A recycled
     * view is then only handed back to a row of the same kind.
     */
    private static final int VIEW_TYPE_TITLE_FIRST = 0;
    private static final int VIEW_TYPE_LIST_FIRST = VIEW_TYPE_TITLE_FIRST + 1;
    private static final int VIEW_TYPE_TITLE_SECOND = VIEW_TYPE_LIST_FIRST + 1;
    private static final int VIEW_TYPE_LIST_SECOND = VIEW_TYPE_TITLE_SECOND + 1;

    private SubjectInfo subject;
    private String subjectName;
    private SubjectCourseData courseData;
    private BaseAdapter firstAdapter;
    private BaseAdapter secondAdapter;

    public MainSubjectCourseAdapter(Context context) {
        setContext(context, 0);
    }

    public void setSubject(SubjectInfo subject, String subjectName) {
        this.subject = subject;
        this.subjectName = subjectName;
    }

    public void setCourseData(SubjectCourseData data) {
        courseData = data;
    }

    public void setAdapters(BaseAdapter adapter1, BaseAdapter adapter2) {
        firstAdapter = adapter1;
        secondAdapter = adapter2;
    }

    public void bindCourseView(int index, View view, SpecialCourseInfo data) {

    }

    @Override
    public void setView(int index, View view, Object data) {
        bindCourseView(index, view, (SpecialCourseInfo) data);
    }

    /**
     * A missing adapter counts as an empty section, which also removes that section's title row.
     */
    private int firstCount() {
        return firstAdapter==null ? 0 : firstAdapter.getCount();
    }

    private int secondCount() {
        return secondAdapter==null ? 0 : secondAdapter.getCount();
    }

    private View bindTitleView(View convertView, boolean firstTitle) {
        TitleViewHolder holder;
        if (convertView==null) {
            convertView = View.inflate(getContext(), PocketResources.Layout.subject_head_title, null);
            holder = new TitleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        // Titles are bound only when courseData holds exactly two of them. In any other case a
        // recycled title view keeps whatever text it had before.
        if (courseData!=null && !ListUtils.isEmpty(courseData.getTitles()) && courseData.getTitles().size()==2) {
            int index = firstTitle ? 0 : 1;
            holder.bindTitle(courseData.getTitles().get(index));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        int firstCount = firstCount();
        switch (viewType) {
            case VIEW_TYPE_TITLE_FIRST:
                convertView = bindTitleView(convertView, true);
                break;
            case VIEW_TYPE_LIST_FIRST:
                // One is subtracted for the first title row, so position 1 maps to item 0 of
                // firstAdapter.
                convertView = firstAdapter.getView(position - 1, convertView, parent);
                break;
            case VIEW_TYPE_TITLE_SECOND:
                convertView = bindTitleView(convertView, false);
                break;
            case VIEW_TYPE_LIST_SECOND:
                // With firstCount 3, position 5 gives 5 - 3 - 2 = 0, after skipping both titles.
                // With firstCount 0, position 1 gives 1 - 0 - 1 = 0, after skipping the only
                // title.
                int i = position - firstCount;
                if (firstCount>0)
                    i -= 2;
                else
                    i -= 1;
                convertView = secondAdapter.getView(i, convertView, parent);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        int firstCount = firstCount();
        int secondCount = secondCount();
        // With 3 first items and 2 second items, position 0 is the first title, positions 1–3 are
        // first-list rows, position 4 is the second title, and positions 5–6 are second-list rows.
        if (firstCount>0) {
            if (position==0)  // 第一个标题
                type = VIEW_TYPE_TITLE_FIRST;
            else if (position<=firstCount)  // 第一个列表
                type = VIEW_TYPE_LIST_FIRST;
            else if (position==firstCount+1)  // 第二个标题
                type = VIEW_TYPE_TITLE_SECOND;
            else // 第二个列表
                type = VIEW_TYPE_LIST_SECOND;
        } else if (secondCount>0) {
            if (position==0)  // 第二个标题
                type = VIEW_TYPE_TITLE_SECOND;
            else // 第二个列表
                type = VIEW_TYPE_LIST_SECOND;
        } else {
            // When both sections are empty, getCount returns 0, so this fallback is reached only
            // if a caller asks for a type anyway.
            type =  super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_LIST_SECOND+1;
    }

    @Override
    public int getCount() {
        // For 3 first items and 2 second items the count is 3 + 1 + 1 + 2 = 7. For two empty
        // sections it is 0.
        int count = firstCount();
        if (count>0)  // 有列表，同时有一个标题
            count++;
        int secondCount = secondCount();
        if (secondCount>0)
            count++;
        count += secondCount;
        return count;
    }

    /**
     * The holder is stored as the view tag so that a recycled title view skips findViewById.
     */
    private static class TitleViewHolder {
        private TextView titleText;
        public final View rootView;

        public TitleViewHolder(View rootView) {
            this.rootView = rootView;
            titleText = (TextView) this.rootView.findViewById(PocketResources.Id.text_title);
        }

        public void bindTitle(HomeTitle title) {
            titleText.setText(title.getTitle());
        }
    }
}
