/*
 * Fills a row for each coin task, styling it as a gain or not according to the sign of its score
 * change. A positive count shows as "+N" and selects the score, text and icon views; anything else
 * shows the task's note and clears that state.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinTask;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;

public class MyCoinAdapter extends VHBaseAdapter<CoinTask, MyCoinAdapter.CoinViewHolder> {

    public MyCoinAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_poket_my_coin);
    }

    @Override
    protected void bindItem(CoinViewHolder holder, CoinTask item, int position) {

        // Zero counts as not obtained. Example: 5 gives "+5" and selected views, while 0 shows the
        // note with views unselected.
        boolean isObtain = (item.getScoreChangeCount() > 0);

        if (isObtain)
            holder.scoreView.setText(String.format("+%d", item.getScoreChangeCount()));
        else
            holder.scoreView.setText(item.getNote());

        holder.methodView.setText(item.getActionName());

        // The icon resource comes from the task's action code through CoinUtils.
        int res = CoinUtils.getDesResIdByAction(item.getActionCode());
        holder.icon.setImageResource(res);

        holder.scoreView.setSelected(isObtain);
        holder.methodView.setSelected(isObtain);
        holder.icon.setSelected(isObtain);
    }

    static class CoinViewHolder extends VHBaseAdapter.AdapterViewHolder {

        ImageView icon;
        TextView methodView;
        TextView scoreView;

        public CoinViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(PocketResources.Id.img_teacher_head);
            methodView = (TextView) view.findViewById(PocketResources.Id.txt_coin_method);
            scoreView = (TextView) view.findViewById(PocketResources.Id.txt_score);
        }
    }
}
