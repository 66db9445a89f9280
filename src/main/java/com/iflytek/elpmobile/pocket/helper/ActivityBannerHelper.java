/*
 * Shows or hides an activity banner image according to the activity config from
 * PocketConfigManager, and opens the banner's page on click. refresh stores the last applied
 * visibility as a Boolean tag. It changes visibility and reloads the background image only when
 * the config's show flag differs from that tag, so repeated calls with an unchanged config do no
 * work. The click handler reads the config again at click time, so it follows the current flag.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.ActivityConfig;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityBannerHelper {

    private ImageView bannerView;

    public ActivityBannerHelper(final View view) {
        bannerView = (ImageView) view.findViewById(PocketResources.Id.img_act);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConfig activityConfig = PocketConfigManager.getInstance().getActivityConfig();
                boolean isShow = activityConfig != null && activityConfig.isIsShow();
                if (isShow) {
                    PocketCourseDetailActivity.launch(view.getContext(), null, activityConfig.getUrl());
                }
            }
        });

        refresh();
    }

    public void refresh() {
        ActivityConfig activityConfig = PocketConfigManager.getInstance().getActivityConfig();
        boolean isShow = activityConfig != null && activityConfig.isIsShow();
        // A null tag means no state has been applied yet, so the first call always applies one.
        Boolean tag = (Boolean) bannerView.getTag();
        if (tag == null || tag.booleanValue() != isShow) {
            bannerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            bannerView.setTag(isShow);

            if (isShow) {
                DisplayImageOptions mDisplayImageOptions = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, false, true);
                ImageLoader.getInstance().displayImage(activityConfig.getBackgroundUrl(), bannerView, mDisplayImageOptions);
            }
        }
    }
}
