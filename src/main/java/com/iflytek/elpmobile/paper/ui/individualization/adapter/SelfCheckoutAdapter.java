/*
 * Fills a ListView with self-diagnosis papers. Each row shows a cover image loaded through
 * Universal Image Loader, a title, and a download button whose text comes from SelfCheckoutHelper.
 * Rows are reused through a tag-held SelfCheckoutViewHolder, which getView rebinds to the current
 * position and item every time. The holder's download and practice buttons report to a
 * SelfCheckoutActionListener held through weak references.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.individualization.checkout.SelfCheckoutHelper;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *
 * 自主诊断试(专)卷列表数据Adapter
 *
 */

public class SelfCheckoutAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Never null: a null argument becomes an empty list. A non-null list is shared and is changed
     * by updateItems.
     */
    private ArrayList<SelfCheckoutInfo> items;
    private SelfCheckoutHelper textFormatter;

    private DisplayImageOptions imageOptions;

    public interface SelfCheckoutActionListener {
        public void onPracticeClick(int position, SelfCheckoutInfo info);
        public void onDownloadClick(int position, SelfCheckoutInfo info);
    }

    WeakReference<SelfCheckoutActionListener> listenerRef;

    public SelfCheckoutAdapter(Context context, ArrayList<SelfCheckoutInfo> items, SelfCheckoutHelper textFormatter) {
        this.context = context.getApplicationContext();
        if (items == null) {
            this.items = new ArrayList<SelfCheckoutInfo>(1);
        } else {
            this.items = items;
        }

        this.textFormatter = textFormatter;

        // Covers are cached in memory and on disk. The placeholder drawable is shown while
        // loading, for empty URIs and on failure. Images are decoded as RGB_565, which uses 2
        // bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable.img_blank_default)
                .showImageOnFail(AppResources.Drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(AppResources.Drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * reload clears the list first; otherwise items are appended. The adapter does not notify the
     * view itself, and a null argument throws from addAll.
     */
    public void updateItems(ArrayList<SelfCheckoutInfo> checkoutInfos, boolean reload) {
        if (reload) {
            this.items.clear();
        }
        this.items.addAll(checkoutInfos);
    }

    public void setListener(SelfCheckoutActionListener listener) {
        this.listenerRef = new WeakReference<SelfCheckoutActionListener>(listener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfCheckoutViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout.self_checkout_item_view, null);
            holder = new SelfCheckoutViewHolder(convertView);
            // The listener is given to a holder only when its row is first inflated; a recycled
            // row keeps the listener it received then.
            if (listenerRef != null) {
                holder.setListener(listenerRef.get());
            }

            convertView.setTag(holder);
        } else {
            holder = (SelfCheckoutViewHolder) convertView.getTag();
        }

        SelfCheckoutInfo info = (SelfCheckoutInfo) getItem(position);
        holder.bind(position, info);
        // The download text is recomputed from the item on every bind, so a change in download
        // state shows once the list is redrawn.
        holder.downloadButton.setText(textFormatter.getDownloadStatusText(info));
        ImageLoader.getInstance().displayImage(info.getThumbnail(), holder.coverImage, imageOptions);
        holder.titleView.setText(info.getTitle());
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    static class SelfCheckoutViewHolder implements View.OnClickListener {
        private WeakReference<SelfCheckoutActionListener> listenerRef;
        private int position;
        private SelfCheckoutInfo item;

        private RoundedImageView coverImage;
        private TextView titleView;
        private Button downloadButton;
        private Button practiceButton;

        public SelfCheckoutViewHolder(View itemView) {
            coverImage = (RoundedImageView) itemView.findViewById(AppResources.Id.practice_cover);
            titleView = (TextView) itemView.findViewById(AppResources.Id.tv_title);
            downloadButton = (Button) itemView.findViewById(AppResources.Id.btn_download);
            practiceButton = (Button) itemView.findViewById(AppResources.Id.btn_practice);
            downloadButton.setOnClickListener(this);
            practiceButton.setOnClickListener(this);
        }

        public void setListener(SelfCheckoutActionListener listener) {
            this.listenerRef = new WeakReference<SelfCheckoutActionListener>(listener);
        }

        public void bind(int position, SelfCheckoutInfo item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listenerRef != null) {
                SelfCheckoutActionListener actionListener = listenerRef.get();
                if (actionListener != null) {
                    // The buttons are told apart by view id; the position and item come from the
                    // latest bind.
                    if (v.getId() == AppResources.Id.btn_practice) {
                        actionListener.onPracticeClick(position, item);
                    } else if (v.getId() == AppResources.Id.btn_download) {
                        actionListener.onDownloadClick(position, item);
                    }
                }
            }
        }
    }
}
