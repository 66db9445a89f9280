/*
 * Shows the available network lines from a list of PingEntity as short text chips and marks one as
 * selected. The selected index comes from outside through setSelectedPosition, which rebinds every
 * row. A chip click does not change the selection itself; it reports the line's idc id and
 * position to the CircuitClickListener, and the caller then calls setSelectedPosition.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.List;

/**
 * @desc: 线路选择的Adapter
 */
public class CircuitAdapter extends RecyclerView.Adapter {

    private List<PingEntity> pings;
    private Context context;
    /**
     * -1 means nothing is selected, so no chip gets the selected background until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public void setClickListener(CircuitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Optional; clicks are ignored while it is null.
     */
    private CircuitClickListener clickListener;

    public interface CircuitClickListener {
        void onCircuitClick(String idc_id, int position);
    }

    public CircuitAdapter(Context context, List<PingEntity> pings) {
        this.context = context;
        this.pings = pings;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old chip loses the selected background and
     * the new one gains it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCircuitHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCircuit(((CircuitHolder) holder), position);
    }

    public CircuitHolder createCircuitHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root gets no layout params from the RecyclerView
        // when it is inflated.
        View view = View.inflate(context, PocketResources.Layout.circuit_adaptr_item, null);
        return new CircuitHolder(view);
    }

    public void bindCircuit(CircuitHolder holder, final int position) {
        String description = pings.get(position).getDescription();
        // Descriptions longer than four characters are cut to their first four, so "ABCDEFG" shows
        // as "ABCD". Null, empty or shorter descriptions are shown as they are.
        if (!TextUtils.isEmpty(description) && description.length() > 4) {
            description = description.substring(0, 4);
        }
        holder.circuitText.setText(description);
        if (selectedPosition == position) {
            holder.circuitText.setBackgroundResource(PocketResources.DrawableRes2.bg_circuit_txt_selected);
        } else {
            holder.circuitText.setBackgroundResource(PocketResources.DrawableRes2.bg_circuit_txt);
        }
        // A new listener is set on every bind. It captures the position bound here and reads the
        // entity from pings only when the click happens.
        holder.circuitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCircuitClick(pings.get(position).getIdcId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pings == null ? 0 : pings.size();
    }

    public static class CircuitHolder extends RecyclerView.ViewHolder {
        TextView circuitText;

        public CircuitHolder(View itemView) {
            super(itemView);
            circuitText = (TextView) itemView.findViewById(PocketResources.Id.circuit_tv);
        }
    }
}
