/*
 * Shows a full-screen drop-down of text options in a wrapping layout, with the chosen one coloured
 * and checked. Callers construct it with an anchor, call setItems and setOnItemClickListener, then
 * show. A tap on the background closes it; a tap on an option closes it and reports that option's
 * index.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.List;

public class VideoSelectPopup {

    private final Context context;

    private ItemClickListener listener;

    private PopupWindow popupWindow = null;

    private ViewGroup contentView;
    private AutoWrapLineLayout wrapLayout;
    private View anchorView;

    public VideoSelectPopup(Context context, View anchorView) {

        this.context = context;
        this.anchorView = anchorView;
        initPopup();

    }

    private void initPopup() {
        // Focusable with outside touches enabled and no background drawable; its size matches the
        // parent in both directions.
        popupWindow = new PopupWindow(context);
        contentView = (ViewGroup) View.inflate(context, R.layout.study_lib_video_study_dialog, null);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true); // 设置点击外部区域可以让PopupWindow失去焦点
        popupWindow.setBackgroundDrawable(null);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Items are appended to whatever the layout already holds; a selectedIndex outside the list
     * marks none.
     */
    public VideoSelectPopup setItems(List<String> items, int selectedIndex) {

        wrapLayout = (AutoWrapLineLayout) contentView.findViewById(R.id.auto_wrap_line_layout);
        wrapLayout.setFillMode(1);

        if (items == null || items.size() == 0)
            return this;

        for (int i = 0; i < items.size(); i++) {

            // Each item captures its own index for the click callback.
            if (i == selectedIndex)
                addItem(items.get(i), i, true);
            else
                addItem( items.get(i), i, false);
        }

        return this;
    }

    /**
     * @param selected 该 item 是否被选中，以设置不同的色彩
     */
    private void addItem(String text, final int index, boolean selected) {
        View item = LayoutInflater.from(context).inflate(R.layout.study_lib_video_study_dialog_item, null);
        TextView textView = (TextView)item.findViewById(R.id.tv_text);
        ImageView imageView = (ImageView)item.findViewById(R.id.iv_check);

        // The selected item gets the accent colour and a visible check icon; the others get the
        // plain colour with the icon removed from layout.
        if (selected) {
            textView.setTextColor(Color.parseColor("#05C1AE"));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.parseColor("#262729"));
            imageView.setVisibility(View.GONE);
        }
        textView.setText(text);

        item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View childView) {
				// With no listener set, a tap does nothing and the popup stays open.
				if (listener != null) {
					dismiss();
					listener.onItemClick(index);
				}
			}
		});
        wrapLayout.addView(item);
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Shown below the anchor, moved up by 12 pixels; a second call while it is open is
            // ignored.
            popupWindow.showAsDropDown(anchorView, 0, -12);
        }
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int postion);
    }
}
