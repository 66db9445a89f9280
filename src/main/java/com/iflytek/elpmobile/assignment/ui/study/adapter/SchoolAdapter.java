/*
 * Lists VacationSchoolInfo names and highlights one selected row. setSelectedPosition stores the
 * index and calls notifyDataSetChanged, so every visible row rebinds. bindItem then paints the
 * selected row with the highlight colors and the rest with the plain ones.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationSchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter
{
    /**
     * The constructor overwrites this initial list, so the caller must pass a non-null list for
     * getCount to work.
     */
    private List<VacationSchoolInfo> schools = new ArrayList<VacationSchoolInfo>();
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = 0;

    public SchoolAdapter(Context context, List<VacationSchoolInfo> list)
    {
        this.schools = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return schools.size();
    }

    @Override
    public Object getItem(int position)
    {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position also serves as the item id.
        return position;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The colors are literal ARGB ints rather than resource ids, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SchoolViewHolder viewHolder = null;
        if(convertView == null)
        {
            viewHolder = new SchoolViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_vacation_schoolinfo_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_school_name);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SchoolViewHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, SchoolViewHolder viewHolder)
    {
        viewHolder.nameView.setText(((VacationSchoolInfo)getItem(position)).getSchoolName());
        // Both branches set the background and the text color, so a recycled row never keeps an
        // old highlight. Row 0 stays highlighted until setSelectedPosition is called.
        if(selectedPosition == position)
        {
            viewHolder.nameView.setBackgroundColor(0xff00b9bb);
            viewHolder.nameView.setTextColor(0xffffffff);
        }
        else
        {
            viewHolder.nameView.setBackgroundColor(0xffffffff);
            viewHolder.nameView.setTextColor(0xff666666);
        }
    }

    public static class SchoolViewHolder
    {
        int position;
        TextView nameView;
    }
}
