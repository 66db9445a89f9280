/*
 * Shows one study plan as a cover image and exam name, and opens that plan's detail screen when
 * the cover is tapped. The views and image options are set up in onFinishInflate, so bind works
 * only on an instance inflated from XML. bind loads the icon through the shared ImageLoader and
 * attaches a click handler. That handler records the click and starts StudyPlanDetailActivity.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 智能学习方案某一个具体方案
 */
public class ImproveStudyPlanItemView extends LinearLayout {

    private RoundedImageView coverImage;

    private TextView titleView;

    /**
     * Shows the same blank placeholder while loading, on failure and for an empty URI. Images are
     * cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions displayOptions;

    public ImproveStudyPlanItemView(Context context, AttributeSet attrs) {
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
        titleView = (TextView) findViewById(AppResources.Id.title);
    }

    public void bind(final IndividualizationResult.Individualization item) {
        // A null item leaves the previous image, title and click handler in place.
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.icon, coverImage, displayOptions);
            titleView.setText(item.examName);
            coverImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing subject is sent as an empty code and name, while examId and
                    // paperId are passed as they are.
                    OperateRecord.recordStudyPlanItemClick(item.examId, item.subject != null ? item.subject.name : "");
                    StudyPlanDetailActivity.start(getContext(), item.subject != null ? item.subject.code : "",
                            item.subject != null ? item.subject.name : "", item.examId, item.paperId);
                }
            });
        }
    }
}
