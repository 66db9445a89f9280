/*
 * Binds a list of knowledge videos to list rows, each showing a thumbnail and the last segment of
 * a matching ">>"-separated knowledge name, and passes taps on the play icon to a listener as the
 * row position. setResources supplies two lists that are read at the same index, so the name list
 * must be at least as long as the video list, which alone sets the row count. Rows are recycled by
 * keeping their child views in a Holder stored in the row tag.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.exam.model.KnowledgeVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoTutorialAdapter extends BaseAdapter {

	private Context context;
	private List<KnowledgeVideoInfo> mList;
	private ArrayList<String> mKonwledgeNameList;
	private VideoPlayListener mListener;

	public VideoTutorialAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Both lists are replaced together and the view is redrawn, since getView reads the video and
	 * the name at the same position.
	 */
	public void setResources(List<KnowledgeVideoInfo> mList, ArrayList<String> konwledgeNameList) {
		this.mList = mList;
		this.mKonwledgeNameList = konwledgeNameList;
		this.notifyDataSetChanged();
	}

	public void setVideoPlayListener(VideoPlayListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		// Before setResources is called there are zero rows, so getView never touches the null
		// lists.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(AppResources.Layout.paper_video_tutorial_item, parent,
					false);
			holder.ivVideoPlayWhole = (ImageView) convertView
					.findViewById(AppResources.Id.video_play_whole_iv);
			holder.txtVideoName = (TextView) convertView.findViewById(AppResources.Id.video_name_txt);
			holder.ivVideoPlay = (ImageView) convertView.findViewById(AppResources.Id.video_play_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageLoader2.displayImage(mList.get(position).getThumbnailUrl(), holder.ivVideoPlayWhole,
				ImageLoader2.createOptions(AppResources.Drawable2.video_tutorial_default_ic));
		// The name is split on ">>" and only the final piece is shown: "A>>B>>C" becomes "C", and
		// a name without the separator is shown whole.
		String[] array = mKonwledgeNameList.get(position).split(">>");
		String konwledgeName = array[array.length - 1];
		holder.txtVideoName.setText(konwledgeName);
		// The position is kept on the icon's tag so that a click on a recycled row reports the
		// position this row was last bound to.
		holder.ivVideoPlay.setTag(position);
		holder.ivVideoPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener has been set.
				if (null != mListener) {
					int position = (Integer) v.getTag();
					mListener.videoPlay(position);
				}
			}
		});
		return convertView;
	}

	private final class Holder {
		public ImageView ivVideoPlayWhole;
		public TextView txtVideoName;
		public ImageView ivVideoPlay;
	}

	public interface VideoPlayListener {
		public void videoPlay(int position);
	}
}
