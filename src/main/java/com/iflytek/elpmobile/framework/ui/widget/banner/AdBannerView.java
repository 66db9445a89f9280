/*
 * Shows a ViewPager of ImageViews, one per AdInfo in a private copy of the caller's list. A
 * Runnable on a main-thread Handler moves to the next page every INTERVAL while mRunning is set,
 * and reposts itself each time. The pager's clicks report the page position and its AdInfo. start,
 * pause, resume and destroy control the cycle, which does not begin until start is called.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告条
 */
public class AdBannerView extends FrameLayout {
    /**
     * The delay between page changes, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    public interface OnBannerClickListener {
        void onBannerClick(int position, AdInfo adInfo);
    }

    private final ViewPager mPager;
    private final List<AdInfo> mAdInfos = new ArrayList<AdInfo>();
    /**
     * Bound to the main looper, so the rotation Runnable always changes the pager on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBannerClickListener mListener;
    private boolean mRunning;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // The flag stops the chain even if a run is already executing when pause is called.
            if (mRunning) {
                if (mAdInfos.size() > 1) {
                    // The modulo wraps the last page back to the first. For example, with 3 ads,
                    // page 2 goes to page 0. With 0 or 1 ads nothing moves, but the timer keeps
                    // rescheduling.
                    mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAdInfos.size(), true);
                }
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new BannerAdapter());
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * The entries are copied, so later changes to the caller's list have no effect. A null
     * argument clears the banner.
     */
    public void setAdInfos(List<AdInfo> adInfos) {
        mAdInfos.clear();
        if (adInfos != null) {
            mAdInfos.addAll(adInfos);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
    }

    /** 开始（重新开始）轮播 */
    public void start() {
        // Removing pending runs first ensures repeated start calls never queue two chains, which
        // would halve the interval.
        mHandler.removeCallbacks(mNext);
        mRunning = true;
        mHandler.postDelayed(mNext, INTERVAL);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
    }

    public void resume() {
        // Does nothing if already running, so the countdown of a running cycle is not reset.
        if (!mRunning) {
            start();
        }
    }

    public void destroy() {
        pause();
        // Stops the timer and drops the listener, so no more clicks are reported.
        mListener = null;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAdInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and recreate every page instead of
            // reusing stale ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.displayImage(mAdInfos.get(position).getImageUrl(), image, ImageLoader2.createOptions(0));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is captured when the page is built. This stays correct
                        // because every data change rebuilds all pages.
                        mListener.onBannerClick(position, mAdInfos.get(position));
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
