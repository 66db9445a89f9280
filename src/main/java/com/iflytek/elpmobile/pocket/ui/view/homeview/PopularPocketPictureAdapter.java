/*
 * Binds a list of HomeCourseInfo.Picture items to inflated item views, loads each picture's image
 * through ImageLoader2 and reports taps on an item to an OnPictureItemListener together with that
 * item's picture. onCreateViewHolder builds each ItemViewHolder and finds its image and divider
 * views; onBindViewHolder then hands the holder its picture, sets the divider's visibility and
 * starts the image load. The listener is copied into each holder when the holder is created, so
 * setOnItemClickListener must be called before the adapter is attached. Holders created earlier
 * keep the listener they already had.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

import java.util.List;

public class PopularPocketPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held only so the LayoutInflater can be obtained from it in the constructor.
     */
    private Context mContext = null;
    /**
     * Not copied; the adapter reads the caller's list directly, and a null list is treated as
     * empty by getItemCount.
     */
    private List<HomeCourseInfo.Picture> mList = null;
    private LayoutInflater mInflater = null;
    private OnPictureItemListener mOnItemClickListener;

    public PopularPocketPictureAdapter(Context context, List<HomeCourseInfo.Picture> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnPictureItemListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        View view = mInflater.inflate(PocketResources.Layout.home_pupular_pocket_picture_item, parent, false);
        // The current listener is captured here, so a later setOnItemClickListener does not reach
        // this holder.
        ItemViewHolder holder = new ItemViewHolder(view, mOnItemClickListener);
        holder.mPictureIcon = (ImageView) view.findViewById(PocketResources.Id.picture_icon_img);
        holder.mRightLine = view.findViewById(PocketResources.Id.right_line);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Only reached when getItemCount is above zero, so mList is non-null here.
        HomeCourseInfo.Picture pic = mList.get(position);
        // The holder keeps this picture so that a later tap reports the item currently bound, not
        // the one bound when the holder was created.
        itemViewHolder.setPicture(pic);
        // Only the last item shows its right line; with three pictures, position 2 gets VISIBLE
        // and positions 0 and 1 get GONE, which also resets holders recycled from the end.
        if (position == mList.size() - 1) {
            itemViewHolder.mRightLine.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.mRightLine.setVisibility(View.GONE);
        }
        // An empty URL skips loading, so the ImageView keeps its current drawable; otherwise the
        // blank default drawable is shown while loading.
        if (!TextUtils.isEmpty(pic.imageUrl)) {
            ImageLoader2.displayImage(pic.imageUrl, itemViewHolder.mPictureIcon,
                    ImageLoader2.createOptions(PocketResources.DrawableRes2.img_blank_default));
        }
    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }


    /**
     * Makes the whole item view clickable and forwards each click, with the last picture set by
     * setPicture, to the listener given at construction.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnPictureItemListener onItemClickListener;
        private HomeCourseInfo.Picture picture;
        ImageView mPictureIcon;
        View mRightLine;

        public ItemViewHolder(View itemView, OnPictureItemListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set when the holder was created, taps are ignored.
            if (null != onItemClickListener) {
                onItemClickListener.onPictureClick(picture);
            }
        }

        public void setPicture(HomeCourseInfo.Picture picture) {
            this.picture = picture;
        }
    }


    /**
     * Receives the picture bound to a tapped item.
     */
    public interface OnPictureItemListener {
        void onPictureClick(HomeCourseInfo.Picture picture);
    }
}
