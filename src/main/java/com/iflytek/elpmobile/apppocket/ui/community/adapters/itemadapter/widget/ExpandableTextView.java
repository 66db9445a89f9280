/*
 * Collapsible text block built from inflated XML that holds a content text view and a toggle text
 * view; the flag expanded being true means the content is cut to a few lines and the toggle offers
 * expandText. New content marks the view for one custom measure, in which onMeasure checks the
 * full line count, shows the toggle only when the text runs past maxLines, and records heights. A
 * toggle click flips the flag, swaps label and icon, and writes the state into a shared
 * SparseBooleanArray so recycled list rows restore it by position.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miderel.tinker.install.ApplicationContextHolder;
import com.iflytek.elpmobile.apppocket.R;

/**
 * 可展开的文本展示类
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Line cap applied by setContent and onClick in the short state; also the default for the
     * maxLines attribute, which onMeasure uses instead.
     */
    private static final int COLLAPSED_LINES = 3;

    /**
     * 默认动画时长
     */
    private static final int DEFAULT_ANIM_DURATION = 300;

    /**
     * 默认内容文字透明度
     */
    private static final float DEFAULT_ANIM_ALPHA = 0.7f;

    // 内容（一般隐藏内容超过指定文字时自动隐藏）
    protected TextView contentView;
    // 展开/折叠入口按钮
    protected TextView toggleView;

    /**
     * Returned from onInterceptTouchEvent; at its default false, touches reach the content and
     * toggle children.
     */
    private boolean interceptTouch;
    private int animDuration;
    // 透明度改变
    private boolean animateAlpha;
    private int maxLines;
    /**
     * Height of all text lines plus the content's compound padding, taken in onMeasure when the
     * text exceeds maxLines.
     */
    private int fullHeight;
    private int expandedHeight;
    /**
     * Container height minus content height, read after layout in a posted runnable;
     * ExpandAnimation subtracts it to get the content's max height.
     */
    private int extraHeight;
    private int position;
    private float minAlpha;
    /**
     * Set on each content change and cleared by onMeasure, so the toggle check runs once per new
     * text.
     */
    private boolean needsMeasure;
    /**
     * True means the short, line-limited state whose toggle shows expandText.
     */
    private boolean expanded = true;
    private boolean toggleHidden = false;
    // 展开提示文字
    private String expandText = "展开";
    // 折叠提示文字
    private String collapseText = "收起";
    private SparseBooleanArray expandStates;
    private ExpandStateListener expandListener;

    public interface ExpandStateListener {
        void onExpandChanged(TextView button, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public void setExpandListener(@Nullable ExpandStateListener listener) {
        this.expandListener = listener;
    }

    /**
     * Requires onFinishInflate to have bound the child views; the view hides itself when the
     * content is null or empty.
     */
    public void setContent(@Nullable CharSequence content) {
        needsMeasure = true;
        contentView.setText(content);
        contentView.setMaxLines(expanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
        // 无内容时处理，控件本身隐藏
        final boolean emptyText = TextUtils.isEmpty(content);
        setVisibility(emptyText ? View.GONE : View.VISIBLE);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * Positions never toggled default to true, the short state; any running animation is cleared
     * before the stored flag is restored.
     */
    public void bindContent(@Nullable CharSequence content, @NonNull SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        // 获取缓存的状态，没有的话默认为 true
        final boolean isExpanded = expandStates.get(position, true);
        clearAnimation();
        expanded = isExpanded;
        toggleView.setText(expanded ? expandText : collapseText);
        setContent(content);
        // Drops any fixed height left on the layout params, so layout params must already be
        // assigned when this is called.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        updateToggleIcon(expanded);
        requestLayout();
    }

    @Override
    public void setOrientation(int orientation) {
        // 规定该模块只能通过上下排列
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Loads the icon through the application context and places it right of the toggle label,
     * sized from the px24 and px12 dimensions with px10 padding.
     */
    private void updateToggleIcon(boolean isExpanded) {
        Drawable drawable = null;
        if (isExpanded) {
            drawable = ContextCompat.getDrawable(ApplicationContextHolder.context, R.drawable.ic_zhankai);
        } else {
            drawable = ContextCompat.getDrawable(ApplicationContextHolder.context, R.drawable.ic_shouqi);
        }
        if (null != drawable) {
            drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px24),
                    getResources().getDimensionPixelOffset(R.dimen.px12));
            toggleView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
            toggleView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignored while the toggle is hidden; needsMeasure is not set here, so the next measure
        // takes the plain LinearLayout path with the new line limit.
        if (toggleView.getVisibility() == View.VISIBLE) {
            expanded = !expanded;
            toggleView.setText(expanded ? expandText : collapseText);
            updateToggleIcon(expanded);
            if (null != expandStates) {
                expandStates.put(position, expanded);
            }
            contentView.setMaxLines(expanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    protected void onFinishInflate() {
        // Binds the children with ids expandable_text and expandable_button; a view built without
        // inflating such children leaves both fields null.
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first pass after new content does the custom work, and a GONE view skips it.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 固定宽度测量计算高度，让文本控件和入口控件会被拉伸成指定宽度
        needsMeasure = false;
        // Starts from the unlimited state so the first measure yields the true line count.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        // 父类原始测量方式测量宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits in maxLines keeps the toggle GONE and stays unlimited.
        if (contentView.getLineCount() <= maxLines) {
            return;
        }
        fullHeight = getTextHeight(contentView);
        if (expanded) {
            contentView.setMaxLines(maxLines);
        }
        // A flag set through setToggleHidden keeps the toggle GONE even for long text.
        if (toggleHidden) {
            toggleView.setVisibility(GONE);
        } else {
            toggleView.setVisibility(VISIBLE);
        }
        // 重新测量高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded) {
            // Posted because child heights are only real after layout; reading them here would
            // give the previous pass's values.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - contentView.getHeight();
                }
            });
            expandedHeight = getMeasuredHeight();
        }
    }

    @Nullable
    public CharSequence getContent() {
        return contentView == null ? "" : contentView.getText();
    }

    /**
     * 自定义属性获取
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Styleable indices: 0 alpha animation flag, 1 minimum alpha, 2 duration, 3 collapse text,
        // 4 expand text, 5 collapsed line count.
        maxLines = a.getInt(5, COLLAPSED_LINES);
        animDuration = a.getInt(2, DEFAULT_ANIM_DURATION);
        animateAlpha = a.getBoolean(0, animateAlpha);
        minAlpha = a.getFloat(1, DEFAULT_ANIM_ALPHA);
        final String collapseText = a.getString(3);
        final String expandText = a.getString(4);
        if (null != expandText) {
            this.expandText = expandText;
        }
        if (null != collapseText) {
            this.collapseText = collapseText;
        }
        a.recycle();
        setOrientation(VERTICAL);
        setVisibility(View.GONE); // 初始隐藏状态，等设置了数据后再显示
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expandable_button);
        toggleView.setText(expanded ? expandText : collapseText);
        toggleView.setOnClickListener(this);
    }

    /**
     * 设置入口控件是否隐藏
     */
    public void setToggleHidden(boolean toggleHidden) {
        this.toggleHidden = toggleHidden;
        if (toggleHidden) {
            toggleView.setVisibility(GONE);
        } else {
            toggleView.setVisibility(GONE);
        }
    }

    /**
     * 判断当前版本是否属于蜂窝版本或者更高版本
     */
    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 转变控件透明度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyAlpha(View v, float alpha) {
        // Does nothing unless the alpha attribute is true; older platforms hold the value with a
        // zero-length animation that keeps its end state.
        if (animateAlpha) {
            if (isHoneycombOrLater()) {
                v.setAlpha(alpha);
            } else {
                AlphaAnimation a = new AlphaAnimation(alpha, alpha);
                // 这里快速完成透明度改变
                a.setDuration(0);
                a.setFillAfter(true);
                v.startAnimation(a);
            }
        }
    }

    /**
     * 获取控件的文本所属的高度
     */
    private static int getTextHeight(@NonNull TextView textView) {
        // Top of line index lineCount is the bottom of the last line, so three 20-pixel lines with
        // 4 pixels of top and bottom padding give 60 + 4 + 4 = 68.
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * 自定义的描述展开和收起的动画
     */
    class ExpandAnimation extends Animation {
        /**
         * Start and end heights of the target, in pixels, interpolated over animDuration.
         */
        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        /**
         * 处理透明度和控件的高度
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // With start 100, end 300 and time 0.5 the target becomes 200 and the content may grow
            // to 200 minus extraHeight.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - extraHeight);
            // 透明度不变情况下无需处理
            if (Float.compare(minAlpha, 1.0f) != 0) {
                // Alpha rises from minAlpha to 1; with 0.7 at time 0.5 it is 0.85.
                applyAlpha(contentView, minAlpha + (interpolatedTime * (1.0f - minAlpha)));
            }
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
