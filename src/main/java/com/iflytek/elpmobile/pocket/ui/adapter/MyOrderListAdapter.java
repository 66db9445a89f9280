/*
 * Lists orders by course name and formatted price, and opens the order detail screen when a row is
 * tapped. bindItem stores the Order as the row's tag, and onClick reads that tag back, so a tap
 * always refers to the order most recently bound to that row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.MyOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class MyOrderListAdapter extends VHBaseAdapter<Order, MyOrderListAdapter.OrderViewHolder>
        implements View.OnClickListener {

    public MyOrderListAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_order);
    }

    @Override
    protected void initViewHolder(OrderViewHolder holder, int position) {
        // One listener, this adapter, serves every row; the row is told apart by its tag, not by
        // position.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(OrderViewHolder holder, Order item, int position) {

        holder.itemView.setTag(item);

        holder.nameView.setText(item.getCourseName());

        Resources res = getContext().getResources();
        // The price is formatted by ToastUtils and then placed into the p_order_price_format
        // string resource.
        String price = res.getString(PocketResources.StringRes.p_order_price_format, ToastUtils.formatPrice(item.getPrice()));
        holder.priceView.setText(price);
    }

    static class OrderViewHolder extends VHBaseAdapter.AdapterViewHolder {

        TextView nameView;
        TextView priceView;

        public OrderViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(PocketResources.Id.txt_order_name);
            priceView = (TextView) view.findViewById(PocketResources.Id.txt_order_price);
        }
    }

    @Override
    public void onClick(View v) {
        // A row with no tag is ignored rather than opening the detail screen.
        Order order = (Order) v.getTag();
        if (order != null)
            MyOrderDetailActivity.start(getContext(), order.getCourseName(), order.getCourseId(), order.getOrderId());
    }
}
