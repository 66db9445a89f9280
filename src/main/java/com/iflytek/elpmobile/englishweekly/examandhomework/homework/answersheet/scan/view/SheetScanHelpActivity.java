/*
 * Shows a full-screen help gallery over the camera scan screen, which closes from its close button
 * or from a further left drag on the last page. onCreate decodes every image in helpImageIds into
 * helpBitmaps before initViews builds the pager, so the adapter can look up each page's bitmap by
 * position. onDestroy later recycles those same bitmaps. The page-change listener and the touch
 * listener share currentPage. The first keeps it and the dot indicators in step with the pager;
 * the second reads it to decide whether a left drag should finish the activity.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.englishweekly.ui.widget.CatchableViewPager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.ArrayList;
import java.util.List;

public class SheetScanHelpActivity extends BaseActivity {
    CatchableViewPager viewPager;
    //资源文件
    private int[] helpImageIds = { PocketResources.DrawableRes2.camera_help_1, PocketResources.DrawableRes2.camera_help_2 };
    private @ColorInt int[] helpColors = { Color.parseColor("#ff96afb4"),
            Color.parseColor("#54b7ce") };
    /**
     * Index 0 is the selected dot drawable and index 1 the unselected one, as createIndicators and
     * updateIndicator use them.
     */
    private int[] indicatorDrawableIds = {PocketResources.DrawableRes2.indicator_sel, PocketResources.DrawableRes2.indicator_nor};
    //下标
    private ImageView[] indicatorViews;
    //背景图片位图集
    private List<Bitmap> helpBitmaps = new ArrayList<Bitmap>();

    RelativeLayout rootLayout;
    /**
     * X of the last ACTION_DOWN, cut to whole pixels by the cast in the touch listener; each
     * ACTION_MOVE is measured against it.
     */
    float downX;
    /**
     * Index of the page last reported by the page-change listener, starting at 0; only the touch
     * listener reads it.
     */
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedFinishFinishAnim=false;
        // Bitmaps must be loaded before initViews, because instantiateItem reads helpBitmaps by
        // position as soon as the adapter is attached to the pager.
        loadHelpBitmaps();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each help bitmap when the activity is torn down; a null entry or an already
        // recycled bitmap is skipped.
        if (helpBitmaps != null) {
            synchronized (helpBitmaps) {
                for (Bitmap bmp : helpBitmaps) {
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
    }

    private void loadHelpBitmaps() {
        // One bitmap per id, in the same order, so helpBitmaps.get(i) belongs to page i.
        for (int i = 0; i < helpImageIds.length; ++i) {
            helpBitmaps.add(BitmapUtils2.decodeBitmap(this, helpImageIds[i]));
        }
    }

    private void applyWindowStyle(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 仅获取窗口，未对系统栏做任何设置
            getWindow();
        }
    }

    private void initViews() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);


        //初始化画廊
        viewPager = new CatchableViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(viewPager);

        applyWindowStyle(0);

        //适配器
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object returned by instantiateItem is the ImageView itself, so an
                // identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // The page count follows the id array; with the two ids here the pager has pages 0
                // and 1.
                return helpImageIds.length;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ImageView image = new ImageView(SheetScanHelpActivity.this);
                // Reuses the preloaded bitmap instead of decoding again, and sets it as the
                // background so it is stretched over the whole page.
                image.setBackgroundDrawable(new BitmapDrawable(helpBitmaps.get(position)));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                ((ViewPager) container).addView(image, 0,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View ignoredView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger has moved left of its down point. For example,
                        // a down at x=500 and a move to x=380 give 120. That passes the 100-pixel
                        // threshold and closes the help if the last page (index 1 with two images)
                        // is showing.
                        float moveDistance = downX - motionEvent.getX();
                        // 在最后一页继续左滑时关闭帮助页
                        if (moveDistance > 100f && currentPage == helpImageIds.length - 1) {
                            finish();
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so normal swiping keeps working
                // alongside the close gesture.
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.getAdapter().notifyDataSetChanged();
        //初始化下标
        createIndicators();
        //设置第一个选中
        updateIndicator(0);

        ImageView btnBack = new ImageView(this);
        btnBack.setImageResource(PocketResources.DrawableRes2.camera_help_close);

        // The close button is a square sized by the px75 dimension and pinned to the top-right
        // corner. It sits over the pager because it is added after it.
        int size = (int) getResources().getDimension(PocketResources.DimenRes.px75);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(size, size);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(btnBack, btnLayoutParams);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化下标
     */
    private void createIndicators() {
        // With one image or none, no dots are built and indicatorViews stays null, which
        // updateIndicator checks before touching it.
        int locationCount = helpImageIds.length;
        if (locationCount <= 1) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout indicatorLayout = new LinearLayout(this);
        //初始化小圆点
        ImageView imageView;
        indicatorViews = new ImageView[locationCount];
        for (int i = 0; i < indicatorViews.length; i++) {
            //新建一个ImageView
            imageView = new ImageView(this);
            layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    (int) getResources().getDimension(PocketResources.DimenRes.px16),
                    (int) getResources().getDimension(PocketResources.DimenRes.px16)));
            // Every dot after the first gets a left margin, which spaces the dots evenly in the
            // horizontal row.
            if (i != 0) {
                layoutParams.leftMargin = (int) getResources().getDimension(PocketResources.DimenRes.px25);
            }

            // All dots start unselected; initViews marks page 0 right after this method returns.
            imageView.setBackgroundResource(indicatorDrawableIds[1]);
            indicatorLayout.addView(imageView, layoutParams);
            indicatorViews[i] = imageView;
        }
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayoutParams.bottomMargin = (int)getResources().getDimension(PocketResources.DimenRes.px20);
        // The dot row is centered at the bottom of rootLayout and drawn above the pager, since it
        // is added later.
        rootLayout.addView(indicatorLayout, indicatorLayoutParams);
    }

    /**
     * 更新下标
     */
    private void updateIndicator(int position) {
        // Has no effect when createIndicators built no dots, for example in a single-image
        // gallery.
        if (indicatorViews == null || indicatorViews.length == 0) {
            return;
        }
        /**设置下标的状态*/
        for (int i = 0; i < indicatorViews.length; i++) {
            // Only the dot at position gets the selected drawable; a position outside the range
            // leaves every dot unselected.
            if (i == position) {
                indicatorViews[i].setBackgroundResource(indicatorDrawableIds[0]);
            } else {
                indicatorViews[i].setBackgroundResource(indicatorDrawableIds[1]);
            }
        }
    }

    /**
     * 图片切换监听
     **/
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
            currentPage = position;
            applyWindowStyle(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // During a drag, arg0 is the index of the leftmost visible page. The dots and
            // currentPage therefore follow the drag, not only the settled page.
            updateIndicator(arg0);
            currentPage = arg0;
            applyWindowStyle(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
