/*
 * Lists coin records as a timeline, giving each one a time relative to now, a description and a
 * "+"-prefixed score change. A row's connector lines depend on where it sits: the first row hides
 * its top line, the last hides its bottom line, and rows in between show both.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.RelativeTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;

public class MyCoinRecordAdapter extends VHBaseAdapter<CoinInfo, MyCoinRecordAdapter.CoinRecordViewHolder> {

    public MyCoinRecordAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_poket_my_coin_record);
    }

    @Override
    protected void bindItem(CoinRecordViewHolder holder, CoinInfo item, int position) {

        // Position 0 is tested first, so a list with a single row hides the top line and also hides
        // the bottom line, as that row is the last one too.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        long time = item.getCreateTime();
        // The record's creation time is turned into text relative to the current time from
        // TimeUtils2.
        holder.timeView.setText(RelativeTimeFormatter.getRelativeTimeText(TimeUtils2.getCurrentTime(), time));
        holder.methodView.setText(item.getDescription());

        // Example: a score change of 10 is shown as "+10".
        String score = String.format("+%d", item.getScoreChange());
        holder.scoreView.setText(score);
    }

    static class CoinRecordViewHolder extends VHBaseAdapter.AdapterViewHolder {

        View topLine;
        View bottomLine;
        TextView methodView;
        TextView timeView;
        TextView scoreView;

        public CoinRecordViewHolder(View view) {
            super(view);
            topLine = view.findViewById(PocketResources.Id.v_top_line);
            bottomLine = view.findViewById(PocketResources.Id.v_bottom_line);
            methodView = (TextView) view.findViewById(PocketResources.Id.txt_coin_method);
            timeView = (TextView) view.findViewById(PocketResources.Id.txt_time);
            scoreView = (TextView) view.findViewById(PocketResources.Id.txt_score);
        }
    }
}
