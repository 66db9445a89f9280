/*
 * RecyclerView adapter that shows each ErrorTopicInfo as a picture, with its creation time as a
 * title and a delete button. Binding formats createTime and loads the first photo through
 * Universal Image Loader, with this adapter acting as the loading listener. That listener makes
 * the picture clickable only once its image has loaded. So the picture callback fires only for
 * loaded images, while delete taps always go through.
 */
package com.iflytek.elpmobile.study.errorbook;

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
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ErrorPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoadingListener {

    private List<ErrorTopicInfo> topics = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private PicClickListener clickListener;
    private DisplayImageOptions displayOptions;

    public ErrorPicAdapter(Context context, List<ErrorTopicInfo> notes) {
        this.context = context;
        this.topics = notes;
        inflater = LayoutInflater.from(this.context);
        // Empty URIs and failed loads show the error image, and a placeholder shows while loading.
        // Images are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel
        // instead of 4.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(AppResources.Drawable2.image_load_error)
                .showImageOnFail(AppResources.Drawable2.image_load_error)
                .showImageOnLoading(AppResources.Drawable2.image_load_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public void setClickListener(PicClickListener picClickListener) {
        this.clickListener = picClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // createTime is read as epoch milliseconds. "0", a negative value, null or a non-number
        // all leave title null.
        ErrorTopicInfo topicInfo = topics.get(position);
        String title = null;
        try {
            long time = Long.parseLong(topicInfo.createTime);
            if (time > 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                title = format.format(calendar.getTime());
            }
        } catch (Throwable ignored) {
            title = null;
        }
        // With no title the text is cleared, so a recycled row does not keep its previous time.
        if (!TextUtils.isEmpty(title)) {
            ((PicViewHolder) viewHolder).title.setText(title);
        } else {
            ((PicViewHolder) viewHolder).title.setText("");
        }

        // A topic with no photos passes an empty string, which the options above turn into the
        // error image.
        String pathOrUrl = "";
        if (!ListUtils.isEmpty(topicInfo.photo)){
            pathOrUrl = topicInfo.photo.get(0);
        }

        // One listener instance serves every row. It receives the picture view, so it can toggle
        // clickability row by row.
        ImageLoader.getInstance().displayImage(pathOrUrl, ((PicViewHolder) viewHolder).picture, displayOptions, this);
    }

    @Override
    public int getItemCount() {
        return (null != topics ? topics.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = inflater.inflate(AppResources.Layout.layout_error_book_pic_list_item, viewGroup, false);
        // The listener is captured here, so setClickListener must run before the holders are
        // created.
        PicViewHolder holder = new PicViewHolder(v, clickListener);
        return holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed image stays unclickable, so onPictureClick never fires for it.
        if (view != null) {
            view.setClickable(false);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Re-enables clicks, including on a recycled view that an earlier failure had disabled.
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    public interface PicClickListener {
        void onDeleteClick(View view, int position);
        void onPictureClick(View view, int position);
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PicClickListener pickerListener;
        ImageView picture;
        TextView title;
        ImageView deleteButton;

        public PicViewHolder(View itemView, PicClickListener picClickListener) {
            super(itemView);
            this.pickerListener = picClickListener;
            this.picture = (ImageView) itemView.findViewById(AppResources.Id.error_book_picture);
            this.title = (TextView) itemView.findViewById(AppResources.Id.error_book_title);
            this.deleteButton = (ImageView) itemView.findViewById(AppResources.Id.btn_delete);
            deleteButton.setOnClickListener(this);
            picture.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (pickerListener != null) {
                // Dispatches by view identity. The holder listens on both child views, and each
                // one maps to its own callback with the current adapter position.
                if (view == deleteButton) {
                    pickerListener.onDeleteClick(view, getAdapterPosition());
                } else if (view == picture) {
                    pickerListener.onPictureClick(view, getAdapterPosition());
                }
            }
        }
    }
}
