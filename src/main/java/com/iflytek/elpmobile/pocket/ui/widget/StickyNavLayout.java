/*
 * A vertical layout where a top header scrolls away and a navigation bar then sticks at the top
 * above a ViewPager. As a nested scrolling parent it receives the child's vertical drags and
 * flings. onNestedPreScroll and onNestedPreFling scroll the layout itself while the header is
 * partly visible, or when the child is already at its top. scrollTo clamps every offset to between
 * 0 and the header height, and computeScroll advances flings through the OverScroller. onMeasure
 * sizes the pager so that nav plus pager exactly fill the view once the header is gone.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 顶部可折叠、导航吸顶的滚动布局
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

	private View mTop;
 	private View mNav;
	private ViewPager mViewPager;
	private OverScroller mScroller;
	/**
	 * The scroll range in pixels, captured in onSizeChanged from the header's measured height.
	 */
	private int mTopViewHeight;

	public StickyNavLayout(Context context) {
		this(context, null);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		mScroller = new OverScroller(context);
	}

	// NestedScrollingParent
	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		// Only vertical nested scrolls are accepted, so horizontal ViewPager swipes go to the
		// child.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		// An upward drag (dy > 0) is taken while the header is not fully hidden; a downward drag
		// is taken only once the child cannot scroll further up.
		boolean hiddenTop = dy > 0 && getScrollY() < mTopViewHeight;
		boolean showTop = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
		
		if (hiddenTop || showTop) {
			scrollBy(0, dy);
			// The whole dy is reported as consumed even when scrollTo clamps it. Example: header
			// 200, scrollY 150, dy 80 moves to 200 but still consumes 80.
			consumed[1] = dy;
		}
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
	}

	@Override
	public void onStopNestedScroll(View child) {
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return onInterceptNestedFling(target, velocityX, velocityY);
	}

	@Override
	public int getNestedScrollAxes() {
		return ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	private boolean onInterceptNestedFling(View target, float velocityX, float velocityY) {
		boolean result = false;
		// Same rule as for drags: an upward or zero velocity collapses the header, and a downward
		// one expands it only when the child is at its top.
		boolean hiddenTop = velocityY >= 0 && getScrollY() < mTopViewHeight;
		boolean showTop = velocityY < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
		
		if (hiddenTop || showTop) {
			fling((int) velocityY);
			result = true;
		}
		return result;
	}

	public void fling(int velocityY) {
		// The fling runs between 0 and mTopViewHeight, the same range that scrollTo enforces;
		// invalidate makes computeScroll run on the next frame.
		mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(PocketResources.Id.sticky_topView);
		mNav = findViewById(PocketResources.Id.sticky_indicator);
		View view = findViewById(PocketResources.Id.sticky_viewpager);
		if (view instanceof ViewPager) {
			mViewPager = (ViewPager) view;
		} else {
			// The layout needs the sticky_viewpager id to be a ViewPager and fails at inflation
			// time otherwise; sticky_topView and sticky_indicator are looked up without a check.
			throw new RuntimeException("sticky_viewpager show used by ViewPager !");
		}
	}

	// 初始数值
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Takes the header's height from the measure pass that led to this size change, which sets
		// how far the layout can scroll.
		mTopViewHeight = mTop.getMeasuredHeight();
	}

	// 设置宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Re-measures the first child with an unspecified height so the header gets its full
		// natural height.
		getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
		int measuredHeight = getMeasuredHeight() - mNav.getMeasuredHeight();
		// Giving the pager the view height minus the nav height lets nav and pager fill the screen
		// exactly when the header is scrolled away.
		layoutParams.height = measuredHeight;
		// The layout's own height is header plus nav plus pager, taller than the screen by the
		// header height, which is the range it can scroll.
		setMeasuredDimension(getMeasuredWidth(), mTop.getMeasuredHeight() + mNav.getMeasuredHeight() + mViewPager.getMeasuredHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps to [0, mTopViewHeight]. Example: with a 200 px header, 230 becomes 200 and -10
		// becomes 0.
		if (y < 0) {
			y = 0;
		}
		if (y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		// Skipping equal offsets avoids needless redraws when clamped values repeat.
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves to the scroller's next position through the clamping scrollTo, and
			// keeps invalidating until the fling ends.
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}
}
