/*
 * Watches vertical drags in onInterceptTouchEvent. When a drag passes three times the system touch
 * slop towards an edge that the first child can no longer scroll past, it sets a refreshing flag,
 * calls the header or footer listener once and takes over the gesture. The flag stays set until a
 * completion method clears it, and while either flag is set no new pull can trigger. A tap on the
 * container itself goes to the reload listener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A container that refreshes its content (its child, a list) when pulled down at the top and
 * loads more when pulled up at the bottom, as its {@link DropMode} allows. The listeners hear the
 * pull; the screen calls {@link #onHeaderRefreshComplete()} / {@link #onFooterRefreshComplete()}
 * (or {@link #onRefreshComplete()}) when the load is done. A tap on it asks the
 * {@link OnReloadListener} to load again.
 */
public class DropdownFreshView extends LinearLayout {

    /**
     * ALL allows both pulls, HEAD only the top pull, FOOTER only the bottom pull, and DISABLE
     * neither, because neither check below matches it.
     */
    public enum DropMode {
        ALL, HEAD, FOOTER, DISABLE
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(DropdownFreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(DropdownFreshView view);
    }

    public interface OnReloadListener {
        void onReload(DropdownFreshView view);
    }

    private DropMode dropMode = DropMode.ALL;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private OnReloadListener reloadListener;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private float downY;
    /**
     * Minimum drag distance in pixels. For example, a scaled slop of 8 px gives 24 px, so a drag
     * of 30 px triggers a pull and one of 20 px does not.
     */
    private final int touchSlop;

    public DropdownFreshView(Context context) {
        this(context, null);
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        // Setting a click listener also makes the view clickable, so taps that no child consumes
        // end here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload(DropdownFreshView.this);
                }
            }
        });
    }

    public void setDropMode(DropMode mode) {
        dropMode = mode;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * True from the moment a pull fires until the screen calls the matching completion method.
     * Until then, later drags are not intercepted.
     */
    public boolean isRefreshing() {
        return headerRefreshing || footerRefreshing;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    public void onRefreshComplete() {
        headerRefreshing = false;
        footerRefreshing = false;
    }

    /**
     * Only the first child is checked for scroll position. With no child, pulls never trigger.
     */
    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every later move in the same gesture is measured from this starting point, not
                // from the previous move.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = content();
                if (isRefreshing() || content == null) {
                    break;
                }
                // A positive dy means the finger moved down. canScrollVertically(-1) being false
                // means the child is at its top. For example, downY 100 and y 130 give dy 30.
                if (dy > touchSlop && !content.canScrollVertically(-1) && headerListener != null
                        && (dropMode == DropMode.ALL || dropMode == DropMode.HEAD)) {
                    headerRefreshing = true;
                    headerListener.onHeaderRefresh(this);
                    // Returning true intercepts the gesture: the child receives ACTION_CANCEL, and
                    // the rest of the gesture goes to this view.
                    return true;
                }
                // The mirror case: the finger moved up past the slop while the child cannot scroll
                // further down.
                if (dy < -touchSlop && !content.canScrollVertically(1) && footerListener != null
                        && (dropMode == DropMode.ALL || dropMode == DropMode.FOOTER)) {
                    footerRefreshing = true;
                    footerListener.onFooterRefresh(this);
                    return true;
                }
                break;
            default:
                break;
        }
        // Any other case uses the default intercept behaviour, so the child keeps its normal
        // scrolling.
        return super.onInterceptTouchEvent(event);
    }
}
