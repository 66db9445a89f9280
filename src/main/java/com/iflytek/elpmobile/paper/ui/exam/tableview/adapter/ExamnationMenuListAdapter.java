/*
 * The subject menu of the topic analysis: one row with each subject's name.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.List;

/**
 * Adapter over the list it is given; changes to that list show only once the list view redraws.
 */
public class ExamnationMenuListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SingleSubjectExamInfo> mSubjects;

    public ExamnationMenuListAdapter(Context context, List<SingleSubjectExamInfo> subjects) {
        mContext = context;
        mSubjects = subjects;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView assume a non-null list.
        return mSubjects == null ? 0 : mSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids have no stable link to a subject.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text is set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.paper_item_subject_pop_menu, parent, false);
        }
        ((TextView) convertView.findViewById(AppResources.Id.menu_text)).setText(mSubjects.get(position).getSubjectName());
        return convertView;
    }
}
