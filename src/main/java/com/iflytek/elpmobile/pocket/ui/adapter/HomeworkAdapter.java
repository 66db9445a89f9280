/*
 * Builds numbered square-ish tiles for a lesson's homework items. createView makes a styled
 * TextView and registers this adapter as its click listener. setView tags the tile with its index
 * and shows the 1-based number. On click the index is read back, the item is serialized to JSON
 * and shown as a toast, and the optional listener is notified.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class HomeworkAdapter extends ViewBaseAdapterEx implements View.OnClickListener {

	private OnItemClickListener listener;

	public HomeworkAdapter(Context context) {
		super(context);
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}



	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		// Any exception from Gson or the toast is swallowed here, so the listener below is still
		// called.
		LessionHomework getItem = (LessionHomework) getItem(i);
		try {
			Gson gson = new Gson();
			String toJson = gson.toJson(getItem);
			ToastUtils.showToast(getContext(),toJson);
		} catch (Exception e) {
			// 序列化失败时忽略
		}
		// The listener receives no index or item, only the fact that a tile was tapped.
		if (listener != null) {
			listener.onItemClick();
		}

	}

	@Override
	public void setView(int index, View itemView, Object data) {
		setNumberText(index, itemView, (LessionHomework) data);
	}

	@Override
	public View createView(int position) {
		TextView textView = new TextView(mContext);
		// The text size and the tile dimension are both read as pixel values from dimension
		// resources, so no further unit conversion applies.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
				.getDimensionPixelSize(PocketResources.DimenRes.px28));
		textView.setTextColor(mContext.getResources()
				.getColorStateList(PocketResources.Color2.lession_video_text_selector));

		textView.setBackgroundResource(PocketResources.DrawableRes2.bg_p_playback_item);
		textView.setGravity(Gravity.CENTER);

		int dimen = mContext.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px110);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, dimen);
		// The minimum width equals the fixed height, so a one-digit number still gives a square
		// tile. The width is WRAP_CONTENT, so longer numbers widen the tile instead of clipping
		// it.
		textView.setMinWidth(dimen);
		textView.setMinHeight(dimen);
		textView.setLayoutParams(layoutParams);
		textView.setOnClickListener(this);
		return textView;
	}



	public void setNumberText(int index, View itemView,
			LessionHomework data) {

		// onClick casts this tag back to Integer, and the text is offset by one, so index 0 shows
		// "1".
		itemView.setTag(index);
		((TextView) itemView).setText(String.valueOf(index + 1));
	}
	public static interface OnItemClickListener{
		void onItemClick();

	}

}
