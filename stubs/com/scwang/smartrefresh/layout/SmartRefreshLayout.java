/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a layout around one content view that refreshes
 * when the content, already at its top, is pulled down past the header's height, and loads more
 * when it is pulled up at its bottom (or, with auto load-more, when it is scrolled to the bottom).
 * The header and footer come from the layout's XML children or from the default creators
 * (ClassicsHeader and ClassicsFooter unless the app sets others); they move with the content and
 * follow the layout's state.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Tracks a pull only through onInterceptTouchEvent and onTouchEvent; unlike the library, which
 * also acts as a nested-scrolling parent, this stub takes no part in nested scrolling.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator = new DefaultRefreshHeaderCreator() {
        @NonNull
        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            return new ClassicsHeader(context);
        }
    };
    private static DefaultRefreshFooterCreator sFooterCreator = new DefaultRefreshFooterCreator() {
        @NonNull
        @Override
        public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
            return new ClassicsFooter(context);
        }
    };

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;

    private RefreshState mState = RefreshState.None;
    private int mSpinner = 0;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mEnableLoadmore = false;
    /**
     * Auto load-more starts off in this stub, while the library enables it by default, so a screen
     * relying on that default must call setEnableAutoLoadmore(true) here.
     */
    private boolean mEnableAutoLoadmore = false;
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadmore && canLoadmore() && mContent != null && !mContent.canScrollVertically(1)
                    && mContent.canScrollVertically(-1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                    mContent = child;
                    break;
                }
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mRefreshHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeader(child) || isFooter(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (isHeader(child)) {
                    mHeaderHeight = Math.max(child.getMeasuredHeight(), dp(60));
                } else {
                    mFooterHeight = Math.max(child.getMeasuredHeight(), dp(60));
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeader(child)) {
                int bottom = mSpinner > 0 ? mSpinner : 0;
                child.layout(0, bottom - mHeaderHeight, width, bottom);
                if (changed) {
                    mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
                }
            } else if (isFooter(child)) {
                int top = height + (mSpinner < 0 ? mSpinner : 0);
                child.layout(0, top, width, top + mFooterHeight);
                if (changed) {
                    mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
                }
            } else {
                int top = getPaddingTop() + mSpinner;
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private boolean isHeader(View child) {
        return mRefreshHeader != null && child == mRefreshHeader.getView();
    }

    private boolean isFooter(View child) {
        return mRefreshFooter != null && child == mRefreshFooter.getView();
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && !mLoadmoreFinished && mState == RefreshState.None;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == RefreshState.None && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && (mContent == null || !mContent.canScrollVertically(-1))) {
                        mDragging = true;
                    } else if (dy < 0 && canLoadmore() && (mContent == null || !mContent.canScrollVertically(1))) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        mDownY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSpinner((int) ((ev.getY() - mDownY) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                overSpinner();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveSpinner(int spinner) {
        if (spinner > 0) {
            spinner = Math.min(spinner, (int) (mHeaderHeight * MAX_DRAG_RATE));
            setSpinner(spinner);
            notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            mRefreshHeader.onPullingDown(spinner / (float) mHeaderHeight, spinner, mHeaderHeight, (int) (mHeaderHeight * (MAX_DRAG_RATE - 1)));
        } else if (spinner < 0 && mEnableLoadmore && !mLoadmoreFinished) {
            spinner = Math.max(spinner, (int) (-mFooterHeight * MAX_DRAG_RATE));
            setSpinner(spinner);
            notifyStateChanged(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            mRefreshFooter.onPullingUp(-spinner / (float) mFooterHeight, -spinner, mFooterHeight, (int) (mFooterHeight * (MAX_DRAG_RATE - 1)));
        } else {
            setSpinner(0);
        }
    }

    private void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad) {
            if (mSpinner > 0) {
                mRefreshHeader.onReleasing(mSpinner / (float) mHeaderHeight, mSpinner, mHeaderHeight, 0);
            } else if (mSpinner < 0) {
                mRefreshFooter.onPullReleasing(-mSpinner / (float) mFooterHeight, -mSpinner, mFooterHeight, 0);
            }
            animateSpinner(0, 0, null);
            notifyStateChanged(RefreshState.None);
        }
    }

    private void setSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    private void animateSpinner(int to, int delay, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setStartDelay(delay);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        animateSpinner(mHeaderHeight, 0, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
        }
        animateSpinner(-mFooterHeight, 0, null);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    // ---- API ----

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || listener != null;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** loads more once the content is scrolled to its bottom */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    /** refreshes as if pulled, unless a refresh or load is under way */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        mLoadmoreFinished = false;
        if (mRefreshFooter != null) {
            mRefreshFooter.setLoadmoreFinished(false);
        }
        // Starts refreshing at once and animates straight to the header's height; the library's
        // autoRefresh first waits a short delay and animates a pull down before refreshing.
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        // Finishes right away, apart from the header's own onFinish delay; the library's
        // finishRefresh() keeps the refreshing header shown for a minimum time before closing it.
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
        notifyStateChanged(RefreshState.RefreshFinish);
        animateSpinner(0, delay, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (mState != RefreshState.Loading) {
            return this;
        }
        // As with finishRefresh, no minimum loading time is kept here, unlike the library's
        // finishLoadmore().
        int delay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, true);
        notifyStateChanged(RefreshState.LoadFinish);
        animateSpinner(0, delay, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        mLoadmoreFinished = true;
        if (mRefreshFooter != null) {
            mRefreshFooter.setLoadmoreFinished(true);
        }
        return finishLoadmore();
    }
}
