/*
 * Fills the nested section list inside each unit row, showing for each section its name, the
 * student's mastery percentage and the class average. ChapterAdapter gives each row its own
 * instance and calls setSections on every bind, passing an empty list when a unit has no sections.
 * Both rates use -1.0 to mean no data; otherwise they are shown as percentages rounded half-up to
 * one decimal.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;

import java.math.BigDecimal;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held without copying; null counts as empty.
     */
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections;

    public SectionAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Swaps in the given list and redraws. ChapterAdapter calls this on every bind of its row, so
     * the contents always match the unit now shown.
     */
    public void setSections(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections) {
        this.sections = sections;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    /**
     * Throws for a null list or an out-of-range position; the list view only asks for positions
     * below getCount.
     */
    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean getSection(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder;
        // Views are looked up once per inflated row and cached in the tag for reuse.
        if (null == convertView) {
            holder = new SectionHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(AppResources.layout.stu_study_section_item, parent, false);
            holder.tvSectionTitle = (TextView) convertView.findViewById(AppResources.id.tv_section_title);
            holder.tvSectionMastery = (TextView) convertView.findViewById(AppResources.id.tv_section_mastery);
            holder.tvAverageSectionMastery = (TextView) convertView.findViewById(AppResources.id.tv_average_section_mastery);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();

        }

        // The title is cleared when the name is empty.
        BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean item = sections.get(position);
        if (null != item) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.tvSectionTitle.setText(item.getName());
            } else {
                holder.tvSectionTitle.setText("");
            }

            // Class average: -1.0 shows a dash after the fixed prefix. Otherwise the fraction
            // becomes a one-decimal percentage, e.g. 0.875 → 87.5 → "87.5%".
            if (item.getClassAnchorMastryRate() != -1.0) {
                float value = BigDecimal.valueOf(item.getClassAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvAverageSectionMastery.setText("班级平均 " + String.valueOf(value) + "%");
            } else {
                holder.tvAverageSectionMastery.setText("班级平均 --");
            }

            // Same conversion for the student's own rate, with a bare dash when the rate is -1.0.
            if (item.getAnchorMastryRate() != -1.0) {
                float value = BigDecimal.valueOf(item.getAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvSectionMastery.setText(String.valueOf(value) + "%");
            } else {
                holder.tvSectionMastery.setText("--");
            }
        }

        return convertView;
    }

    private SpannableStringBuilder buildTitleSpan(String firstStr, String lastStr) {
        StringBuilder words = new StringBuilder();
        words.append(firstStr).append(lastStr);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(words);

        int firstLength = firstStr.length();
        int mastery = lastStr.length();

        AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(AppResources.Dimen.font_40));
        spannableBuilder.setSpan(firstSizeSpan, 0, firstLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan secondSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(AppResources.Dimen.font_24));
        spannableBuilder.setSpan(secondSizeSpan, firstLength, firstLength + mastery, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableBuilder;
    }

    /**
     * View cache kept in the row's tag.
     */
    class SectionHolder {
        private TextView tvSectionTitle;
        private TextView tvSectionMastery;
        private TextView tvAverageSectionMastery;
    }
}
