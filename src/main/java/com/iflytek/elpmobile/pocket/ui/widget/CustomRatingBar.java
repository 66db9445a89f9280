/*
 * Row of five star images: the first rating stars show the selected drawable and the rest show the
 * normal one. Every style setter and setRating calls refresh, which resets each star's size and
 * margin and picks its image. Tapping a star sets the rating to that star's 1-based number and
 * notifies one optional listener, unless indicator mode is on.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.R;

/**
 * 五星评分，点击第n颗星评为n星；setIndicator(true)时只显示不可点
 */
public class CustomRatingBar extends LinearLayout implements View.OnClickListener {

    public interface OnStarClickListener {
        void starClick(int rating);
    }

    private static final int STAR_COUNT = 5;

    private int normalStar = R.drawable.p_chapter_star2_icon;
    private int selectedStar = R.drawable.p_chapter_star1_icon;
    private int starWidth = LayoutParams.WRAP_CONTENT;
    private int starHeight = LayoutParams.WRAP_CONTENT;
    private int starsMargin;
    /**
     * -1 means unrated, and refresh treats it like 0: no star is selected.
     */
    private int rating = -1;
    private boolean indicator;
    private OnStarClickListener onStarClickListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            // The tag holds the rating this star stands for, 1 to 5, which onClick reads back.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
        refresh();
    }

    public void setNormalStar(int resId) {
        normalStar = resId;
        refresh();
    }

    public void setSelectedStar(int resId) {
        selectedStar = resId;
        refresh();
    }

    public void setStarWidth(int width) {
        starWidth = width;
        refresh();
    }

    public void setStarHeight(int height) {
        starHeight = height;
        refresh();
    }

    public void setStarsMargin(int margin) {
        starsMargin = margin;
        refresh();
    }

    public void setIndicator(boolean indicator) {
        // Only taps are blocked; setRating still changes the display in indicator mode.
        this.indicator = indicator;
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        onStarClickListener = listener;
    }

    /** 未评分时为-1 */
    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            // The margin goes only between stars, so the first star sits flush at the start.
            lp.leftMargin = i == 0 ? 0 : starsMargin;
            star.setLayoutParams(lp);
            // With rating 3, stars 0 to 2 are selected and stars 3 and 4 are normal; any rating of
            // 5 or more selects all five.
            int res = i < rating ? selectedStar : normalStar;
            // A resource id of 0 leaves the star's current image unchanged.
            if (res != 0) {
                star.setImageResource(res);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (indicator) {
            return;
        }
        setRating((Integer) v.getTag());
        if (onStarClickListener != null) {
            onStarClickListener.starClick(rating);
        }
    }
}
