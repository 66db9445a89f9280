/*
 * Binds a list of vacation video packages to rows, each with a title and a thumbnail loaded
 * through ImageLoader2. A null list counts as empty. Rows are recycled through a ViewHolder stored
 * as the view tag, and getView fills them through bindView.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 假期视频列表adapter
 *
 */
public class VacationVideoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VacationVideoPackageInfo> videos = null;
	private LayoutInflater inflater;

	public VacationVideoAdapter(Context context, ArrayList<VacationVideoPackageInfo> videos) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos != null ? videos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getVideo(position);
	}

	public VacationVideoPackageInfo getVideo(int position) {
		// Returns null for a position past the end instead of throwing.
		return (videos != null && videos.size() > position) ? videos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids carry no meaning.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; a recycled row reuses its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.assignment_adapter_vacation_video_item, null);
			
			holder.thumbView = (ImageView) convertView.findViewById(R.id.img_video_thumb);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_video_title);
			holder.position = position;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	private void bindView(int position, ViewHolder holder) {
		VacationVideoPackageInfo video = getVideo(position);
		holder.titleText.setText(video.getName());
		// The default video drawable is configured for the thumbnail through createOptions.
		ImageLoader2.displayImage(video.getThumbnail(), holder.thumbView, ImageLoader2.createOptions(R.drawable.assignment_bg_default_video));
	}

	public static class ViewHolder {
		int position;
		ImageView thumbView;
		TextView titleText;
	}

}
