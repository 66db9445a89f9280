/*
 * Lists HomeworkPaper items with a name, a count of students answering and an action button.
 * Tapping the button opens either the report screen or the answering screen. getView writes the
 * row's paper into the button's tag, onClick checks the button id, and openPaper reads that tag to
 * build an Intent carrying the subject id and branch info given to the constructor. setPapers must
 * be given HomeworkPaper elements before rows are drawn, since getView casts every item.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.activity.ReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.VacationHomeWorkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;

import java.util.List;

public class PaperListAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is a raw list; getView and openPaper cast each element to HomeworkPaper.
     */
    private List papers;
    private VacationBranchInfo branchInfo;
    private String subjectId;

    public PaperListAdapter(Context context, String subjectId, VacationBranchInfo info)
    {
        this.context = context;
        this.subjectId = subjectId;
        this.branchInfo = info;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the rows do not change until the caller calls
     * notifyDataSetChanged.
     */
    public void setPapers(List papers)
    {
        this.papers = papers;
    }

    @Override
    public int getCount()
    {
        if(papers != null)
        {
            return papers.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // There is no null check here; getCount returns 0 while papers is null, so the list never
        // calls this then.
        return papers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PaperListViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new PaperListViewHolder();
            convertView = inflater.inflate(
                    R.layout.assignment_adapter_vacation_pager_list_item, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.countView = (TextView) convertView
                    .findViewById(R.id.tv_done_student_count);
            viewHolder.actionView = (TextView) convertView
                    .findViewById(R.id.homework_item_study);
            convertView.setTag(viewHolder);
            // The listener is attached once per inflated row. The tag set on every bind keeps a
            // recycled button pointed at its current paper.
            viewHolder.actionView.setOnClickListener(this);
        }
        else
        {
            viewHolder = (PaperListViewHolder) convertView.getTag();
        }
        HomeworkPaper paper = (HomeworkPaper) papers.get(position);
        viewHolder.nameView.setText(paper.getmPaperName());
        // Only the count sits inside the font tag, so only the number is colored, for example
        // "已有12人在作答".
        Spanned tx = Html.fromHtml("已有"
                + "<font color=\"#06c1ae\">"
                + paper.getmDoneStudentCount()
                + "</font>"
                + "人在作答");
        viewHolder.countView.setText(tx);
        if(paper.ismSubmitted())
        {
            //已经完成作业，显示查看按钮
            viewHolder.actionView.setText("查看");
        }
        else
        {
            viewHolder.actionView.setText("作答");
        }
        // openPaper reads this tag; without it the button would have no paper to open.
        viewHolder.actionView.setTag(paper);
        return convertView;
    }

    static class PaperListViewHolder
    {
        TextView nameView;
        TextView countView;
        TextView actionView;
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.homework_item_study)
        {
            openPaper(view);
        }
    }

    /**
     * Submitted papers open ReportActivity with the submit time, and with paperId also sent as
     * topicSetId. Other papers open VacationHomeWorkStudyActivity with costTime instead. Both
     * screens receive subjectId, homeworkId, realpaperId, paperId, totalCount, type and branchinfo
     * under these exact keys.
     */
    public void openPaper(View view)
    {
        HomeworkPaper paper = (HomeworkPaper) view.getTag();
        String homeworkId = paper.getmHomeWorkId();
        String paperId = paper.getmPaperId();
        String realPaperId = paper.getmRealPaperID();
        int costTime = paper.getmCostTime();
        int topicCount = paper.getmTotalCount();
        boolean isSubmitted = paper.ismSubmitted();
        String submitTime = paper.getmSubmitTime();
        if (isSubmitted)
        {
            //查看报告
            Intent intent = new Intent(context, ReportActivity.class);
            // Only the report path sends the fixed origin and categoryType values.
            intent.putExtra("origin", 1);
            intent.putExtra("categoryType", 8);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("realpaperId", realPaperId);
            intent.putExtra("paperId", paperId);
            intent.putExtra("totalCount", topicCount);
            intent.putExtra("topicSetId", paperId);
            intent.putExtra("submitTime", submitTime);
            intent.putExtra("type", paper.getHomeworkType());
            intent.putExtra("branchinfo", branchInfo);
            context.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(context, VacationHomeWorkStudyActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("realpaperId", realPaperId);
            intent.putExtra("paperId", paperId);
            intent.putExtra("costTime", costTime);
            intent.putExtra("totalCount", topicCount);
            intent.putExtra("type", paper.getHomeworkType());
            intent.putExtra("branchinfo", branchInfo);
            context.startActivity(intent);
        }
    }

}
