/*
 * Base list adapter for NiceSpinner. It records the selected position passed in by the spinner,
 * uses each position as its item id, and leaves getItemInDataset to supply the value whose text
 * the spinner shows.
 */
package com.iflytek.elpmobile.pocket.ui.widget.nicespinner;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * NiceSpinner下拉列表的适配器，记录当前选中项
 */
public abstract class NiceSpinnerBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected int mSelectedIndex;

    public NiceSpinnerBaseAdapter(Context context) {
        mContext = context;
    }

    public void notifyItemSelected(int position) {
        mSelectedIndex = position;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 选中后显示在NiceSpinner上的内容 */
    public abstract Object getItemInDataset(int position);
}
