/*
 * Header view variant that inflates layout A, shows the first picture as a single banner and
 * rotates the experience courses vertically in a UPMarqueeView. onCreateView must run first
 * because it inflates the layout and caches the views that onFillPicView and onFillCourseView use.
 * Taps on the experience area read the marquee's displayed child to choose the course, so child
 * order must match the experience course order. The marquee flips only between onResume and
 * onStop. The root view, inflater, context and course info come from PocketBaseView.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopularPocketViewA extends PocketBaseView {

    private UPMarqueeView mUpMarqueeView;
    private RelativeLayout mAdLayout;
    private ImageView mPictureImg;

    public PopularPocketViewA(Context context) {
        super(context);
    }

    public PopularPocketViewA(Context context, HomeCourseInfo info) {
        super(context, info);
    }

    private void initialize() {
        // Clicks on the more-pictures area and on the banner go to this view's own OnClickListener
        // handling.
        mRootView.findViewById(PocketResources.Id.pic_more_layout).setOnClickListener(this);
        mPictureImg = (ImageView) mRootView.findViewById(PocketResources.Id.pocket_picture_img);
        mPictureImg.setOnClickListener(this);
        mUpMarqueeView = (UPMarqueeView) mRootView.findViewById(PocketResources.Id.pocket_ad_view);
        mRootView.findViewById(PocketResources.Id.experience_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed child index is used as a course index because onFillCourseView
                // adds exactly one child per experience course, in list order.
                launchCourseDetails(mUpMarqueeView.getDisplayedChild());
            }
        });
        mAdLayout = (RelativeLayout) mRootView.findViewById(PocketResources.Id.pocket_ad_layout);
    }

    private void launchCourseDetails(int index) {
        // Guards against a null course list and an index past its end; with 3 courses only indices
        // 0 to 2 pass, so any other index does nothing.
        if (null != mHomeCourseInfo.experienceCourses && index < mHomeCourseInfo.experienceCourses.size()) {

            // 体验课轮播点击日志
            Map<String, String> map = new HashMap<String, String>();
            // Logs the experience-course carousel click with source, crowdId and the id of the
            // tapped course before navigating.
            map.put("source", mHomeCourseInfo.source);
            map.put("crowdId", mHomeCourseInfo.crowdId);
            map.put("experience", mHomeCourseInfo.experienceCourses.get(index).id);
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", map);

            // Navigation happens only when the plugin interface is available; otherwise the tap is
            // logged but nothing opens.
            PocketRouter router = PlugActivator.getInstance().getPlugin(5, PocketRouter.class);
            if (router != null) {
                router.startCourseDetail(mContext, mHomeCourseInfo.experienceCourses.get(index).id, mHomeCourseInfo.source);
            }
        }
    }

    @Override
    public void onCreateView() {
        mRootView = mInflate.inflate(PocketResources.Layout.head_home_pocket_layout_a, this);
        initialize();
    }

    @Override
    public void onFillPicView() {
        // The banner uses only the first picture, and it appears only when that picture has both
        // an image URL and a link URL; any missing value hides the banner.
        if (!ListUtils.isEmpty(mHomeCourseInfo.pictures) && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).imageUrl)
                && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).linkUrl)) {
            mPictureImg.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(mHomeCourseInfo.pictures.get(0).imageUrl, mPictureImg,
                    ImageLoader2.createOptions(PocketResources.DrawableRes2.img_blank_default));
        } else {
            mPictureImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFillCourseView() {
        // With no experience courses the whole ad area is hidden and the marquee keeps whatever
        // children it had.
        if (!ListUtils.isEmpty(mHomeCourseInfo.experienceCourses)) {
            mAdLayout.setVisibility(View.VISIBLE);
            ArrayList<View> list = new ArrayList<View>();
            for (int i = 0; i < mHomeCourseInfo.experienceCourses.size(); i++) {
                // Inflated with no parent so the marquee can take it as a child.
                View v = mInflate.inflate(PocketResources.Layout.head_home_pocket_ad_item, null);
                ((TextView) v.findViewById(PocketResources.Id.ad_course_name_tv)).setText(mHomeCourseInfo.experienceCourses.get(i).name);
                ((TextView) v.findViewById(PocketResources.Id.ad_course_begin_time)).setText(
                        TimeFormatUtils.formatTimeRange(mHomeCourseInfo.experienceCourses.get(i).beginTime,
                                mHomeCourseInfo.experienceCourses.get(i).endTime));
                list.add(v);
            }
            // Replaces the marquee's children; with a single course the marquee shows it without
            // flipping.
            mUpMarqueeView.setViews(list);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee is null until onCreateView has run.
        if (null != mUpMarqueeView) {
            mUpMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mUpMarqueeView) {
            // Stops the rotation when the view stops; onResume restarts it.
            mUpMarqueeView.stopFlipping();
        }
    }
}
