/*
 * Shows VolumeInfo entries in a RecyclerView with a date header, title, counts, a thumbnail, a
 * download button and a study button. Binding stores the VolumeInfo as the tag of the row and both
 * buttons, and the adapter's single onClick reads it back to open the detail screen or act on the
 * download label. Download labels come from DownloadPaperHelper, and thumbnails load through
 * Universal Image Loader with options built once in the constructor. The header logic compares
 * each entry's day only with the previous entry's, so only adjacent entries on the same day share
 * one header.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VolumeListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this with the caller's list by assignment, so later changes to it
     * show once the adapter is notified.
     */
    private List<VolumeInfo> volumes = new ArrayList<VolumeInfo>();
    private DownloadPaperHelper downloadHelper;
    private DisplayImageOptions imageOptions;

    public VolumeListAdapter(Context context, List<VolumeInfo> volumes) {
        this.context = context;
        this.volumes = volumes;
        downloadHelper = new DownloadPaperHelper(context);
        // Images are cached in memory and on disk, with the same placeholder for a missing URI, a
        // failure and loading; RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default).showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getItemCount() {
        return volumes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVolumeViewHolder(parent, viewType);
    }

    public VolumeViewHolder createVolumeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.volume_adapter_item, parent, false);
        return new VolumeViewHolder(view);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVolumeViewHolder((VolumeListAdapter.VolumeViewHolder) holder, position);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindVolumeViewHolder(VolumeViewHolder volumeViewHolder, int position) {
        VolumeInfo volumeInfo = volumes.get(position);
        if (volumeInfo != null) {
            // The header text is built for every entry, even when the header ends up hidden.
            String formatDateTime = context.getString(R.string.volume_item_date_time,
                    formatDate(volumeInfo.getDateTime()));
            // the date header is shown only where the date changes
            if (position == 0) {
                volumeViewHolder.dateTimeView.setVisibility(View.VISIBLE);
                volumeViewHolder.dateTimeView.setText(formatDateTime);
            } else {
                VolumeInfo previousVolume = volumes.get(position - 1);
                // The formatted day strings are compared, so time of day is ignored; two entries
                // whose dates both fail to parse format to "" and also count as the same day.
                if (!TextUtils.equals(formatDate(volumeInfo.getDateTime()), formatDate(previousVolume.getDateTime()))) {
                    volumeViewHolder.dateTimeView.setVisibility(View.VISIBLE);
                    volumeViewHolder.dateTimeView.setText(formatDateTime);
                } else {
                    volumeViewHolder.dateTimeView.setVisibility(View.GONE);
                }
            }
            volumeViewHolder.titleView.setText(volumeInfo.getTitle());
            String topicCount = context.getString(R.string.volume_item_practise_count,volumeInfo.getTopicCount());
            volumeViewHolder.topicCountView.setText(topicCount);
            volumeViewHolder.knowCountView.setText(context.getString(R.string.volume_item_known_count, volumeInfo.getKnowCount()));
            // INVISIBLE rather than GONE keeps the view's space, so rows with and without a
            // completed count keep the same layout.
            volumeViewHolder.endCountView.setVisibility(volumeInfo.getPractiseCount() < 1 ? View.INVISIBLE : View.VISIBLE);
            volumeViewHolder.endCountView.setText(context.getString(R.string.volume_item_end_count, volumeInfo.getPractiseCount()));
            bindActions(volumeViewHolder, volumeInfo);
            loadThumbnail(volumeViewHolder.courseImageView, volumeInfo);
        }
    }

    /**
     * The URL is stored as the view's tag before loading so that the callback can tell whether the
     * view has since been rebound to another entry; a null thumbnail starts no load.
     */
    private void loadThumbnail(RoundedImageView view, VolumeInfo volumeInfo) {
        String thumbnail = volumeInfo.getThumbnail();
        if (thumbnail != null) {
            view.setTag(thumbnail);
            ImageLoader.getInstance().displayImage(thumbnail, view, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A recycled view may now show a different entry; the bitmap is set only if
                    // its tag still holds this URL.
                    if (imageUri.equals(view.getTag())) {
                        ((RoundedImageView) view).setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            view.setTag(null);
            ImageLoader.getInstance().cancelDisplayTask(view);
            view.setImageResource(R.drawable.img_blank_default);
        }
    }

    private void bindActions(VolumeViewHolder itemViewHolder, VolumeInfo volumeInfo) {
        itemViewHolder.downloadButton.setTag(volumeInfo);
        itemViewHolder.studyButton.setTag(volumeInfo);
        itemViewHolder.rootView.setTag(volumeInfo);

        itemViewHolder.downloadButton.setText(downloadHelper.getDownloadStatusText(volumeInfo));
        // A VIP level of "0" counts as not VIP.
        boolean notVip = "0".equals(CommonUserInfo.getVipLevel());
        // The free label is shown only when the practise type is 1 and the user is not VIP; every
        // other case shows the normal label.
        itemViewHolder.studyButton.setText(volumeInfo.getPractiseType() == 1 && notVip?"免费练习":"练习");
        itemViewHolder.downloadButton.setOnClickListener(this);
        itemViewHolder.studyButton.setOnClickListener(this);
        itemViewHolder.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The study button and the row itself do the same thing: open the detail screen and log
        // the click.
        if (v.getId() == R.id.download_btn) {
            handleDownloadClick((TextView) v);
        } else if (v.getId() == R.id.study_btn) {
            openVolumeDetail((VolumeInfo) v.getTag());
        } else {
            openVolumeDetail((VolumeInfo) v.getTag());
        }
    }

    private void openVolumeDetail(VolumeInfo volumeInfo) {
        VolumeDetailActivity.start(context, volumeInfo);
        OperateRecord.recordVolumeClick(volumeInfo.getId());
    }

    private void handleDownloadClick(TextView button) {
        // The label is read before the button is refreshed, so the branch below acts on what the
        // user tapped; unlike PaperListAdapter2, every item here is a VolumeInfo, so download
        // starts directly and the log flag is always 0.
        CharSequence status = button.getText();
        VolumeInfo volumeInfo = (VolumeInfo) button.getTag();
        button.setText(downloadHelper.getDownloadStatusText(volumeInfo));
        if ("下载".equals(status) || "重新下载".equals(status)) {
            downloadHelper.requestDownload(volumeInfo);
            OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 0);
        } else if ("下载中...".equals(status)) {
            // still downloading: nothing to do
        } else if ("查看密卷".equals(status)) {
            OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 0);
            downloadHelper.openDownloadedPaper(volumeInfo.getId());
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into a year-month-day string; on null or unparseable
     * input the exception is passed to the call below and "" is returned.
     */
    private String formatDate(String dateString) {
        String formatDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat newSdf = new SimpleDateFormat("yyyy年MM月dd日");
            formatDate = newSdf.format(sdf.parse(dateString));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return formatDate;
    }

    /**
     * Holds every view a row binds to; all are looked up once when the row is created.
     */
    static class VolumeViewHolder extends RecyclerView.ViewHolder {

        public VolumeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            dateTimeView = (TextView) itemView.findViewById(R.id.date_time);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            topicCountView = (TextView) itemView.findViewById(R.id.topic_count);
            knowCountView = (TextView) itemView.findViewById(R.id.know_count);
            endCountView = (TextView) itemView.findViewById(R.id.end_count);
            downloadButton = (TextView) itemView.findViewById(R.id.download_btn);
            studyButton = (TextView) itemView.findViewById(R.id.study_btn);
            courseImageView = (RoundedImageView) itemView.findViewById(R.id.img_course);
        }

        private View rootView;
        private TextView dateTimeView;
        private TextView titleView;
        private TextView topicCountView;
        private TextView knowCountView;
        private TextView endCountView;
        private TextView downloadButton;
        private TextView studyButton;
        private RoundedImageView courseImageView;
    }
}
