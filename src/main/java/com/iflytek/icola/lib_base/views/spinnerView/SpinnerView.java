/*
 * A text view that shows one option from a list and opens a popup list of all the options when
 * tapped. setDatas replaces the options and shows the first one. A tap on a row shows that option
 * and passes its index to the listener. Subclasses choose how each option is shown by overriding
 * itemText.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择：显示当前选中项，点击弹出选项列表，选中后回调
 */
public class SpinnerView extends AppCompatTextView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * The options are copied into this list, so later changes to the caller's list do not affect
     * it.
     */
    private final List<Object> datas = new ArrayList<>();
    private OnItemSelectedListener listener;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选项，显示第一项
     */
    public void setDatas(List<?> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        // With an empty list this is out of range, so the text stays as it was.
        setHintText(0);
    }

    /**
     * 显示第 position 项
     */
    public void setHintText(int position) {
        // A position outside the list is ignored.
        if (position >= 0 && position < datas.size()) {
            setText(itemText(datas.get(position)));
        }
    }

    /**
     * Used both for the shown text and for the popup rows; subclasses override it.
     */
    protected String itemText(Object item) {
        return String.valueOf(item);
    }

    protected Object getItem(int position) {
        return datas.get(position);
    }

    private void showPopup() {
        // With no options, a tap does nothing.
        if (datas.isEmpty()) {
            return;
        }
        // The row texts are built each time the popup opens, so they match the current options.
        List<String> texts = new ArrayList<>();
        for (Object item : datas) {
            texts.add(itemText(item));
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setHintText(position);
                if (listener != null) {
                    // The position is an index into the option list, since the rows follow its
                    // order.
                    listener.onItemSelected(position);
                }
            }
        });
        popup.show();
    }
}
