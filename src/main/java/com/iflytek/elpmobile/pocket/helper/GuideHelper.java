/*
 * Shows a full-screen series of guide images over an activity, advanced by taps, once per
 * preference key. configure sets the key and the images. show checks SharedPreferences, where a
 * missing key means the guide is still due, and overlays an ImageView whose LevelListDrawable
 * switches images as the user taps. After the last image the overlay is removed, the key is stored
 * false and the listener's onFinished runs; if the guide is not due, onNotShown runs instead.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;

public class GuideHelper {
    /**
     * 引导页偏好
     */
    private static final String PREF_NAME = "GuideHelperPre";

    public static final String MAIN_SUBJECT_KEY = "pocket_main_subject";

    /**
     * The two image sets differ only in their third image.
     */
    public static final int[] guideImages = {PocketResources.DrawableRes2.p_main_s_g_1, PocketResources.DrawableRes2.p_main_s_g_2, PocketResources.DrawableRes2.p_main_s_g_3};

    public static final int[] guideImagesAlt = {PocketResources.DrawableRes2.p_main_s_g_1, PocketResources.DrawableRes2.p_main_s_g_2, PocketResources.DrawableRes2.p_main_s_g_3_3};

    public interface GuideListener {
        void onNotShown();

        void onFinished();
    }

    /**
     * Returns true only once the key has been stored false, which happens when a guide for that
     * key has been tapped through to the end.
     */
    public static final boolean isFirstTime(Context context, String prefKey) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return !prefs.getBoolean(prefKey, true);
    }

    private Activity activity = null;

    private int[] guideImageIds = null;
    private String prefKey = null;
    /**
     * Current drawable level; level n shows image n - 1.
     */
    private int level = 0;
    private GuideListener listener = null;

    private SharedPreferences prefs = null;

    public GuideHelper(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void configure(String prefKey, int[] guideImages) {
        this.prefKey = prefKey;
        this.guideImageIds = guideImages;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Without configure nothing happens, not even a listener call.
        if (guideImageIds == null) {
            return;
        }

        if (!isShown()) {
            if (listener != null) {
                listener.onNotShown();
            }
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = decorView;
        }

        // The overlay can only be added to a ViewGroup; otherwise show returns silently.
        if (!(contentView instanceof ViewGroup)) {
            return;
        }

        final ViewGroup group = (ViewGroup) contentView;

        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LevelListDrawable d = new LevelListDrawable();
        // Image i covers levels i to i + 1. A LevelListDrawable picks the first matching range, so
        // level 1 shows image 0, level 2 shows image 1, and so on. All bitmaps are decoded up
        // front.
        for (int i = 0; i < guideImageIds.length; i++) {
            d.addLevel(i, i + 1, new BitmapDrawable(activity.getResources(), DefaultImageLoader.loadBitmap(activity,
                    guideImageIds[i])));
        }
        imageView.setImageDrawable(d);
        level += 1;
        imageView.setImageLevel(level);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three images, taps move the level from 1 to 2 and then to 3, and the tap on
                // level 3 closes the guide.
                if (level < guideImageIds.length) {
                    level += 1;
                    imageView.setImageLevel(level);
                } else {
                    group.removeView(imageView);
                    saveShown(false);

                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
        group.addView(imageView);
    }

    private void saveShown(boolean shown) {
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean(prefKey, shown);
        // commit writes synchronously, so the flag is stored before onFinished runs.
        e.commit();
    }

    private boolean isShown() {
        return prefs.getBoolean(prefKey, true);
    }
}
