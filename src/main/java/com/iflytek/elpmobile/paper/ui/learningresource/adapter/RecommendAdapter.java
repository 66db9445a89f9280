/*
 * Binds recommended learning items to a RecyclerView as cards. Video items show a duration, a play
 * icon and a thumbnail, which comes from a URL or a fallback drawable. Items without a video show
 * a fixed document image. Each bound item is stored as the tag of its thumbnail view, and a click
 * on the card's container reads that tag back to report the item to an OnRecommendClickListener.
 * The listener is handed to each holder when the holder is created, so it must be set before
 * holders are made.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecommendInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnRecommendClickListener {
        void onRecommendClick(RecommendInfo recommendInfo);
    }

    /**
     * The constructor finds only the container. The adapter fills in the other view fields right
     * after construction, before any bind.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnRecommendClickListener clickListener;
        public TextView titleView;
        public TextView durationView;
        public ImageView thumbnailView;
        public ImageView playView;

        public RecommendViewHolder(View itemView, OnRecommendClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.findViewById(AppResources.Id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item comes from the thumbnail's tag, which is set on every bind, so the click
            // always reports the item currently shown in this card.
            if (clickListener != null && v.getId() == AppResources.Id.container) {
                clickListener.onRecommendClick((RecommendInfo) thumbnailView.getTag());
            }
        }
    }

    /**
     * Copied into each new holder in onCreateViewHolder. Changing it later does not reach holders
     * that already exist.
     */
    private OnRecommendClickListener listener;
    private List<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();
    private LayoutInflater inflater = null;

    private Context context;

    private DisplayImageOptions displayOptions;

    public RecommendAdapter(Context context, List<RecommendInfo> recommendInfos) {
        this.context = context;
        this.recommendInfos = recommendInfos;
        inflater = LayoutInflater.from(this.context);
        // Shared by every image load. A blank placeholder stands in during loading, for an empty
        // URL and on failure. Bitmaps are cached in memory and on disk, decoded as RGB_565 (two
        // bytes per pixel, no alpha) and drawn with 15-pixel rounded corners.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable2.img_blank_default)
                .showImageOnFail(AppResources.Drawable2.img_blank_default)
                .cacheOnDisk(true).showImageOnLoading(
                        AppResources.Drawable2.img_blank_default)
                .considerExifParams(true).bitmapConfig(
                        Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(15)).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the layout's own size parameters
        // apply while RecyclerView does the attaching.
        View rootView = inflater.inflate(AppResources.Layout.layout_card_list_detail, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(rootView, listener);
        holder.thumbnailView = (ImageView) rootView.findViewById(AppResources.Id.iv_video_thumbnail);
        holder.playView = (ImageView)rootView.findViewById(AppResources.Id.iv_video_play);
        holder.durationView = (TextView) rootView.findViewById(AppResources.Id.tv_video_sum_time);
        holder.titleView = (TextView) rootView.findViewById(AppResources.Id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder vh = (RecommendViewHolder) holder;
        RecommendInfo recommendInfo = recommendInfos.get(position);
        //加载缩略图和视频标题、时长
        if (!TextUtils.isEmpty(recommendInfo.title)) {
            vh.titleView.setText(recommendInfo.title);
        } else {
            vh.titleView.setText("");
        }
        // A non-null video marks a video item. A thumbnail URL takes priority; without one, the
        // fallback image depends on whether the video has an extraLink.
        ImageLoader.getInstance().cancelDisplayTask(vh.thumbnailView);
        if(recommendInfo.video!=null){
            vh.durationView.setText(DateTimeUtils.formatDuration(recommendInfo.videoLength));
            vh.durationView.setVisibility(View.VISIBLE);
            vh.playView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(recommendInfo.thumbnail)) {
                ImageLoader.getInstance().displayImage(recommendInfo.thumbnail, vh.thumbnailView, displayOptions);
            } else {
                if (recommendInfo.video.extraLink != null) {
                    vh.thumbnailView.setImageResource(AppResources.Drawable2.pocket_special_course_bg);
                } else {
                    vh.thumbnailView.setImageResource(AppResources.Drawable2.jingpin_special_course_bg);
                }
            }
        }else{
            //文档类
            vh.thumbnailView.setImageResource(AppResources.Drawable2.knowledge_card);
            // Holders are reused across both item kinds, so GONE here undoes the VISIBLE set when
            // this holder last showed a video.
            vh.durationView.setVisibility(View.GONE);
            vh.playView.setVisibility(View.GONE);
        }

        // Must run on every bind, including for document items, because onClick reads the item
        // from this tag.
        vh.thumbnailView.setTag(recommendInfo);
    }

    @Override
    public int getItemCount() {
        return recommendInfos != null ? recommendInfos.size() : 0;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }
}
