/*
 * Full-screen dropdown list anchored below a view, in which every entry is a string and the entry
 * equal to the selected value is drawn in the selected style. Callers fill it with
 * setItemsAndSelection or setItemsWithProvider, which build the ListView adapter, and then call
 * show or showWithValueOf to set the highlighted value and open the window. Tapping a different
 * row updates selectedIndex, reports the position to the OnItemSelectListener and closes the
 * window. Tapping the current row, or the area around the list, only closes it.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter only lets setItemsWithProvider take a list of value providers; the window
 * itself holds plain strings.
 */
public class HeadDropDownPopWindow<T extends HeadDropDownPopWindow.PopValueProvider> implements AdapterView.OnItemClickListener {
	private List<String> items = new ArrayList<String>();

    /**
     * Position of the current row, set by show and by clicks; onItemClick compares taps against
     * it.
     */
    private int selectedIndex = 0;

	private ListView listView;
	private PopupWindow popupWindow = null;
	private ViewGroup contentView;
	private Context context;
	private View anchorView;
    private HeadDropDownPopWindow<T>.ListAdapter adapter;
    private OnItemSelectListener itemSelectListener;
    private PopStyle normalStyle, selectedStyle;
    /**
     * Rows are highlighted by text equality with this value, so duplicate strings are all
     * highlighted. Clicks do not change it, so the highlight moves only on the next show.
     */
    private String selectedValue;

    public HeadDropDownPopWindow(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;

        normalStyle = PopStyle.createNormal();
        selectedStyle = PopStyle.createSelected();

		initPopupWindow();
	}

