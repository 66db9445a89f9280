/*
 * Renders one analysed sentence: its text with colored highlights over marked ranges, followed by
 * one tag row per rule found in it. bindResult walks the sentence's rule results and classifies
 * each by level as a problem or a strength. For each rule it updates a counter, adds a tag row
 * below the text and colors the character ranges the rule marks. Positions arrive as whole-text
 * offsets and are shifted by the sentence's own start offset so they index into the sentence
 * string. The counters accumulate across calls, so callers read them after binding to total the
 * rules.
 */
package com.iflytek.newclass.module_smart_marking.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartLineResultModel;

public class SmartDisplayLineView extends LinearLayout
{
    private Context context;
    private LayoutInflater inflater;
    /** 句子结构 **/
    private LinearLayout lineContainer;
    private TextView contentView;
    private int index;

    /** 句子规则统计 **/
    private int goodCount = 0;

    /**
     * Counts rules whose level is Error or Warn, while goodCount counts every other level;
     * bindResult never resets either, so binding the same view twice adds to the earlier totals.
     */
    private int errorCount = 0;

    public SmartDisplayLineView(Context context)
    {
        super(context);
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // Inflates with this view as parent and attaches the result, so the lookups below search
        // the freshly added children.
        inflater.inflate(AppResources.layout.smart_view_display_line, this);
        lineContainer = findViewById(AppResources.id.ll_tag_main);
        contentView = findViewById(AppResources.id.tv_tag_content);
    }

    /**
     * 句子内容
     */
    public void bindResult(int index, SmartDisplayResultModel smartDisplayResultModel)
    {
        this.index = index;
        // Numbered plain text is set first so the sentence shows even when no rule carries
        // positions; the numbered, colored version replaces it further down.
        contentView.setText(String.valueOf(index + 1) + "、" + smartDisplayResultModel.getLineStr());

        // Spans are collected on this copy and then applied to the displayed text all at once.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(smartDisplayResultModel.getLineStr());

        /** 句子优缺点规则数据列表 **/
        for (int j = 0; j < smartDisplayResultModel.getLineResult().size(); j++)
        {
            SmartLineResultModel smartLineResultModel = smartDisplayResultModel.getLineResult().get(j);
            /** 句子优缺点规则 **/
            if (smartLineResultModel.getLevel().equals("Error") || smartLineResultModel.getLevel().equals("Warn"))
            {   /** 规则：错误点 **/
                errorCount++;
                addLineItem(smartLineResultModel, true);
            }
            else
            {   /** 规则：优秀点 **/
                goodCount++;
                addLineItem(smartLineResultModel, false);
            }
            /** 句子优缺点标记点相关信息数据列表 position**/
            if (!CommonUtils.isEmpty(smartLineResultModel.getPosition()))
            {
                for (int m = 0; m < smartLineResultModel.getPosition().size(); m++)
                {
                    SmartLineResultModel.PositionBean positionBean = smartLineResultModel.getPosition().get(m);
                    /** 判断是错误的点还是好的 **/
                    try
                    {
                        // Converts absolute offsets to sentence-relative ones: for a sentence
                        // starting at character 120 and a mark at 125–128, the span covers 5–8 of
                        // the sentence string.
                        int startPos = Integer.parseInt(positionBean.getStartPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        int endPos = Integer.parseInt(positionBean.getEndPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        if (smartLineResultModel.getLevel().equals("Error") || smartLineResultModel.getLevel().equals("Warn"))
                        {   /**  规则：错误点 **/
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorResource.smart_report_bad_color)),
                                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else
                        {   /** 规则：优秀点 **/
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorResource.smart_report_good_color)),
                                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    catch (Exception e)
                    {
                        MyLogUtil.e("点信息错误：" + smartLineResultModel.getStr());
                    }
                }
                // Prefixes the one-based sentence number, so index 0 shows as "1、" before the
                // text; this runs after each rule that has positions and rebuilds from the builder
                // with every span added so far.
                contentView.setText(new SpannableStringBuilder(String.valueOf(index + 1) + "、").append(spannableStringBuilder));
            }
        }
    }

    /**
     * 每个规则item
     *
     * @param isBad                错误点
     */
    private void addLineItem(SmartLineResultModel smartLineResultModel, boolean isBad)
    {
        // Inflated without a parent, so the item takes its layout params from the container when
        // it is added.
        View view = inflater.inflate(AppResources.layout.smart_view_display_line_item, null);
        TextView tagView = view.findViewById(AppResources.id.tv_tag_title);
        // Lookup inside the item view; it shadows the sentence content field and does not touch
        // it.
        TextView contentView = view.findViewById(AppResources.id.tv_tag_content);
        tagView.setText("[" + smartLineResultModel.getType() + "]");
        contentView.setText(smartLineResultModel.getComment());
        if (isBad)
        {
            tagView.setBackgroundResource(AppResources.BackgroundResources.smart_result_tag_line_bad);
        }
        else
        {
            tagView.setBackgroundResource(AppResources.BackgroundResources.smart_result_tag_line_good);
        }
        lineContainer.addView(view);
    }

    public int getGoodCount()
    {
        return goodCount;
    }

    public int getErrorCount()
    {
        return errorCount;
    }

}
