/*
 * ViewPager that shows a list of image URLs, advances one page every INTERVAL milliseconds on the
 * main thread, and keeps a row of dots in a parent container matched to the selected page.
 * initialize copies the URLs, installs a new adapter, creates the dot row on the first call, and
 * starts the timer. onResume and onPause start and stop the timer, and onDestroy only stops it.
 * Page taps report the page position to one optional listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每4秒翻到下一张，点击回调图片位置；initialize时在父布局中加上页码圆点
 */
public class BannerView extends ViewPager {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private static final long INTERVAL = 4000;

    /**
     * Filled in initialize; the adapter reads this list directly for its count and URLs.
     */
    private final List<String> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerClickListener onBannerClickListener;
    private LinearLayout dots;
    /**
     * Records whether onResume or onPause ran last.
     */
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps from the last page back to the first; with 3 images the order is 0, 1, 2,
                // 0. With one image or none the page does not move, but the runnable still
                // reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % images.size(), true);
            }
            // Reposts itself, so the loop continues until removeCallbacks is called.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        super(context);
        // Timer steps and user swipes both select a page, so the dots follow either one.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    public void initialize(List<String> imageUrls, ViewGroup parent) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        setAdapter(new BannerAdapter());
        // The dot row is added to the parent only on the first call; later calls reuse it where it
        // is, so the parent argument is not used again. Its FrameLayout params place it at the
        // bottom.
        if (dots == null) {
            dots = new LinearLayout(getContext());
            dots.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // 8 dp bottom margin; at density 3.0 that is 24 px.
            lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
            parent.addView(dots, lp);
        }
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // Dots appear only when there are at least two images; each dot is 6 dp square with half
        // that size as margin on each side.
        for (int i = 0; images.size() > 1 && i < images.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(PocketResources.DrawableRes2.p_banner_dot_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dots.addView(dot, lp);
        }
        // Marks the first dot as selected.
        updateDots(0);
        onResume();
    }

    private void updateDots(int position) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setSelected(i == position);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void onResume() {
        // Removing first keeps repeated calls from stacking several timers.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
        running = true;
    }

    public void onPause() {
        handler.removeCallbacks(next);
        running = false;
    }

    public void onDestroy() {
        onPause();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Universal Image Loader loads the image asynchronously and sets it on the view when
            // it arrives.
            ImageLoader.getInstance().displayImage(images.get(position), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // Reports the position captured when this page's view was created.
                        onBannerClickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
