/*
 * Places children left to right and wraps to a new row when the next child, with its margins,
 * would pass the available width, with set gaps between items and between rows. onMeasure does the
 * wrapping and stores each row's height in lineHeights. onLayout replays those heights row by row,
 * so a layout pass depends on the measure pass before it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

  private int horizontalDivide = 0;
  private int verticalDivide = 0;
  /**
   * Row heights from the last measure pass; every row except the last includes verticalDivide.
   */
  private List<Integer> lineHeights = new ArrayList<Integer>();

  /**
   * 创建一个FlowLayout
   *
   * @param context
   */
  public FlowLayout(Context context) {
    super(context);
  }

  /**
   * 创建一个FlowLayout
   *
   * @param context
   * @param attrs
   */
  public FlowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 创建一个FlowLayout
   *
   * @param context
   * @param attrs
   * @param defStyle
   */
  public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The gaps come from the FlowLayout styleable attributes and default to 0 pixels.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.FlowLayout);
    horizontalDivide = typedArray.getDimensionPixelSize(AppResources.Styleable.FlowLayout_item_horizontal_divide, 0);
    verticalDivide = typedArray.getDimensionPixelSize(AppResources.Styleable.FlowLayout_item_vertical_divide, 0);
    typedArray.recycle();
  }

  /**
   * Only stores the gaps; no new layout is requested here.
   */
  public void setDividers(int horizontalDivide, int verticalDivide) {
    this.horizontalDivide = horizontalDivide;
    this.verticalDivide = verticalDivide;
  }

  /**
   * Children always get MarginLayoutParams, so the margin casts in measure and layout hold.
   */
  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Cleared on each pass so rows from an earlier measure are not replayed.
    lineHeights.clear();
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int childCount = getChildCount();
    if (childCount == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    int width = 0;
    int height = 0;
    int lineWidth = 0;
    int lineHeight = 0;

    int childWidth;
    int childHeight;
    View childView;
    MarginLayoutParams params;

    for (int i = 0; i < childCount; i++) {
      childView = getChildAt(i);
      measureChild(childView, widthMeasureSpec, heightMeasureSpec);
      childWidth = childView.getMeasuredWidth();
      childHeight = childView.getMeasuredHeight();
      params = (MarginLayoutParams) childView.getLayoutParams();

      // With width 300, zero margins and horizontalDivide 10, children 100, 120 and 90 wide give
      // line widths 110 and 240. Then 240 + 90 = 330 > 300, so the third child starts a new row at
      // 100 and the first row's width of 240 is kept.
      if (lineWidth > 0 && lineWidth + childWidth + params.leftMargin + params.rightMargin > widthSize) {
        width = Math.max(width, lineWidth);
        height += lineHeight + verticalDivide;
        lineHeights.add(lineHeight + verticalDivide);

        lineWidth = childWidth + params.leftMargin + params.rightMargin + horizontalDivide;
        lineHeight = childHeight + params.topMargin + params.bottomMargin;
      } else {
        lineWidth += childWidth + params.leftMargin + params.rightMargin + horizontalDivide;
        lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
      }

      // The last row is closed here without verticalDivide, since no row follows it.
      if (i == childCount - 1) {
        height += lineHeight;
        width = Math.max(width, lineWidth);
        lineHeights.add(lineHeight);
      }
    }
    // A dimension in AT_MOST mode shrinks to the content; otherwise the width keeps the given
    // size, and an UNSPECIFIED height uses the content height.
    setMeasuredDimension((widthMode != MeasureSpec.AT_MOST) ? widthSize : width,
        (heightMode != MeasureSpec.AT_MOST && heightMode != 0) ? heightSize : height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();
    int width = getMeasuredWidth();

    int index = 0;
    int childWidth;
    int childHeight;
    int currentWidth = 0;
    int currentHeight = 0;

    View childView;
    MarginLayoutParams params;
    // 遍历所有行
    for (int lineHeight : lineHeights) {
      // 遍历当前行的子view
      while (index < childCount) {
        childView = getChildAt(index);
        childWidth = childView.getMeasuredWidth();
        childHeight = childView.getMeasuredHeight();
        params = (MarginLayoutParams) childView.getLayoutParams();
        // Placement repeats the fit test from the measure pass against the measured width, so
        // children normally land on the same rows counted there.
        if (currentWidth + childWidth + params.leftMargin + params.rightMargin <= width) {
          childView.layout(currentWidth + params.leftMargin, currentHeight + params.topMargin,
              currentWidth + childWidth + params.leftMargin, currentHeight + childHeight + params.topMargin);
          currentWidth += childWidth + params.leftMargin + params.rightMargin + horizontalDivide;
          index++;
        } else {
          // A child that does not fit even at the start of a row is still consumed, so the loop
          // moves on.
          if (currentWidth == 0) {
            childView.layout(params.leftMargin, currentHeight + params.topMargin,
                width - params.rightMargin, currentHeight + params.topMargin + childHeight);
            index++;
          }
          break;
        }
      }
      // Each row restarts at the left edge and moves down by its stored height, which already
      // includes the row gap.
      currentWidth = 0;
      currentHeight += lineHeight;
    }
  }


}
