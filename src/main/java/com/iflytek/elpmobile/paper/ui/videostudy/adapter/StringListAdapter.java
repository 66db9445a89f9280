/*
 * Feeds a list of strings to an AdapterView, inflating one text row per entry and highlighting the
 * row whose position equals selectedPosition. Callers replace the list with setItems or move the
 * highlight with setSelectedPosition. Neither method refreshes the view, so a notifyDataSetChanged
 * call is needed afterwards for the change to appear.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 数据是String列表
 *
 */
public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String>  items;
    /**
     * Defaults to 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items){
        this.items = items;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a position.
        if (items == null || items.size() == 0){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() == 0){
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused. Inflating without a
        // parent means the root's XML layout params are not applied.
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                com.iflytek.elpmobile.AppResources.Layout.study_lib_video_lessons_listview_item,
                null);

        TextView mTextView = (TextView) view
                .findViewById(com.iflytek.elpmobile.AppResources.Id.video_lessons_listview_item_text);
        mTextView.setText(items.get(position));
        // Both branches set background and text colour, so each fresh row shows either the green
        // selected look or the normal look.
        if (position == selectedPosition){
            mTextView.setBackgroundResource(com.iflytek.elpmobile.AppResources.Color2.video_green);
            mTextView.setTextColor(context.getResources().getColor(com.iflytek.elpmobile.AppResources.Color2.white));
        }else{
            mTextView.setBackgroundResource(com.iflytek.elpmobile.AppResources.Drawable2.mypage_btns_bg_selector);
            mTextView.setTextColor(context.getResources().getColor(com.iflytek.elpmobile.AppResources.Color2.text_black));
        }

        return view;
    }

}
