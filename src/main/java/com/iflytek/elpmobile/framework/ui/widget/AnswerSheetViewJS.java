/*
 * Same numbered answer grid as AnswerSheetView, but fed a String array with one answer per
 * question, where a null or empty string means unanswered. setData replaces the array, turning
 * null into an empty one, and refreshes the adapter. getView marks each button checked or normal
 * from its string and reads the day or night choice from preferences on every call. Grid taps are
 * passed unchanged to the listener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 网页答题的答题卡：每道题的作答是一个字符串，空串为未答
 */
public class AnswerSheetViewJS extends LinearLayout implements AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Never null: both the starting value and the replacement for null are an empty array, on
     * which isAllAnswered returns true.
     */
    private String[] answers = new String[0];
    private AdapterView.OnItemClickListener itemClickListener;
    private final SheetAdapter adapter = new SheetAdapter();

    public AnswerSheetViewJS(Context context) {
        super(context);
        initView();
    }

    public AnswerSheetViewJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.answer_sheet_view, this);
        gridView = (GridView) findViewById(AppResources.ResId.sheet_gridview);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(String[] answers, ActivityType activityType) {
        this.answers = answers == null ? new String[0] : answers;
        adapter.notifyDataSetChanged();
    }

    public boolean isAllAnswered() {
        for (String answer : answers) {
            // TextUtils.isEmpty treats null and "" alike, so {"A", null} and {"A", ""} both count
            // as not all answered.
            if (TextUtils.isEmpty(answer)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class SheetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return answers.length;
        }

        @Override
        public Object getItem(int position) {
            return answers[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), AppResources.LayoutRes.answer_sheet_item, null);
            }
            Button button = (Button) convertView.findViewById(AppResources.ResId.btn_answer);
            // Numbered from 1: position 0 shows "1".
            button.setText(String.valueOf(position + 1));
            button.setBackgroundResource(TextUtils.isEmpty(answers[position])
                    ? AppResources.DrawableRes2.icon_assignment_option_normal
                    : AppResources.DrawableRes2.icon_assignment_option_checked);
            // The mode is read from preferences for each row and is not passed through setData, so
            // a changed mode shows at the next refresh. When the preference is unset, day mode and
            // alpha 255 are used.
            boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            button.getBackground().setAlpha(dayMode ? 255 : 128);
            // The button can't take focus or clicks, so a tap reaches the GridView's item click
            // instead of being used up by the button.
            button.setFocusable(false);
            button.setClickable(false);
            return convertView;
        }
    }
}
