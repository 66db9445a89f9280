/*
 * Adapts a list of single-subject items into a grid with one TextView cell each. getView reuses
 * recycled cells and sets the text, enabled state, background and color for every item, so a cell
 * never keeps the look of an item it showed before.
 */
package com.iflytek.elpmobile.assignment.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.pay.model.VacationPayItemsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 单科商品格子：名称和价格，已选为绿框，已买的显示“已购买”
 */
public class PayItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference, so changes to the items' selected flags show on the next redraw.
     */
    private final ArrayList<VacationPayItemsInfo> items;

    public PayItemAdapter(Context context, ArrayList<VacationPayItemsInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid; getItem and getView assume a list is present.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.assignment_adapter_pay_item, parent, false);
        }
        VacationPayItemsInfo item = items.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.txt_pay_item);
        // Bought items are disabled and show no price, whatever their selection.
        if (item.getIsbuy()) {
            text.setText(item.getItemName() + "  已购买");
            text.setEnabled(false);
            text.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
            text.setTextColor(0xFFA5A9AF);
        } else {
            // The pattern ##0.00 always prints two decimals and at least one digit before the
            // point: 9.9 becomes 9.90 and 0.5 becomes 0.50.
            text.setText(item.getItemName() + "  ￥" + new DecimalFormat("##0.00").format(item.getCurPrice()));
            text.setEnabled(true);
            // Selection only restyles the cell; the selected flag itself lives in the item.
            if (item.isSelected()) {
                text.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
                text.setTextColor(0xFF06C1AE);
            } else {
                text.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
                text.setTextColor(0xFF666666);
            }
        }
        return convertView;
    }
}
