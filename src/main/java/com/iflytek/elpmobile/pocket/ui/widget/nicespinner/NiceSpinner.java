/*
 * Text view that opens a PopupWindow holding a ListView when tapped and shows the chosen item's
 * text. setAdapterOut attaches the adapter to the list and selects index 0. A row click converts
 * the list position to a data index and stores it through setSelectedIndex, which informs the
 * adapter and updates the text; it then closes the popup and calls the listener. The popup opens
 * centred on screen or below this view, depending on which of setFullScreenInCenter or
 * setFullScreen ran last.
 */
package com.iflytek.elpmobile.pocket.ui.widget.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点击后弹出列表的选择框：显示选中项的文字，列表项由NiceSpinnerBaseAdapter提供
 */
public class NiceSpinner extends TextView {

    private final ListView listView;
    private final PopupWindow popupWindow;
    private NiceSpinnerBaseAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;
    private boolean showSelectItem = false;
    private boolean showInCenter = false;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views first, so subtracting them gives the adapter
                // index; e.g. one header and position 3 give index 2.
                int index = position - listView.getHeaderViewsCount();
                setSelectedIndex(index);
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, index, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable, with a transparent background drawable, so a touch
        // outside the popup closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup opens while the adapter is missing or empty.
                if (adapter == null || adapter.getCount() == 0) {
                    return;
                }
                if (showInCenter) {
                    popupWindow.showAtLocation(NiceSpinner.this, Gravity.CENTER, 0, 0);
                } else {
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    /** 选中项是否同时显示在列表中 */
    public void setShowSelectItem(boolean showSelectItem) {
        this.showSelectItem = showSelectItem;
    }

    /** 弹出列表显示在屏幕中央 */
    public void setFullScreenInCenter(int width) {
        showInCenter = true;
        popupWindow.setWidth(width);
    }

    public void setFullScreen(int width, int height) {
        showInCenter = false;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setAdapterOut(NiceSpinnerBaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // Puts the first item's text on the view at once; with an empty adapter, index 0 is stored
        // and nothing is shown.
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // An out-of-range index is still stored but leaves the text and the adapter unchanged;
        // e.g. a header click yields -1.
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            adapter.notifyItemSelected(index);
            Object text = adapter.getItemInDataset(index);
            setText(text == null ? null : text.toString());
        }
    }
}
