/*
 * Shows a list of vouchers in a RecyclerView, one card per voucher with its reduction amount,
 * expiry date and name, and passes taps on a card's use button to a registered listener as the
 * voucher id. The list lives in one field that both the constructor and setVouchers fill. Both
 * replace input that ListUtils reports as empty with a fresh ArrayList, so getItemCount always has
 * a list to size. onCreateViewHolder and onBindViewHolder hand off to inflateVoucherHolder and
 * bindVoucher. The view holder looks up its TextViews once per item view.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.PaySuccessVoucher;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessVoucherAdapter extends RecyclerView.Adapter<PaySuccessVoucherAdapter.VoucherViewHolder> {
    private Context context;
    /**
     * Never null after construction or setVouchers; a non-empty list passed in is kept by
     * reference, not copied.
     */
    private List<PaySuccessVoucher> vouchers;
    /**
     * Optional; while it is null, use-button clicks do nothing, and each click reads the field
     * when it fires, so it can be set after binding.
     */
    private OnVoucherUseListener listener;

    public PaySuccessVoucherAdapter(Context context, List<PaySuccessVoucher> vouchers) {
        this.context = context;
        // Input that ListUtils reports as empty becomes a new empty list, so the adapter shows
        // zero items instead of keeping that input.
        if (ListUtils.isEmpty(vouchers)) {
            this.vouchers = new ArrayList<>();
        } else {
            this.vouchers = vouchers;
        }
    }

    public interface OnVoucherUseListener {
        void onVoucherUse(String id);
    }

    public void setOnVoucherUseListener(OnVoucherUseListener listener) {
        this.listener = listener;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateVoucherHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        bindVoucher(holder, position);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Inflates against the parent with attachToRoot false, so the item keeps layout params from
     * the parent while RecyclerView attaches the view itself.
     */
    public VoucherViewHolder inflateVoucherHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(PocketResources.Layout.pay_success_voucher_item, parent, false);
        VoucherViewHolder holder = new VoucherViewHolder(itemView);
        return holder;
    }

    public void bindVoucher(VoucherViewHolder holder, int position) {
        final PaySuccessVoucher voucher = vouchers.get(position);
        if (holder == null || voucher == null) return;
        if (voucher != null) {
            String amount = voucher.getReductionPrice();
            if (TextUtils.isEmpty(amount)) {
                holder.priceText.setText("0"); // 默认为0.
            } else {
                holder.priceText.setText(amount);
            }

            // The end time is formatted as month and day only, so no year appears after the
            // prefix.
            String timeStr = "有效期至" + TimeFormatUtils.formatTime("MM月dd日", voucher.getEndTime());
            holder.timeText.setText(timeStr);
        }
        holder.nameText.setText(voucher.getName());
        // A new listener is set on every bind, and it reads the final local voucher, so a recycled
        // holder reports the id of the voucher bound now and not an earlier one.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoucherUse(voucher.getId());
                }
            }
        });
    }

    /**
     * Caches the item's TextViews once at creation so that binding does not search the view tree
     * again.
     */
    class VoucherViewHolder extends RecyclerView.ViewHolder {
        private TextView useButton;
        private TextView timeText;
        private TextView nameText;
        private TextView priceTagText;
        private TextView priceText;

        public VoucherViewHolder(View itemView) {
            super(itemView);

            useButton = (TextView) itemView.findViewById(PocketResources.Id.tv_voucher_use);
            timeText = (TextView) itemView.findViewById(PocketResources.Id.tv_voucher_time);
            nameText = (TextView) itemView.findViewById(PocketResources.Id.tv_voucher_name);
            priceTagText = (TextView) itemView.findViewById(PocketResources.Id.tv_price_tag);
            priceText = (TextView) itemView.findViewById(PocketResources.Id.tv_voucher_price);
        }
    }

    /**
     * Replaces the whole list under the same empty-input rule as the constructor, then rebinds
     * every row through notifyDataSetChanged.
     */
    public void setVouchers(List<PaySuccessVoucher> vouchers) {
        if (ListUtils.isEmpty(vouchers)) {
            this.vouchers = new ArrayList<>();
        } else {
            this.vouchers = vouchers;
        }
        notifyDataSetChanged();
    }
}
