/*
 * Shows video packages as rows with a name, a description and a thumbnail, and plays a package's
 * url when its row is tapped. Rows are recycled through a ViewHolder kept in the view tag.
 * Playback goes through playVideo, which checks the network first: with no network it shows a
 * toast, and on a non-wifi connection it asks for confirmation before starting VideoPlayActivity.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

import java.util.List;

/**
 * 视频包列表适配器
 */

public class VacationVideoPackageAdapter extends BaseAdapter {

	private Context context;

	private List packages;

	private LayoutInflater inflater;

	public VacationVideoPackageAdapter(Context context, List packages) {
		this.context = context;
		this.packages = packages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return packages != null ? packages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's layout parameters are not taken from the
			// list.
			convertView = inflater.inflate(
					R.layout.assignment_adapter_vacation_video_list_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.descText = (TextView) convertView
					.findViewById(R.id.tv_desc);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取视频包信息， 更新列表项内容
		final VacationVideoPackageInfo info = (VacationVideoPackageInfo) packages
				.get(position);
		holder.nameText.setText("" + info.getName());
		holder.descText.setText("" + info.getDesc());
		ImageLoader2.displayImage(info.getThumbnail(), holder.thumbnail,
				ImageLoader2.createOptions(R.drawable.assignment_bg_default_video));
		// The click listener is set again on every bind, so a recycled row plays the url of the
		// package it now shows rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playVideo(info.getUrl());
			}
		});
		return convertView;
	}

	/**
	 * A null or empty url does nothing.
	 */
	private void playVideo(final String url) {

		if (!TextUtils.isEmpty(url)) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				CustomToast.show(context, "", 2000);
			} else if (!NetworkUtils.isWifiConnected(context)) {
				// On a connection other than wifi, a dialog with the no-wifi tip asks first: the
				// first callback starts playback and the second only closes the dialog.
				MessageBox.createDialog(context, "", "", "",
								context.getResources().getString(
										R.string.str_nowifi_tip),
								new MessageBox.Callback2() {
									@Override
									public void commandHandler() {
										VideoPlayActivity.launch(context, url);
									}
								}, new MessageBox.Callback2() {

									@Override
									public void commandHandler() {

									}
								}, false);
			} else {
				// On wifi, playback starts without asking.
				VideoPlayActivity.launch(context, url);
			}
		}
	}

	class ViewHolder {

		ImageView thumbnail;

		TextView nameText;

		TextView descText;

	}

}
