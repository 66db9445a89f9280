/*
 * Backs an on-screen keyboard grid: each cell shows the value of a KeyBoarModel and is marked
 * selected when that model's select flag is set. The list may be replaced through updateData,
 * which redraws the grid at once, and cells are reused through a holder kept in each view's tag.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;

import java.util.List;

public class KeyBoardAdapter extends BaseAdapter {

    private List<KeyBoarModel> items;
    private Context context;
    private LayoutInflater inflater;

    public KeyBoardAdapter(Context context, List<KeyBoarModel> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Unlike the report adapter's updateData, this one calls notifyDataSetChanged right away, so
     * the grid redraws from the new list.
     */
    public void updateData(Context context, List<KeyBoarModel> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null here, because size() is called without a check.
        return items.size();
    }

    public KeyBoarModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KeyBoarModel item = getModel(position);
        KeyBoardViewHolder holder = null;
        // A new cell inflates its layout and stores the holder as the view's tag; a reused cell
        // gets the holder back from the tag instead of looking up tv_text again.
        if (convertView == null) {
            holder = new KeyBoardViewHolder();
            convertView = inflater.inflate(R.layout.stu_item_gmkeyboard_grid, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (KeyBoardViewHolder) convertView.getTag();
        }
        holder.tv_text.setText(item.getValue());
        // Both branches are needed because a reused cell may still be selected from the key it
        // showed before.
        if (item.isSelect()) {
            holder.tv_text.setSelected(true);
        } else {
            holder.tv_text.setSelected(false);
        }
        return convertView;
    }

    class KeyBoardViewHolder {
        TextView tv_text;
    }
}
