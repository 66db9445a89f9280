/*
 * Shows a list of video downloads, one row per item, with the title, a two-part progress bar and
 * an action button whose label and colors follow the item's status. A selection mode swaps the
 * action button for a check image, and tapping a row then toggles that item's selected flag.
 * Button taps and selection changes go to one optional OnDownloadActionListener, which receives
 * the row's item. The adapter keeps the caller's list by reference and reads selectionMode only
 * while binding, so after changing either, the caller must call notifyDataSetChanged for visible
 * rows to update.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Color2;
import com.iflytek.elpmobile.AppResources.Drawable2;
import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.AppResources.Layout;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;

import java.util.List;

public class VideoDownloadAdapter extends BaseAdapter{

	/**
	 * Callback for row events: onActionClick fires when the status button is tapped, and
	 * onItemSelected fires after a row's selected flag is toggled in selection mode.
	 */
	public interface OnDownloadActionListener {
		void onActionClick(VideoDownloadItem item);

		void onItemSelected(VideoDownloadItem item);
	}

	private Context context;
	private LayoutInflater inflater;
	private List<VideoDownloadItem> items;
	/**
	 * Starts false. It is read only inside getView, so changing it through setSelectionMode has no
	 * effect until rows are bound again.
	 */
	private boolean selectionMode = false;
	private OnDownloadActionListener listener;

	/**
	 * The list is stored as given rather than copied, so later changes to it appear the next time
	 * the adapter is refreshed.
	 */
	public VideoDownloadAdapter(Context context, List<VideoDownloadItem> items) {
		this.context= context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setListener(OnDownloadActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Takes the position straight to List.get, so an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public VideoDownloadItem getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder viewHolder;
		// A new row is inflated and its child views looked up only once; recycled rows get their
		// cached holder back from the view's tag.
		if(convertView == null){
			convertView = inflater.inflate(Layout.study_lib_video_download_listview_item, null);
			viewHolder = new DownloadViewHolder();
			viewHolder.root = (LinearLayout) convertView.findViewById(Id.video_download_item_root);
			// The root also carries the holder, because the row click listener receives the root
			// as v and needs the holder to reach the thumbnail.
			viewHolder.root.setTag(viewHolder);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(Id.video_download_item_image);
			viewHolder.title = (TextView) convertView.findViewById(Id.video_download_item_text);
			
			viewHolder.actionButton = (Button) convertView.findViewById(Id.video_download_item_status);
			viewHolder.actionButton.setTag(viewHolder);
			
			viewHolder.progressBar = convertView.findViewById(Id.video_download_item_progress);
			viewHolder.lastProgressBar = convertView.findViewById(Id.video_download_item_last_progress);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder  = (DownloadViewHolder) convertView.getTag();
		}
		final VideoDownloadItem item = getItemAt(position);
		// In selection mode the thumbnail shows as a check image and the action button is hidden;
		// otherwise the reverse.
		if (selectionMode) {
			viewHolder.thumbnail.setVisibility(View.VISIBLE);
			viewHolder.actionButton.setVisibility(View.GONE);
			if (item.isSelected()) {
				//已选中
				viewHolder.thumbnail.setImageResource(Drawable2.points_exchange_number_selected_green);
			} else {
				//未选中
				viewHolder.thumbnail.setImageResource(Drawable2.points_exchange_number_nor);
			}		
		} else {
			viewHolder.thumbnail.setVisibility(View.GONE);
			viewHolder.actionButton.setVisibility(View.VISIBLE);
		}
		

		viewHolder.title.setText(item.getTitle());

		// Progress is shown as two layout weights that share the width: for a progress of 30, the
		// filled bar gets weight 30 and the remainder 70. At 100 or more, both weights are set to
		// 0.
		if (item.getProgress() >= 100) {
			viewHolder.progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 0));
			viewHolder.lastProgressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 0));
		} else {
			viewHolder.progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, item.getProgress()));
			viewHolder.lastProgressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 100 - item.getProgress()));
		}
		
		
		// Sets the title color, button label, text color, background and filled-bar color from the
		// status. init, downloading and wait show the same pause label, and pause and
		// pause_passive show the same continue label. finish shows a play label with white text on
		// the completed background and does not set a bar color. error greys the title and offers
		// a download retry.
		switch (item.getStatus()) {
		case init:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("暂停");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFFFB533);
			break;

		case downloading:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("暂停");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFFFB533);
			break;

		case pause:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("继续下载");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFF26416);
			break;
		case pause_passive:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("继续下载");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFF26416);
			break;

		case wait:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("暂停");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFFFB533);
			break;
		case finish:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.text_black));
			viewHolder.actionButton.setText("播放");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.white));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_complete_bg_selector);
			break;
		case error:
			viewHolder.title.setTextColor(context.getResources().getColor(Color2.gainsboro));
			viewHolder.actionButton.setText("重新下载");
			viewHolder.actionButton.setTextColor(context.getResources().getColor(Color2.green_txt));
			viewHolder.actionButton.setBackgroundResource(Drawable2.video_download_status_bg_selector);
			viewHolder.progressBar.setBackgroundColor(0xFFDCDCDC);
			break;
		default:
			break;
		}
		
		// In selection mode a new listener is attached on every bind and captures this position's
		// item; otherwise it is removed. It flips the flag and redraws the check image in place
		// without rebinding, then tells the listener.
		if (selectionMode) {
			viewHolder.root.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					DownloadViewHolder childviewHolder = (DownloadViewHolder) v.getTag();
					item.setSelected(!item.isSelected());				
					if (item.isSelected()) {
						//已选中
						childviewHolder.thumbnail.setImageResource(Drawable2.points_exchange_number_selected_green);
					} else {
						//未选中
						childviewHolder.thumbnail.setImageResource(Drawable2.points_exchange_number_nor);
					}
					if (listener != null) {
						listener.onItemSelected(item);
					}
				}
			});
		} else {
			viewHolder.root.setOnClickListener(null);
			viewHolder.root.setClickable(false);
		}
			
		// Also rebound every time, so a recycled button always reports the item it currently
		// shows.
		viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onActionClick(item);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's child views; stored in the tags of the row, its root and its button.
	 */
	private static class DownloadViewHolder {
		private LinearLayout root;
		public ImageView thumbnail;
		public TextView title;
		public Button actionButton;
		public View progressBar, lastProgressBar;
	}
}
