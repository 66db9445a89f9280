/*
 * Shows a vertically cycling panel of user comments fetched from the network, with two comments on
 * each page. Construction inflates the layout, hides the view, and at once requests up to COUNT
 * comments through PaperEngine's HTTP client. On a non-empty successful reply, initData builds one
 * item view per pair of comments, hands them to the UpScrollView (which starts flipping), and then
 * makes this view visible. On failure or an empty list the view stays GONE and takes no layout
 * space. options is assigned before initView so it is ready when initData loads avatars.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PaymentFeedBackView extends LinearLayout {

    /**
     * Maximum number of comments asked for in one request; passed as the count argument to
     * getComments.
     */
    private final int COUNT = 100;
    private DisplayImageOptions options;

    private UpScrollView mLimitScrollerView;

    public PaymentFeedBackView(Context context) {
        super(context);
        options = getHeadViewOptions();
        initView();
    }

    public PaymentFeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = getHeadViewOptions();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_pay_feedback_view, this, true);
        mLimitScrollerView = (UpScrollView) findViewById(AppResources.Id.limitScroll);
        // Hidden until comments arrive; only initData makes it visible again, and only after a
        // non-empty list has been bound.
        this.setVisibility(GONE);
        getFeedBack();
    }

    /**
     * Pairs comments into pages, with index i in the first slot and i+1 in the second. For
     * example, 5 comments give pages (0,1), (2,3) and (4): three views, with the second slot
     * hidden on the last one.
     */
    private void initData(List<PaymentComment> comments) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < comments.size();i += 2) {
            // Inflated with a null parent and attachToRoot false because the view is added to the
            // flipper later, by setViews.
            View currentView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_pay_feedback_item_view,null,false);
            CircularImage fromImageHead = (CircularImage) currentView.findViewById(AppResources.Id.comment_head_view);
            TextView fromNameView = (TextView) currentView.findViewById(AppResources.Id.comment_name);
            TextView fromSchoolView = (TextView) currentView.findViewById(AppResources.Id.comment_sub);
            TextView fromContentView = (TextView) currentView.findViewById(AppResources.Id.comment_detail);
            CircularImage imageHead2 = (CircularImage) currentView.findViewById(AppResources.Id.comment_head_view2);
            TextView name2 = (TextView) currentView.findViewById(AppResources.Id.comment_name2);
            TextView sub2 = (TextView) currentView.findViewById(AppResources.Id.comment_sub2);
            TextView detail2 = (TextView) currentView.findViewById(AppResources.Id.comment_detail2);

            PaymentComment comment =   comments.get(i);
            ImageLoader.getInstance().displayImage(comment.avatar, fromImageHead, options);
            fromNameView.setText(comment.userName);
            fromContentView.setText(comment.content);
            fromSchoolView.setText(comment.desc);
            // On an odd-length list the last page has no partner, so its second half is hidden
            // instead of showing the layout's default content.
            if (comments.size() > i + 1) {
                comment = comments.get(i + 1);
                ImageLoader.getInstance().displayImage(comment.avatar, imageHead2, options);
                name2.setText(comment.userName);
                detail2.setText(comment.content);
                sub2.setText(comment.desc);
            } else {
              View refer =  currentView.findViewById(AppResources.Id.layout_second);
                refer.setVisibility(GONE);// android:id="@+id/layout_second"
            }
            views.add(currentView);
        }
        // setViews replaces any earlier pages and starts flipping; visibility is switched on only
        // after that.
        mLimitScrollerView.setViews(views);
        this.setVisibility(VISIBLE);
    }

    private void getFeedBack() {
        // The reply object is turned into a string and parsed into PaymentComment items; a null or
        // empty result, or a failed request, leaves the view hidden.
        PaperEngine.getInstance().getNetworkManager().requestFeedbacks(this.getContext(), COUNT, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                List<PaymentComment> comments = PaymentComment.getListFormJson(object.toString());
                if (comments != null && comments.size() > 0) {
                    try {
                        initData(comments);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }


    /**
     * Avatars show the same payment default icon while loading, on failure and for an empty URI.
     * They are cached in memory and on disk, follow EXIF orientation, and decode as RGB_565, which
     * uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions getHeadViewOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable2.payment_default_icon)
                .showImageOnFail(AppResources.Drawable2.payment_default_icon)
                .cacheOnDisk(true)
                .showImageOnLoading(AppResources.Drawable2.payment_default_icon)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
