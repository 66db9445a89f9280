/*
 * Grid adapter that renders each CustomBookInfo as a subject button. Each button is labelled with
 * the subject name plus part of the press name. The button at selectedIndex is styled as selected,
 * and day or night styling follows the stored mode preference. A button tap sends its position to
 * the SubjectChangeListener, which SubjectChoicePopup sets to itself. The selected index is fixed
 * at construction, so changing it means building a new adapter.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.SubjectChangeListener;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.List;

public class SubjectChoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CustomBookInfo> books;
    /**
     * Shared across calls rather than kept per row. getView assigns it immediately before
     * bindView, and bindView writes through it, so the two must run in that order.
     */
    private ViewHolder2 holder;
    private SubjectChangeListener selectListener;
    private int selectedIndex;

    public SubjectChoiceAdapter(Context context,List<CustomBookInfo> books,int selectedBookIndex) {
        inflater = LayoutInflater.from(context);
        this.books = books;
        selectedIndex = selectedBookIndex;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    public CustomBookInfo getBook(int position) {
        return books.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.choice_subject_item_button_layout, parent, false);
            holder = new ViewHolder2();
            final Button button = (Button)view.findViewById(R.id.choice_subject_item_button);
            // The listener reads the position from the button's tag, which is set on every bind,
            // so a recycled view reports its current position.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectListener != null){
                        selectListener.onSubjectSelected((Integer) v.getTag());
                    }
                }
            });
            holder.button = button;
            holder.defaultTextColors = button.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder2)view.getTag();
        }
        holder.button.setTag(position);
        bindView(view, position);
        return view;
    }

    /**
     * The label is set only when the book and its subject name are present. Part of the press name
     * is appended when it is longer than 4 characters; otherwise the label is the subject name alone.
     */
    private void bindView(View view, final int position) {
        CustomBookInfo book = getBook(position);
        if(book != null) {
            if(book.getSubjectName() != null)
            {
                // 获取出版社名
                String pressName = book.getPressName();
                // 出版社名存在时拼接上版本号
                if(pressName != null && pressName.length() > 4)
                {
                    // Drops the first four characters of the press name. A 6-character press name
                    // "ABCDEF" becomes "Subject(EF)".
                    holder.button.setText(book.getSubjectName() + "(" +
                            pressName.substring(4,pressName.length()) + ")");
                }
                else
                {
                    holder.button.setText(book.getSubjectName());
                }
            }
        }

        // Runs before the mode check. In night mode the selected button therefore keeps this blue
        // fill, and the night branch then halves its alpha.
        if(position == selectedIndex){
            holder.button.setTextColor(Color.WHITE);
            holder.button.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
        }

        boolean isDayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",true);
        if (isDayMode){
            if(position == selectedIndex){
                holder.button.setTextColor(Color.WHITE);
                holder.button.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
            }else {
                holder.button.setTextColor(holder.defaultTextColors);
                holder.button.setBackgroundResource(R.drawable.btn_choice_subject_selector);
            }
            // The alpha is reset to fully opaque here because the night branch may have set 128 on
            // a drawable this button used before.
            holder.button.getBackground().setAlpha(255);
        }else{
            if(position == selectedIndex){
                holder.button.getBackground().setAlpha(128);
            }else {
                holder.button.setBackgroundResource(R.drawable.btn_choice_subject_night_mode_selector);
            }
            holder.button.setTextColor(Color.WHITE);
        }
    }

    public void setSelectListener(SubjectChangeListener listener){
        this.selectListener = listener;
    }

    static class ViewHolder2 {
        Button button;
        ColorStateList defaultTextColors;
    }
}
