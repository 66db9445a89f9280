/*
 * Lists VacationVideoListInfo entries. Entries of type "free" show a thumbnail and the free
 * layout, and all others show the paper name. getView creates or reuses a row and its
 * VideoViewHolder, then bindItem chooses which views to show from the entry's type.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoListInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    /**
     * Kept as given by the constructor and read on every bind.
     */
    private ArrayList<VacationVideoListInfo> videos = null;

    public VideoListAdapter(Context context, ArrayList<VacationVideoListInfo> videos)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    @Override
    public int getCount()
    {
        if(videos != null)
            return videos.size();
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getVideo(position);
    }

    /**
     * Returns null when the list is null or the index is at or past its size.
     */
    public VacationVideoListInfo getVideo(int index)
    {
        if(videos != null && videos.size() > index)
            return videos.get(index);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VideoViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_vacation_listview_item, null);
            viewHolder.thumbnailView = (ImageView) convertView
                    .findViewById(R.id.img_videopackage);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_videopackage);
            viewHolder.freeView = (RelativeLayout)convertView.findViewById(R.id.layout_free);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, VideoViewHolder holder)
    {
        VacationVideoListInfo videoInfo = getVideo(position);
        // getType must not be null. The comparison is exact and case-sensitive, so any other
        // spelling falls to the title branch.
        if(videoInfo.getType().equals("free"))
        {
            //免费视频
            holder.titleView.setVisibility(View.GONE);
            holder.freeView.setVisibility(View.VISIBLE);
            // ImageLoader2 loads the thumbnail into the view using options built from the default
            // video drawable.
            ImageLoader2.displayImage(videoInfo.getVideoInfo().getThumbnail(),
                    holder.thumbnailView,
                    ImageLoader2.createOptions(R.drawable.assignment_bg_default_video));
        }
        else
        {
            // Both branches set both visibilities, so a recycled row shows only one of the title
            // and the free layout.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.freeView.setVisibility(View.GONE);
            // Reads the same element as videoInfo.
            holder.titleView.setText(videos.get(position).getPaperName());
        }
    }


    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    /**
     * Kept as the row's tag so a recycled row skips the findViewById lookups.
     */
    public static class VideoViewHolder
    {
        int position;
        ImageView thumbnailView;
        TextView titleView;
        RelativeLayout freeView;
    }
}
