/*
 * Cycles a fixed set of child views on the ViewFlipper's timer, sliding each new page in and the
 * old one out with animations loaded from resources. Callers supply all pages at once through
 * setViews, which also starts the flipping.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.AppResources;

import java.util.List;

/**
 * 向上滚动view
 */
public class UpScrollView extends ViewFlipper {

    private Context mContext;
    private int interval = 8000;  //滚动速度向上滚动的时间
    /**
     * Duration in milliseconds for both the in and out animations, overriding whatever the
     * animation resources declare. It is shorter than the 8000 ms flip interval, so each slide
     * finishes before the next flip.
     */
    private int animDuration = 2000;

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public UpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    /**
     * defStyle is passed as 0 and is not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        setFlipInterval(interval);
        Animation animationIn = AnimationUtils.loadAnimation(mContext, AppResources.Anim.payment_comment_in);
        animationIn.setDuration(animDuration);
        this.setInAnimation(animationIn);

        Animation animationOut = AnimationUtils.loadAnimation(mContext, AppResources.Anim.payment_comment_out);
        animationOut.setDuration(animDuration);

        this.setOutAnimation(animationOut);
    }


    public void setViews(List<View> listView) {
        // A null or empty list leaves the current children and the flipping state untouched.
        if(listView == null || listView.size() == 0){
            return;
        }
        this.removeAllViews();
        for(int i = 0; i < listView.size(); i++) {
            this.addView(listView.get(i));
        }
        startFlipping();
    }

}
