/*
 * The grid of the user's vouchers in the coupon picker: one CouponCard each, at most one
 * selected; a tap selects a card (or clears it when it was selected) and reports the index
 * (-1 for none) to the listener.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.framework.model.paper.CouponInfo;

import java.util.ArrayList;

public class CouponGridView extends GridView {

    public interface OnCouponCardSelectedListener {
        void onCouponCardSelected(int index);
    }

    /**
     * Replaced by reference in setCouponInfos. The adapter reads it on every getView, so the grid
     * always draws the list given last.
     */
    private ArrayList<CouponInfo> mCouponInfos = new ArrayList<CouponInfo>();
    /**
     * Index of the selected card in mCouponInfos, or -1 when none is selected.
     */
    private int mSelected = -1;
    private OnCouponCardSelectedListener mListener;

    public CouponGridView(Context context) {
        super(context);
        init();
    }

    public CouponGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(2);
        setAdapter(new CouponAdapter());
    }

    /**
     * selected must be -1 or a valid index. All cards are redrawn, so the highlight follows the
     * new value.
     */
    public void setCouponInfos(ArrayList<CouponInfo> couponInfos, int selected) {
        mCouponInfos = couponInfos;
        mSelected = selected;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setOnCouponCardSelectedListener(OnCouponCardSelectedListener listener) {
        mListener = listener;
    }

    private class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is already a CouponCard.
            CouponCard card = convertView instanceof CouponCard ? (CouponCard) convertView : new CouponCard(getContext());
            card.setCouponInfo(mCouponInfos.get(position));
            card.setSelected(position == mSelected);
            // A new listener is bound on every getView and captures this position, so a recycled
            // card reports its current index, not the one it had before.
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: with mSelected 2, a tap on card 2 gives -1 and a tap on card 0 gives
                    // 0.
                    mSelected = mSelected == position ? -1 : position;
                    // Redrawing is what removes the highlight from the card that was selected
                    // before.
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onCouponCardSelected(mSelected);
                    }
                }
            });
            return card;
        }
    }
}
