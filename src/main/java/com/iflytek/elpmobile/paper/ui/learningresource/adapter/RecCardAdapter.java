/*
 * Shows recommended cards through a BaseAdapter, each row with a nav line above a title and a
 * divider under every row except the last. getView stores the current row's holder in a field, and
 * bindCard then fills that holder. bindCard therefore depends on running right after getView.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Card Adapter
 */
public class RecCardAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    /**
     * The constructor replaces this initializer with the caller's list, and getCount and bindCard
     * use that list without a null check.
     */
    List<RecCard.CardItem> cards = new ArrayList<RecCard.CardItem>();

    /**
     * Holds only the holder of the row currently being built and is overwritten on every getView
     * call.
     */
    private CardViewHolder holder;

    public RecCardAdapter(Context context, List<RecCard.CardItem> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in a holder stored as the view tag,
        // while a recycled row reads that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rec_resource_item_layout, null);

            holder = new CardViewHolder();
            holder.preTitleText = (TextView) convertView.findViewById(R.id.txt_practice_item_pretitle);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_practice_item_title);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }
        else {
            holder = (CardViewHolder) convertView.getTag();
        }

        bindCard(position);

        return convertView;
    }

    private void bindCard(int position) {
        RecCard.CardItem card = cards.get(position);
        // A null or empty title leaves the text view unchanged, so a recycled row keeps the
        // previous card's title in that case.
        if(!TextUtils.isEmpty(card.title)){
            holder.titleText.setText(card.title);
        }

        // The nav text works the same way: a null or empty value keeps whatever the recycled row
        // showed before.
        if(!TextUtils.isEmpty(card.nav)){
            String nav = card.nav;


            holder.preTitleText.setText(nav);
        }

        // Only the last card hides its divider, and the other rows set it visible again because
        // recycled views can come from any position. With 4 cards, only position 3 hides it.
        if(position == (cards.size() - 1)){
            holder.divider.setVisibility(View.GONE);
        }
        else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

    }

    class CardViewHolder {
        public TextView titleText;
        public TextView preTitleText;
        public View divider;
    }
}
