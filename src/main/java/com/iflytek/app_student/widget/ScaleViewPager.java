/*
 * A ViewPager that shrinks neighbouring pages toward the current one and can fade them, keeping
 * three pages loaded on each side and a dimen_30 gap between pages. setScaleValues and
 * setFadeEnabled only store settings, which ScaleTransformer reads on every scroll frame.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.AppResources;

public class ScaleViewPager extends ViewPager{

    /**
     * -1 means unset; on first use the transformer replaces it with 0.8 for scale and 0.5 for
     * alpha.
     */
    private float size = -1;
    private float alpha = -1;
    private boolean alphaEnable = false;

    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    public ScaleViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setPageTransformer(false, new ScaleTransformer());
        setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        int pageMargin = (int) context.getResources().getDimension(AppResources.Dimen.dimen_30);
        setPageMargin(pageMargin);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void setFadeEnabled(boolean enabled) {
        this.alphaEnable = enabled;
    }

    /**
     * 设置缩放比例
     *
     * @param size  需要缩放的尺寸，最大尺寸为原尺寸[0-1]
     * @param alpha 透明度的缩放比[0-1]
     */
    public void setScaleValues(float size, float alpha) {
        this.size = size;
        this.alpha = alpha;
    }

    class ScaleTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (size == -1)
                size = 0.8f;
            if (alpha == -1)
                alpha = 0.5f;
            float scale, opacity;
            // Linear in position, with the pivot on the page's inner edge: with size 0.8, a page
            // at ±0.5 scales to 0.9 and one at ±1 to 0.8. Opacity follows the same rule, and
            // Math.abs keeps it non-negative for pages further out.
            scale = position < 0 ? position * (1 - size) + 1 : position * (size - 1) + 1;
            opacity = position < 0 ? position * (1 - alpha) + 1 : position * (alpha - 1) + 1;

            if (position < 0) {
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            }
            ViewCompat.setScaleX(view, scale);
            ViewCompat.setScaleY(view, scale);
            if (alphaEnable)
                ViewCompat.setAlpha(view, Math.abs(opacity));
        }
    }

}
