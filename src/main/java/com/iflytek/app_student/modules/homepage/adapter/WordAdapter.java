/*
 * Supplies a list widget with one text row per string in the list it was given. It inflates the
 * row layout only when no recycled view is offered, and it keeps a ViewHolder2 in each row's tag
 * so the holder travels with the view.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;

import java.util.List;

public class WordAdapter extends BaseAdapter{
    private Context context;
    private List<String> words;

    public WordAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never asks getWord or getView for a
        // position in that case.
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return getWord(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids stay stable only while the list is not
        // reordered.
        return position;
    }

    public String getWord(int position) {
        return words.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A null convertView means the widget has no row to reuse, so a new one is inflated with
        // attachToRoot false, and the parent adds it itself.
        if (null == convertView){
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_words_item_view,parent,false);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.mTvWord = convertView.findViewById(R.id.tv_word);
        holder.mTvWord.setText(words.get(position));

        return convertView;
    }

    class ViewHolder2 {
        private TextView mTvWord;
    }
}
