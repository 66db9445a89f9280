/*
 * Fills a grid with one cell per VacationPaperPackageInfo, showing the subject name in bold serif,
 * a done/total count, a progress bar and an icon chosen by subject code. getView creates or reuses
 * a cell and its VacationPaperViewHolder. bindItem then reads the package at that position through
 * getPackage for every field. The list passed to the constructor is kept as given and read again
 * on each bind, so changes the caller makes to it show on the next redraw.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationPaperPackageInfo;

import java.util.ArrayList;

public class VacationPaperAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    private ArrayList<VacationPaperPackageInfo> packages = null;

    public VacationPaperAdapter(Context context, ArrayList<VacationPaperPackageInfo> packages)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    @Override
    public int getCount()
    {
        // A null list gives an empty grid instead of a NullPointerException.
        if(packages != null)
            return packages.size();
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getPackage(position);
    }

    /**
     * Returns null when the list is null or the index is at or past its size. A negative index
     * still reaches get and throws.
     */
    public VacationPaperPackageInfo getPackage(int index)
    {
        if(packages != null && packages.size() > index)
            return packages.get(index);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VacationPaperViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new VacationPaperViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_vacation_gridview_item, null);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.img_paperpackage);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_paperpackage);
            viewHolder.subjectNameView = (TextView) convertView
                    .findViewById(R.id.txt_paperpackage);
            viewHolder.doneStatusView = (TextView) convertView.findViewById(R.id.txt_donestatus);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (VacationPaperViewHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, VacationPaperViewHolder holder)
    {
        // Both spans run from 0 to the full length with exclusive bounds, so the whole name is
        // styled.
        int len = getPackage(position).getSubjectName().length();
        SpannableString spannableString = new SpannableString(getPackage(position).getSubjectName());
        spannableString.setSpan(new TypefaceSpan("serif"), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.subjectNameView.setText(spannableString);
        // The text is "已完成" followed by the done and total counts, for example "已完成3/4".
        holder.doneStatusView.setText("已完成" + getPackage(position).getDoneCount() + "/" + getPackage(position).getAllCount());
        // Float division keeps the fraction before scaling: 3 of 4 gives 0.75 × 100 = 75. The int
        // cast truncates, so 2 of 3 gives 66.
        int p = (int) ((float) getPackage(position).getDoneCount() / getPackage(position).getAllCount() * 100.0F);
        holder.progressBar.setProgress(p);
        // The codes are tested one after another without else. A plain code and its "A" variant
        // share one icon, and each code string matches at most one test.
        holder.iconView.setBackgroundResource(0);
        if (getPackage(position).getSubjectCode().equals("01") || getPackage(position).getSubjectCode().equals("01A"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_yuwen);
        if (getPackage(position).getSubjectCode().equals("02") || getPackage(position).getSubjectCode().equals("02A"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_shuxue);
        if (getPackage(position).getSubjectCode().equals("03"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_yingyu);
        if (getPackage(position).getSubjectCode().equals("05"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_wuli);
        if (getPackage(position).getSubjectCode().equals("06"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_huaxue);
        if (getPackage(position).getSubjectCode().equals("08") || getPackage(position).getSubjectCode().equals("12"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_lishi);
        if (getPackage(position).getSubjectCode().equals("13"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_shengwu);
        if (getPackage(position).getSubjectCode().equals("14"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_dili);
        if (getPackage(position).getSubjectCode().equals("27") || getPackage(position).getSubjectCode().equals("27A"))
            holder.iconView.setBackgroundResource(R.drawable.assignment_ic_vacation_zhengzhi);
    }

    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    /**
     * Kept as the cell's tag so a recycled cell skips the findViewById lookups.
     */
    public static class VacationPaperViewHolder
    {
        int position;
        ImageView iconView;
        ProgressBar progressBar;
        TextView subjectNameView;
        TextView doneStatusView;
    }
}
