/*
 * A full-screen viewer that pages through a list of images and shows a "current/total" label.
 * actionStart puts the paths and the start index into the intent. initData reads them back,
 * initView builds the pager and the label, and initEvent wires the back button. The adapter makes
 * one ImageView per page and loads its image by path.
 */
package com.iflytek.icola.lib_imgpreview.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片大图预览：左右滑动切换，显示当前第几张
 */
public class ImagePreviewActivity extends BaseMvpActivity {

    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_PATHS = "paths";

    private ArrayList<String> paths;
    private int position;

    /**
     * The paths are put in an ArrayList because that is the type the intent extra takes.
     */
    public static void actionStart(Context context, int position, List<String> paths) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String[] paths) {
        // The array version always opens at the first image.
        actionStart(context, 0, Arrays.asList(paths));
    }

    @Override
    public int layoutId() {
        return AppResources.layout.activity_image_preview;
    }

    @Override
    public void initData() {
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        // Missing paths become an empty list, so the adapter's count is 0.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    public void initView() {
        final TextView indexView = $(AppResources.id.tv_index);
        ViewPager viewPager = $(AppResources.id.vp_images);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The image loader fills the view from the path.
                ImgLoader.INSTANCE.loadImage(paths.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that scroll out of the pager's range are removed, so only a few views are
                // alive at any time.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The label is one-based, so page index 2 of 5 shows "3/5".
                indexView.setText((index + 1) + "/" + paths.size());
            }
        });
        viewPager.setCurrentItem(position);
        // The label is also set directly, because no page-change callback comes when the current
        // item does not change, as with position 0.
        indexView.setText((position + 1) + "/" + paths.size());
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the viewer.
                finish();
            }
        });
    }
}
