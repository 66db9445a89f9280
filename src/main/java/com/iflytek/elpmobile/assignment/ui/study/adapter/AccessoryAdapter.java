/*
 * Shows each accessory of one AnchorTopicBean as a numbered HTML description followed by a row of
 * OptionItemView choices, and records taps as the user's answer on that accessory. getView binds a
 * new or recycled row through bindItem, which rebuilds the option views and tags each one with the
 * row holder. onClick reads that holder's position, updates the accessory's answer through
 * selectSingleOption or toggleMultiOption, and then refreshOptions repaints that row's options in
 * place. The section category code picks the path: "00" uses the single userAnswerIndex, and any
 * other code uses the index lists. Option states come from getOptionState or getMultiOptionState
 * and depend on whether the topic has been submitted.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件适配器
 */
public class AccessoryAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    private LayoutInflater inflater;
    private AnchorTopicBean topic;
    /**
     * When mode is 1, onClick ignores every tap, so the options are shown but never change.
     */
    private int mode;
    /**
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
     * passes the interval check.
     */
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted taps; the field is static, so all instances
     * share one value.
     */
    private static int clickInterval = 200;

    public AccessoryAdapter(Context context, AnchorTopicBean topic, int mode)
    {
        this.context = context;
        this.topic = topic;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A missing link anywhere in the topic, content or accessory chain yields an empty list
        // instead of a NullPointerException.
        if (topic == null || topic.getContent() == null || topic.getContent().getAccessories() == null)
        {
            return 0;
        }
        return topic.getContent().getAccessories().size();
    }

    @Override
    public Object getItem(int position)
    {
        // There are no null checks here; the list only calls this for positions below getCount.
        return topic.getContent().getAccessories().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AccessoryViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new AccessoryViewHolder();
            convertView = inflater.inflate(R.layout.assignment_qt_view_item, null);
            viewHolder.title = (FontModeHtmlTextView) convertView
                    .findViewById(R.id.txt_desc);
            viewHolder.optionsContainer = (LinearLayout) convertView.findViewById(R.id.layout_options);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (AccessoryViewHolder) convertView.getTag();
            // a recycled row now shows another accessory
            viewHolder.position = position;
        }
        bindItem(position, viewHolder);
        // Measures the row with unbounded width and height specs, so its measured size is
        // available as soon as getView returns.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return convertView;
    }

    private void bindItem(int position, AccessoryViewHolder holder)
    {
        // Numbering is 1-based: position 0 shows "(1) " before the description.
        holder.title.setHtmlText(
                "(" + (position + 1) + ") " + topic.getContent().getAccessories().get(position).getDesc());
        if (topic.getContent().getAccessories().get(position).getOptions() != null && topic.getContent().getAccessories().get(position).getOptions().size() > 0)
        {
            ArrayList<OptionInfo> opts = topic.getContent().getAccessories().get(position).getOptions();
            // Old option views are cleared before rebuilding, so a recycled row does not keep the
            // previous accessory's options.
            holder.optionsContainer.removeAllViews();
            for (int i = 0; i < opts.size(); i++)
            {
                OptionItemView optionItemView = new OptionItemView(context);
                if ("00".equals(topic.getSection().getCategoryCode()))
                {
                    optionItemView.setOptionInfo(opts.get(i), getOptionState(position, opts.get(i).getIndex()));
                }
                else
                {
                    optionItemView.setOptionInfo(opts.get(i), getMultiOptionState(position, opts.get(i).getIndex()));
                }
                // After submission no listener is attached, so the options cannot be changed.
                if (!topic.isSubmit())
                    optionItemView.setOnClickListener(this);
                // The holder tag lets the click path find the row position and the sibling options
                // from the tapped view alone.
                optionItemView.setTag(holder);
                holder.optionsContainer.addView(optionItemView);
            }
        }

    }

    /**
     * After submission, the correct index returns 1, the user's other pick returns 2 and every
     * other option returns 0. Before submission, the selected index returns 1 and the rest return
     * 0. Example: the answer is 2, the user picked 0, and the topic is submitted; option 2 gives
     * 1, option 0 gives 2 and option 1 gives 0.
     */
    private int getOptionState(int position, int index)
    {
        if (topic.isSubmit())
        {
            //正确答案
            if (topic.getContent().getAccessories().get(position).getAnswerIndex() == index)
            {
                return 1;
            }
            else if (topic.getContent().getAccessories().get(position).getUserAnswerIndex() == index)
            {
                return 2;
            }
        }
        else
        {
            //选中
            return topic.getContent().getAccessories().get(position).getUserAnswerIndex() == index ? 1 : 0;
        }
        return 0;
    }

    /**
     * Follows the same rules as getOptionState but tests membership in the answer and user lists,
     * so several options can be 1 or 2 at once. Both lists are read before the branch and must be
     * non-null.
     */
    private int getMultiOptionState(int position, int index)
    {
        List<Integer> userAnswerIndexs = topic.getContent().getAccessories().get(position).getUserAnswerIndexArray();
        List<Integer> answerIndexs = topic.getContent().getAccessories().get(position).getAnswerIndexArray();
        if (topic.isSubmit())
        {
            //正确答案
            if (answerIndexs.contains(index))
            {
                return 1;
            }
            else if (userAnswerIndexs.contains(index))
            {
                return 2;
            }
        }
        else
        {
            return userAnswerIndexs.contains(index) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Tapping the already chosen index clears the choice to -1, so a second tap deselects; any
     * other index replaces the choice.
     */
    private void selectSingleOption(View optionView, int index)
    {
        int position = ((AccessoryViewHolder) optionView.getTag()).position;
        if (topic.getContent().getAccessories().get(position).getUserAnswerIndex() == index)
        {
            topic.getContent().getAccessories().get(position).setUserAnswerIndex(-1);
        }
        else
        {
            topic.getContent().getAccessories().get(position).setUserAnswerIndex(index);
        }
        refreshOptions(optionView);
    }

    private void toggleMultiOption(View optionView, int index)
    {
        int position = ((AccessoryViewHolder) optionView.getTag()).position;
        List<Integer> lstIds = topic.getContent().getAccessories().get(position).getUserAnswerIndexArray();
        if (lstIds.contains(index))
        {
            // The Integer cast selects remove(Object), which deletes the value; without it,
            // remove(int) would delete by position and could throw or drop the wrong entry.
            lstIds.remove((Integer) index);
            topic.getContent().getAccessories().get(position).setUserAnswerIndexArray(lstIds);
        }
        else
        {
            lstIds.add(index);
            topic.getContent().getAccessories().get(position).setUserAnswerIndexArray(lstIds);
        }
        refreshOptions(optionView);
    }

    /**
     * Reapplies state to the existing option views instead of rebuilding the row, using each
     * view's own index and the holder's position.
     */
    private void refreshOptions(View curOptionView)
    {
        AccessoryViewHolder holder = (AccessoryViewHolder) curOptionView.getTag();
        int count = holder.optionsContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            OptionItemView optionItemView = (OptionItemView) holder.optionsContainer.getChildAt(i);
            if ("00".equals(topic.getSection().getCategoryCode()))
            {
                optionItemView.applyState(getOptionState(holder.position, optionItemView.getIndex()));
            }
            else
            {
                optionItemView.applyState(getMultiOptionState(holder.position, optionItemView.getIndex()));
            }

        }
    }

    class AccessoryViewHolder
    {
        FontModeHtmlTextView title;
        LinearLayout optionsContainer;
        /**
         * Must match the row's current accessory, since taps find their accessory through this
         * value.
         */
        int position;
    }

    @Override
    public void onClick(View v)
    {
        if (mode == 1)
            return;
        if (!(v instanceof OptionItemView))
            return;

        // A tap at most clickInterval after the last accepted one is dropped: with an accepted tap
        // at 1000, a tap at 1150 is ignored and one at 1250 is accepted.
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > clickInterval)
        {
            lastClickTime = curClickTime;
            OptionItemView optionItemView = (OptionItemView) v;
            if ("00".equals(topic.getSection().getCategoryCode()))
            {
                selectSingleOption(v, optionItemView.getIndex());
            }
            else
            {
                toggleMultiOption(v, optionItemView.getIndex());
            }
        }
    }
}
