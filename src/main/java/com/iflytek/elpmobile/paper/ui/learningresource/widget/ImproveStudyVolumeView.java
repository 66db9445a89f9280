/*
 * Shows one volume as a cover image and title, and opens its detail screen when the cover is
 * tapped. onFinishInflate builds the image options and finds the child views, so bindVolume needs
 * an instance inflated from XML. The click handler chooses one of two logging paths based on
 * whether a tag was given. It then always starts VolumeDetailActivity with the bound volume.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ImproveStudyVolumeView extends LinearLayout {

    private RoundedImageView coverImage;

    private TextView titleView;

    /**
     * Uses the same blank placeholder for loading, failure and an empty URI, with memory and disk
     * caching and RGB_565 decoding.
     */
    private DisplayImageOptions displayOptions;

    public ImproveStudyVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable2.img_blank_default)
                .showImageOnFail(AppResources.Drawable2.img_blank_default).cacheOnDisk(true)
                .showImageOnLoading(AppResources.Drawable2.img_blank_default).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        coverImage = (RoundedImageView) findViewById(AppResources.Id.img_course);
        titleView = (TextView) findViewById(AppResources.Id.volume_title);
    }

    public void bindVolume(final String tag, final VolumeInfo volume, final int position) {
        // A null volume leaves the previous image, title and click handler in place.
        if (volume != null) {
            ImageLoader.getInstance().displayImage(volume.getThumbnail(), coverImage, displayOptions);
            titleView.setText(volume.getTitle());
            coverImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a non-empty tag, the click is reported to the home module as event 1017
                    // carrying the volume id. Otherwise the operate record gets the volume id and
                    // the position, and the click flag is reset.
                    if(!TextUtils.isEmpty(tag)){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("resourcesId",volume.getId());
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1017", map);
                    }else{
                        OperateRecord.recordVolumeClick(volume.getId(), position);
                        LearningResourceClickRecord.resetClickFlag();
                    }
                    // Runs after either logging path, so every tap opens the volume detail screen.
                    VolumeDetailActivity.start(getContext(), volume);
                }
            });
        }
    }
}
