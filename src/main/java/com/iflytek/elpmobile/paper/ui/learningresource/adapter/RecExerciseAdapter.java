/*
 * Shows recommended exercises in a RecyclerView. Each row has a cover image, title, update time,
 * question count, knowledge point count and progress. Every bind tags the practice button with its
 * RecExerciseInfo. The holder receives the listener at creation, reads that tag on a click and
 * reports either a tap on the row container or a tap on the practice button together with the
 * holder's adapter position. The listener must be set before holders are created, because existing
 * holders keep the one they were given.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐练习adapter
 */
public class RecExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initializer with the caller's list. getItemCount treats null
     * as empty, but onBindViewHolder reads the list directly.
     */
    private List<RecExerciseInfo> exercises = new ArrayList<RecExerciseInfo>();
    private LayoutInflater inflater = null;
    private DisplayImageOptions options;
    private Context context;
    private OnExerciseClickListener listener;

    public RecExerciseAdapter(Context context, List<RecExerciseInfo> exercises){
        this.context = context;
        this.exercises = exercises;
        this.inflater = LayoutInflater.from(context);
        // These are the same options the menu icons use: one blank drawable while loading, for an
        // empty URI and on failure, plus memory and disk caching and RGB_565 decoding.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.paper_practice_item_layout, parent, false);

        // The listener is captured at this point, so setOnExerciseClickListener must come before
        // the list is laid out.
        ExerciseViewHolder holder = new ExerciseViewHolder(view, listener);
        holder.preTitleText = (TextView) view.findViewById(R.id.txt_practice_item_pretitle);
        holder.titleText = (TextView) view.findViewById(R.id.txt_practice_item_title);
        holder.dateText = (TextView) view.findViewById(R.id.txt_practice_item_date);
        holder.statusText = (TextView) view.findViewById(R.id.txt_practice_item_status);
        holder.cover = (RoundedImageView) view.findViewById(R.id.practice_cover);
        holder.practiceBtn = (TextView) view.findViewById(R.id.btn_practice);
        holder.pointText = (TextView) view.findViewById(R.id.txt_practice_item_point);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {

        ExerciseViewHolder holder = (ExerciseViewHolder)holders;

        //设置显示
        RecExerciseInfo infoItem = exercises.get(position);
        // The title and update time are written only when non-empty, so a recycled row keeps its
        // previous text otherwise.
        if(!TextUtils.isEmpty(infoItem.title)){
            holder.titleText.setText(infoItem.title);
        }

        if(!TextUtils.isEmpty(infoItem.createTime)){
            // The shown text is createTime followed by 更新.
            holder.dateText.setText(infoItem.createTime + "更新");
        }

        // The string always contains literal text, so the emptiness check below always passes.
        // topicsCount 20 gives "试题数量：20道  ".
        String nav = "试题数量：" + infoItem.topicsCount + "道  ";
        if(!TextUtils.isEmpty(nav))
            holder.preTitleText.setText(nav);

        // knowledgeCount 5 gives "  覆盖知识点：5个".
        holder.pointText.setText("  覆盖知识点：" + infoItem.knowledgeCount + "个");

        // Progress is shown as completed over total, e.g. 3 done out of 20 gives "练习进度：3/20".
        holder.statusText.setText("练习进度：" + infoItem.completedCount + "/" + infoItem.topicsCount);

        holder.statusText.setText("练习进度：" + infoItem.completedCount + "/" + infoItem.topicsCount);

        // This tag is the holder's only link to its item, and both click paths read it from
        // practiceBtn, so it must be set on every bind.
        holder.practiceBtn.setTag(infoItem);

        // The cover loads asynchronously, and the placeholder shows until the load finishes.
        ImageLoader.getInstance().displayImage(infoItem.thumbnail, holder.cover, options);
    }

    @Override
    public int getItemCount() {
        return exercises != null ? exercises.size() : 0;
    }

    public void setOnExerciseClickListener(OnExerciseClickListener listener){
        this.listener = listener;
    }


    public interface OnExerciseClickListener{
        void onExerciseClick(RecExerciseInfo exerciseInfo);
        void onPracticeClick(RecExerciseInfo exerciseInfo, int position);
    }


    public static class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText;
        public TextView preTitleText;
        public TextView dateText;
        public TextView statusText;
        public TextView pointText;
        public RoundedImageView cover;
        public TextView practiceBtn;

        private OnExerciseClickListener listener;

        public ExerciseViewHolder(View itemView, OnExerciseClickListener listener){
            super(itemView);
            this.listener = listener;
            // Both the container and the practice button send their clicks to this holder.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.btn_practice).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was given.
            if(listener != null){
                int id = v.getId();
                if(id == R.id.container){
                    listener.onExerciseClick((RecExerciseInfo)practiceBtn.getTag());
                } else if(id == R.id.btn_practice) {
                    // getAdapterPosition returns the item's current place in the adapter, and it
                    // can be RecyclerView.NO_POSITION while an update is pending or after the item
                    // is removed.
                    listener.onPracticeClick((RecExerciseInfo) practiceBtn.getTag(), getAdapterPosition());
                }
            }
        }
    }
}
