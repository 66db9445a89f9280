/*
 * Shows the features of one VIP package as a grid of cells, each with an icon and a name. The
 * constructor copies the constants of the matching nested enum of SetMealType into ContentModule
 * items once, so the list never changes after that. Each bound cell stores its ContentModule as
 * the tag of the name TextView. A tap on the cell's container reads that tag back and hands it to
 * the OnClickListener. Each holder gets the listener when it is created, so setOnClickListener
 * must be called before the adapter is attached.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * "VIP特权"内容RecyclerView适配器
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Filled once by convertData, in enum declaration order, which is also the order of the grid.
     */
    private List<ContentModule> mList = new ArrayList<>();
    /**
     * Copied into every ItemViewHolder in onCreateViewHolder; a holder created before
     * setOnClickListener keeps null and ignores taps.
     */
    private OnClickListener onItemClickListener;

    private SetMealType mSetMealType;

    public interface OnClickListener {
        public void onItemClick(ContentModule module);
    }

    public ContentAdapter(Context context,SetMealType type) {

        this.mContext = context;
        this.mSetMealType = type;
        mInflater = LayoutInflater.from(mContext);
        convertData();
    }

    /**
     * The gold package yields eight items and the silver package five; any other type leaves the
     * list empty, so the grid shows nothing.
     */
    private void convertData(){
        switch (mSetMealType){
            case ZXB_GOLD_SET_MEAL:
                for (SetMealType.GoldContentModule moudle : SetMealType.GoldContentModule.values()) {
                    ContentModule item = new ContentModule();
                    item.setIcon(moudle.getIcon());
                    item.setName(moudle.getName());
                    mList.add(item);
                }
                break;
            case ZXB_SIVER_SET_MEAL:
                for (SetMealType.SiverContentModule moudle : SetMealType.SiverContentModule.values()) {
                    ContentModule item = new ContentModule();
                    item.setIcon(moudle.getIcon());
                    item.setName(moudle.getName());
                    mList.add(item);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

        ContentModule cm = mList.get(i);
        ContentAdapter.ItemViewHolder holder = (ContentAdapter.ItemViewHolder)vh;
        holder.mCItemIcon.setImageResource(cm.getIcon());
        holder.mCItemName.setText(cm.getName());
        // The holder keeps no position, so this tag is how the click handler finds the module of
        // this cell; rebinding a recycled holder overwrites it.
        holder.mCItemName.setTag(cm);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attach false gives the item the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        View mView = mInflater.inflate(AppResources.Layout.paper_pay_introduct_content_item, viewGroup, false);
        ContentAdapter.ItemViewHolder holder = new ContentAdapter.ItemViewHolder(mView, onItemClickListener);
        holder.mCItemIcon = (ImageView) mView.findViewById(AppResources.Id.pay_intro_content_item_icon);
        holder.mCItemName = (TextView)mView.findViewById(AppResources.Id.pay_intro_content_item_name);
        return holder;
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.onItemClickListener = listener;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mCItemIcon;
        TextView mCItemName;

        private ContentAdapter.OnClickListener onItemClickListener;

        public ItemViewHolder(View itemView, ContentAdapter.OnClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            // The click is taken on the view with id container inside the item, not on itemView
            // itself.
            itemView.findViewById(AppResources.Id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener the tap is dropped; the id check limits handling to the container
            // view registered in the constructor.
            if (onItemClickListener != null) {
                int id = v.getId();
                if (id == AppResources.Id.container) {
                    onItemClickListener.onItemClick((ContentModule) mCItemName.getTag());
                }
            }
        }
    }
}
