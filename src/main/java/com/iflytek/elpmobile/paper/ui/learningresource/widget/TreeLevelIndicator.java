/*
 * Shows one icon whose image depends on a node's type (normal, expanded or folded) and its tree
 * level, and whose size shrinks with depth. At construction, baseSize is scaled to the screen and
 * a single centered ImageView is added. setIndicator then picks the icon from the matching
 * three-entry table and resizes it. Levels above 2 reuse the level-2 image but keep shrinking.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

public class TreeLevelIndicator extends LinearLayout {
    public enum IndicatorType {
        Normal,
        Expand,
        Fold
    }

    private Context context;
    private int level = 0;
    private final float scaleBase = 1.25f;
    /**
     * The icon size in pixels at level 0; updateBaseSize overwrites it with the screen-scaled
     * value.
     */
    private int baseSize = 35;
    private int[] normalIcons = {R.drawable.ic_indicator_1, R.drawable.ic_indicator_2, R.drawable.ic_indicator_3};
    private int[] expandIcons = {R.drawable.ic_indicator_expand_1, R.drawable.ic_indicator_expand_2, R.drawable.ic_indicator_expand_3};
    private int[] foldIcons = {R.drawable.ic_indicator_fold_1, R.drawable.ic_indicator_fold_2, R.drawable.ic_indicator_fold_3};
    private ImageView icon;
    private IndicatorType type;
    private final float designWidth = 720;
    private final float designHeight = 1280;

    public TreeLevelIndicator(Context context) {
        super(context);
        init();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        updateBaseSize();
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon);
    }

    public void setIndicator(IndicatorType type, int level) {
        // Repeated calls with the same type and level do nothing. The first call always applies,
        // because type starts as null.
        if (this.type != type || this.level != level) {
            int icon = 0;
            switch (type) {
                case Normal:
                    // The level must not be negative; any level above 2 uses the last icon in the
                    // table.
                    icon = level > 2 ? normalIcons[2] : normalIcons[level];
                    break;
                case Expand:
                    icon = level > 2 ? expandIcons[2] : expandIcons[level];
                    break;
                case Fold:
                    icon = level > 2 ? foldIcons[2] : foldIcons[level];
                    break;
            }

            this.icon.setImageResource(icon);
            applyIconSize(level);
            this.level = level;
            this.type = type;
        }
    }

    // Each deeper level shrinks the icon by the scale base
    private void applyIconSize(int level) {
        float scale = (float) Math.pow(scaleBase, level);
        // With baseSize 35, level 0 gives 35, level 1 gives 35 / 1.25 = 28, and level 2 gives 35 /
        // 1.5625 = 22 after truncation.
        int size = (int) ((float) baseSize / scale);
        // The icon was added without parameters, so these are the default ones LinearLayout
        // created for it.
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.height = size;
        params.width = size;
        icon.setLayoutParams(params);
    }

    // Scales the base size by the screen size relative to the 720x1280 design size
    public void updateBaseSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // On a 1080x1920 screen both ratios are 1.5, so a baseSize of 35 becomes 52 after
        // truncation.
        float scale = ((float) width / designWidth + (float) height / designHeight) / 2;
        // The result replaces baseSize, so the scale applies to whatever value baseSize holds at
        // the time of the call.
        baseSize = (int) (baseSize * scale);
    }

}
