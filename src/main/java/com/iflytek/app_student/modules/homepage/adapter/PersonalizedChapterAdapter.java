/*
 * Lists one row per chapter for a personalized report: the chapter name, mastery before and now,
 * and the change shown with a rise or decline arrow. The caller passes the chapter list through
 * setChapters, which repaints the list. Each row binds one bean through a view holder cached in
 * the row's tag. Rates are multiplied by 100 and shown as percentages rounded to one decimal
 * place. A rate of -1 means no value, and that text is then left empty.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

import java.util.List;

/**
 * 个性化学习报告细分章节适配器
 */
public class PersonalizedChapterAdapter extends BaseAdapter {
    private List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters;
    private LayoutInflater inflater;

    public PersonalizedChapterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setChapters(List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setChapters, gives zero rows.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean getChapter(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        final ChapterViewHolder chapterViewHolder;
        if (item == null) {
            chapterViewHolder = new ChapterViewHolder();
            item = inflater.inflate(AppResources.layout.stu_personalized_chapter_item, parent, false);
            // Child views are looked up only when a row is first inflated, then kept in the holder
            // for reuse.
            chapterViewHolder.tv_chapter_title = (TextView) item.findViewById(AppResources.id.tv_chapter_title);
            chapterViewHolder.tv_tv_before_current_degree = (TextView) item.findViewById(AppResources.id.tv_tv_before_current_degree);
            chapterViewHolder.tv_current_degree = (TextView) item.findViewById(AppResources.id.tv_current_degree);
            chapterViewHolder.img_rise = (ImageView) item.findViewById(AppResources.id.img_rise);
            chapterViewHolder.tv_rise_rate = (TextView) item.findViewById(AppResources.id.tv_rise_rate);
            item.setTag(chapterViewHolder);
        } else {
            chapterViewHolder = (ChapterViewHolder) item.getTag();
        }

        GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean chapterMastryDetailBean = chapters.get(position);
        // An empty name leaves the title text empty.
        chapterViewHolder.tv_chapter_title.setText("");
        if (!TextUtils.isEmpty(chapterMastryDetailBean.getName())) {
            chapterViewHolder.tv_chapter_title.setText(chapterMastryDetailBean.getName());
        }

        // isMasteryImprove picks both the icon and the rate colour: the rise icon with green text,
        // or the decline icon with red text.
        if (chapterMastryDetailBean.isMasteryImprove()) {
            chapterViewHolder.img_rise.setImageResource(AppResources.Drawable2.stu_ic_chapter_rise);
            chapterViewHolder.tv_rise_rate.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            chapterViewHolder.img_rise.setImageResource(AppResources.Drawable2.stu_ic_chapter_decline);
            chapterViewHolder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
        }

        // 复用的条目可能之前被隐藏了箭头
        chapterViewHolder.img_rise.setVisibility(View.VISIBLE);
        // A value of -1 marks a missing change rate. The text is then left empty, and the
        // arrow stays visible.
        chapterViewHolder.tv_rise_rate.setText("");
        if (chapterMastryDetailBean.getAnchorMastryFloatRate() != -1) {
            // Converts to a percent with one decimal: 0.12345 gives 123.45 after the
            // multiplications, Math.round makes 123, and dividing by 10 gives 12.3, shown as
            // 12.3%.
            float rate = Math.round(chapterMastryDetailBean.getAnchorMastryFloatRate() * 100.0 * 10) / (float) 10.0;
            chapterViewHolder.tv_rise_rate.setText(String.valueOf(rate) + "%");
            // A change that rounds to 0.0 hides the arrow and forces red text, even when
            // isMasteryImprove chose green above.
            if (rate == 0) {
                chapterViewHolder.img_rise.setVisibility(View.GONE);
                chapterViewHolder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
            }
        }

        chapterViewHolder.tv_current_degree.setText("");
        if (chapterMastryDetailBean.getAnchorMastryRate() != -1) {
            // Current mastery uses the same rounding, so 0.5 shows as 50.0%.
            float currentRate = Math.round(chapterMastryDetailBean.getAnchorMastryRate() * 100.0 * 10) / (float) 10.0;
            chapterViewHolder.tv_current_degree.setText(String.valueOf(currentRate) +"%");
        }

        chapterViewHolder.tv_tv_before_current_degree.setText("");
        if (chapterMastryDetailBean.getBeforeAnchorMastryRate() != -1) {
            // Mastery before the anchor uses the same rounding and the same -1 rule.
            float beforeRate = Math.round(chapterMastryDetailBean.getBeforeAnchorMastryRate() * 100.0 * 10) / (float) 10.0;
            chapterViewHolder.tv_tv_before_current_degree.setText(String.valueOf(beforeRate) + "%");
        }


        return item;
    }

    /**
     * Keeps the row's child views so getView skips findViewById on reused rows.
     */
    class ChapterViewHolder {
        private TextView tv_chapter_title;
        private TextView tv_tv_before_current_degree;
        private TextView tv_current_degree;
        private ImageView img_rise;
        private TextView tv_rise_rate;
    }
}
