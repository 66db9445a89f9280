/*
 * Shows a set of images at full size in a ViewPager, starting on a given index, with an "n/total"
 * indicator. initData reads the paths and start index from the arguments, then builds one
 * PreviewFragment per path and the pager adapter. initView attaches that adapter and moves to the
 * start page, and a page listener keeps the indicator current. Each PreviewFragment loads its own
 * path with Glide and shows a loading view until the image or a default picture appears. A tap on
 * the image finishes the host activity.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：图片预览
 * desc：实现原图预览
 */
public class RealSizePreviewFragment extends BaseMvpFragment {
    /**
     * Argument keys, both read back in initData. KEY_IMAGES holds the value "KEY_IMG".
     */
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_IMAGES = "KEY_IMG";
    private ViewPager viewPager;
    private TextView indicator;
    private Adapter pagerAdapter;
    private int position;
    /**
     * Built once in initData with one page per path, in the same order as imagePaths, which
     * getCount measures.
     */
    private List<PreviewFragment> fragments;
    private ArrayList<String> imagePaths;

    /**
     * Packs the path list and the start index into the arguments. The position is expected to be a
     * valid index into imgList.
     */
    public static RealSizePreviewFragment newInstance2(ArrayList<String> imgList, int position) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGES, imgList);
        args.putInt(KEY_POSITION, position);
        RealSizePreviewFragment fragment = new RealSizePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        imagePaths = bundle.getStringArrayList(KEY_IMAGES);
        position = bundle.getInt(KEY_POSITION);
        fragments = new ArrayList<>();
        // Pages are created up front, and the pager adapter hands out these instances rather than
        // building new ones.
        for (int i = 0; i < imagePaths.size(); i++) {
            fragments.add(PreviewFragment.newInstance(imagePaths.get(i)));
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new Adapter(getChildFragmentManager());
    }

    @Override
    public void initView() {
        viewPager = $(R.id.pager);
        indicator = $(R.id.indicator);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is 1-based: start index 0 of 3 images shows "1/3".
        indicator.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(position);
        // With a single image the counter is hidden.
        if (viewPager.getAdapter().getCount() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshed on every selection; moving to index 2 of 3 shows "3/3".
                indicator.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from imagePaths while getItem reads fragments. Both are built from
            // the same list in initData, so their sizes match.
            return CommonUtils.getCollectionSize(imagePaths);
        }
    }


    public static class PreviewFragment extends BaseMvpFragment {

        public String imgPath;
        private View loading;
        public ImageView imageView;

        public static PreviewFragment newInstance(String imgPath) {
            Bundle args = new Bundle();
            args.putString("img", imgPath);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int layoutId() {
            return R.layout.fragment_preview_detail;
        }

        @Override
        public void initData() {
            Bundle bundle = getArguments();
            imgPath = bundle.getString("img");
        }

        @Override
        public void initView() {
            imageView = $(R.id.iv_preview);
            loading = $(R.id.loading);
            // The image stays hidden and the loading view shows until Glide reports back.
            imageView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imgPath).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageView.setImageDrawable(bitmap);
                    loading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the default picture replaces the image, and the loading view is
                    // hidden either way.
                    super.onLoadFailed(e, errorDrawable);
                    imageView.setImageResource(R.drawable.hw_stu_res_default);
                    loading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void initEvent() {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Tapping the image closes the whole host activity, not just this page.
                   mActivity.finish();
                }
            });
        }
    }
}
