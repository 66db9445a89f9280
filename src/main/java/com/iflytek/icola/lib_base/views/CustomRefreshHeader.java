/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a single image. While the
 * user drags, the image scales with the pull fraction. On entering the refreshing state it plays a
 * frame animation. On finish it swaps to a completion animation and asks the layout to wait before
 * springing back. The header view is the object itself, with its layout inflated into it.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView mImage;

    private AnimationDrawable refreshingAnim;

    public CustomRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Inflating with this as the root attaches the layout as children of this LinearLayout.
        View view = View.inflate(context, AppResources.layout.custom_refresh_header, this);
        mImage = view.findViewById(AppResources.id.iv_refresh_header);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style: the header moves along with the content instead of being stretched or
        // fixed.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height,
                              int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mImage.setImageResource(AppResources.BackgroundResources.refresh_complete_animation);
        // The cast requires the completion resource to be a frame-animation drawable; setting it
        // replaces the refreshing animation in the image.
        AnimationDrawable animationDra = (AnimationDrawable) mImage.getDrawable();
        animationDra.start();

        // The return value is the delay in milliseconds the layout waits before collapsing the
        // header, giving the completion frames time to play.
        return 200;// 延迟200毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                // Resets to the first static frame each time a new pull starts, replacing any
                // completion animation left from the previous refresh.
                mImage.setImageResource(AppResources.BackgroundResources.refresh_001);
                break;
            case ReleaseToRefresh:
                break;
            case Refreshing:
                mImage.setImageResource(AppResources.BackgroundResources.refresh_start_animation);
                // Stored in a field; the drawable is started here and later replaced by onFinish.
                refreshingAnim = (AnimationDrawable) mImage.getDrawable();
                refreshingAnim.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        MyLogUtil.d("percent" , "" + percent);
        // percent exceeds 1 once the pull passes the header height, and the scale is capped at
        // full size. Example: a percent of 0.5 draws the image at half size, and 1.4 draws it at
        // full size.
        if (percent > 1){
            mImage.setScaleX(1);
            mImage.setScaleY(1);
        } else {
            mImage.setScaleX(percent);
            mImage.setScaleY(percent);
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