    @SuppressWarnings("deprecation")
	private void initPopupWindow() {
		popupWindow = new PopupWindow(context);
		contentView = (ViewGroup) View.inflate(context, AppResources.LayoutRes.head_drop_down_pop_window, null);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(AppResources.ColorRes.video_play_control_and_changegrade_bg));
		// MATCH_PARENT in both directions makes the content view cover the screen, so its click
		// listener closes the window when the area outside the list rows is tapped.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(AppResources.StyleRes.sel_popupwindow_animation);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true); 	// 设置可触摸弹出框以外区域
		contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
	}

    /**
     * Each item is mapped through getPopValue, and selected must not be null. For example,
     * providers returning "Math" and "English" with a selected provider returning "English" give
     * two rows with row 1 highlighted.
     */
    public void setItemsWithProvider(List<T> list, PopValueProvider selected) {
        List<String> strings = new ArrayList<String>();
        for (T t : list)
            strings.add(t.getPopValue());
        setItemsAndSelection(strings, selected.getPopValue());
    }

	/**
	 * The list is stored by reference, so later changes the caller makes to it appear when rows
	 * are next drawn.
	 */
	public void setItemsAndSelection(List<String> list, String selectedValue){
        this.selectedValue = selectedValue;
        items = list;
        initListView();
    }

    private void initListView() {
        // An empty list creates no adapter or listView, so show needs an earlier call with a
        // non-empty list.
        if (items.size() > 0) {
            listView = (ListView) contentView.findViewById(AppResources.ResId.list_view);
            listView.setOnItemClickListener(this);
            adapter = new ListAdapter();
            listView.setAdapter(adapter);
            listView.setSelection(adapter.findSelectedPosition());
        }
    }

    public void showWithValueOf(PopValueProvider provider) {
        show(provider.getPopValue());
    }

    public void show(String value){
        selectedValue = value;
		if (popupWindow != null && !popupWindow.isShowing()) {
			// The -12 y offset pulls the window up over the bottom of the anchor. While the window
			// is already showing, the value is stored but the index and scroll are not recomputed.
			popupWindow.showAsDropDown(anchorView, 0, -12);
            // A value that is not in the list scrolls to row 0 and leaves no current row.
            selectedIndex = adapter.findSelectedPosition();
            listView.setSelection(selectedIndex);
            if (!TextUtils.equals(adapter.getItemText(selectedIndex), selectedValue)) selectedIndex = -1;
		}
	}

    public static interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

	public void close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, the index still changes but the window stays open.
        if (selectedIndex == position) close();
        else {
            selectedIndex = position;
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(selectedIndex);
                close();
            }
        }
	}

    /**
     * A new style takes effect only when rows are next bound, for example on the next show or
     * scroll.
     */
    public void setNormalStyle(PopStyle style) {
        normalStyle = style;
    }

    public void setSelectedStyle(PopStyle style) {
        selectedStyle = style;
    }

	private class ItemViewHolder {
        TextView label;
	}

    private class ListAdapter extends BaseAdapter {
        /**
         * Shared field: getView sets it just before bindItem reads it, so the two must stay in
         * that order and bindItem must not be called on its own.
         */
        private ItemViewHolder holder;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; callers work with positions instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(HeadDropDownPopWindow.this.context)
                        .inflate(AppResources.LayoutRes.head_drop_down_list_item, parent, false);
                holder = new ItemViewHolder();
                holder.label = (TextView) convertView.findViewById(AppResources.ResId.head_drop_down_list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            bindItem(position);
            return convertView;
        }

        private void bindItem(int pos) {
            TextView textView = holder.label;

            String text = getItemText(pos);
            textView.setText(text);
            // For items "A", "B", "C" and selectedValue "B", only the row with "B" gets
            // selectedStyle.
            PopStyle style = TextUtils.equals(selectedValue, text) ?
                    selectedStyle :
                    normalStyle;
            textView.setBackgroundColor(style.backgroundColor);
            textView.setTextColor(style.textColor);
            // The int goes to TextView's single-argument size setter, so it is read as sp.
            textView.setTextSize(style.textSize);
            textView.setGravity(style.gravity);
            // Only the left padding comes from the style; the factories here leave it at 0.
            textView.setPadding(style.paddingLeft, 0, 0, 0);
        }

        /**
         * Linear scan in which the first match wins. Items "A", "B", "B" with value "B" give 1,
         * and no match at all gives 0, the same as a match on the first row.
         */
        public int findSelectedPosition() {
            for (int i = 0; i < items.size(); i++) {
                Logger.debug("HeadDropDownPopWindow", "getSelectPostion value = " + items.get(i) +
                        " mCurrentData = " + selectedValue);
                if (TextUtils.equals(items.get(i), selectedValue))
                    return i;
            }
            return 0;
        }
    }

    /**
     * Plain mutable bag of row attributes; a caller can change fields of a factory result before
     * passing it to setNormalStyle or setSelectedStyle.
     */
    public static class PopStyle {
        public int textSize;
        public int textColor;
        public int gravity;
        public int backgroundColor;
        public int paddingLeft;

        /**
         * 创建标准状态的样式
         * @return 标准样式
         */
        public static PopStyle createNormal() {
            PopStyle result = new PopStyle();
            result.textColor = Color.parseColor("#666666");     // 颜色
            result.textSize = 14;                               // 字体大小
            result.gravity = Gravity.CENTER;
            result.backgroundColor = Color.parseColor("#f6f6f6");
            return result;
        }

        /**
         * 创建灰色样式
         * @return 变灰样式
         */
        public static PopStyle createDim() {
            PopStyle result = new PopStyle();
            result.textColor = Color.parseColor("#999999");     // 颜色
            result.textSize = 14;                               // 字体大小
            result.gravity = Gravity.CENTER;
            result.backgroundColor = Color.parseColor("#222222");
            return result;
        }

        /**
         * 创建选中项的样式
         * @return 选中项样式
         */
        public static PopStyle createSelected() {
            PopStyle result = new PopStyle();
            result.textColor = Color.WHITE;
            result.textSize = 14;                               // 字体大小
            result.gravity = Gravity.CENTER;
            result.backgroundColor = Color.parseColor("#06c1ae");
            return result;
        }

        /**
         * 创建高亮状态的样式
         * @return 高亮样式
         */
        public static PopStyle createHighlighted() {
            PopStyle result = new PopStyle();
            result.textColor = Color.WHITE;
            result.textSize = 14;                               // 字体大小
            result.gravity = Gravity.CENTER;
            result.backgroundColor = Color.parseColor("#8006c1ae");
            return result;
        }

    }


    public static interface PopValueProvider {
        public String getPopValue();
    }
}
