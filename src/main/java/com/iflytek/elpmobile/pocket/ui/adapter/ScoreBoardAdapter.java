/*
 * ListView adapter for a course points leaderboard. Each row shows the student's rank, name,
 * formatted score and an avatar loaded through Universal Image Loader from the entry's URL. The
 * adapter keeps its own copy of the entries.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程积分排行榜
 */
public class ScoreBoardAdapter extends BaseAdapter {

    private final Context context;
    /**
     * setData replaces the contents, treats null as empty and notifies the list.
     */
    private final List<StudentScoreBoardDetailInfo> list = new ArrayList<>();

    public ScoreBoardAdapter(Context context, List<StudentScoreBoardDetailInfo> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<StudentScoreBoardDetailInfo> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudentScoreBoardDetailInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated into the parent without being attached
        // to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(PocketResources.Layout.item_pocket_score_board, parent, false);
        }
        // Views are looked up on every bind, since no view holder is kept.
        StudentScoreBoardDetailInfo info = getItem(position);
        ((TextView) convertView.findViewById(PocketResources.Id.txt_rank)).setText(String.valueOf(info.getRank()));
        ((TextView) convertView.findViewById(PocketResources.Id.txt_name)).setText(info.getName());
        ((TextView) convertView.findViewById(PocketResources.Id.txt_score)).setText(
                context.getString(PocketResources.StringRes.str_p_score_format, info.getScore()));
        // The image is loaded asynchronously; a reused row gets the URL of its current entry.
        ImageLoader.getInstance().displayImage(info.getUrl(), (ImageView) convertView.findViewById(PocketResources.Id.img_avatar));
        return convertView;
    }
}
