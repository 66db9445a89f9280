/*
 * A vertical text box that clips long text to a set number of lines and shows a toggle to reveal
 * or hide the rest. setText or bind marks the text for measuring. The next onMeasure lays the text
 * out at full length, records heights, and decides whether the toggle is shown. A click on the
 * toggle flips the state, stores it by position in a shared SparseBooleanArray for recycled list
 * rows, and runs ExpandAnimation between the recorded heights. Touches to children are blocked
 * while the animation runs.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int    DEFAULT_MAX_LINES                = 5;
    private static final int    DEFAULT_ANIM_DURATION            = 300;
    private static final float  DEFAULT_LINE_SPACING_MULTIPLIER  = 1.0f;
    protected TextView                  contentView;
    protected ImageView                 expandIcon;
    private LinearLayout                expandCollapseLayout;
    private boolean                     pendingMeasure;
    /**
     * When true, onMeasure clips the content to maxCollapsedLines and shows the toggle; when
     * false, the full text is shown. ExpandStateListener receives the negation.
     */
    private boolean                     expanded         = true;
    private boolean                     animating;
    private int                         animDuration;
    private int                         expandedHeight;
    private int                         collapsedHeight;
    private ExpandStateListener         listener;
    private SparseBooleanArray          expandStates;
    private int                         position;
    private float                       lineSpacing;
    private int                         maxCollapsedLines;
    private int                         heightOffset;
    private float                       contentLineSpacingMultiplier;
    private int                         contentTextColor;
    private int                         expandCollapseTextColor;
    private int                         drawableGravity;
    private Drawable                    expandDrawable;
    private Drawable                    collapseDrawable;
    private String                      expandText;
    private String                      collapseText;
    /**
     * Posted after a clipped measure so it runs once layout has set real sizes. The result is the
     * height of everything but the text, such as the toggle row and padding, which ExpandAnimation
     * subtracts when it caps the text.
     */
    private Runnable                    refreshOffset    = new Runnable() {
        @Override
        public void run() {
            heightOffset = getHeight() - contentView.getHeight();
        }
    };
    private static final int GRAVITY_START = 0;
    private static final int GRAVITY_END   = 1;
    private static final int GRAVITY_TOP   = 2;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    private static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        final Resources resources = context.getResources();
        return isLollipopOrAbove() ? resources.getDrawable(resId, context.getTheme()) : resources.getDrawable(resId);
    }

    /**
     * getLineTop at the line count is the bottom of the last line, so this is the full text height
     * plus compound padding. It needs a laid-out TextView, because getLayout is null before
     * layout.
     */
    private static int measureContentHeight(@NonNull TextView contentView) {
        Layout layout = contentView.getLayout();
        return layout.getLineTop(contentView.getLineCount())
                + contentView.getCompoundPaddingTop() + contentView.getCompoundPaddingBottom();
    }

    @Override
    public void setOrientation(int orientation) {
        // The height arithmetic stacks the text above the toggle, so horizontal orientation is
        // rejected.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * The toggle is only visible when the text exceeded maxCollapsedLines, so clicks that reach
     * this while it is hidden do nothing.
     */
    @Override
    public void onClick(View view) {
        if (this.expandCollapseLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        this.expanded = !this.expanded;
        this.expandIcon.setImageDrawable(this.expanded ? expandDrawable : collapseDrawable);
        if (null != this.expandStates) {
            this.expandStates.put(this.position, this.expanded);
        }
        this.animating = true;
        Animation animation;
        // The flag was just flipped, so true here means the text is shrinking back to the height
        // saved in onMeasure.
        if (this.expanded) {
            animation = new ExpandAnimation(this, getHeight(), this.collapsedHeight);
        }
        else {
            // Grows by the hidden text height. For example, a 200 px view holding 150 px of text
            // whose full height is 400 px animates to 450 px.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + this.expandedHeight - this.contentView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (null != listener) {
                    // Reports whether the full text is now shown, which is why the flag is
                    // negated.
                    listener.onExpandStateChanged(contentView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Returning true while animating swallows touches for the children, so the toggle cannot be
     * clicked again mid-animation.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Only the first measure after setText does the costly two-pass work; later passes, and GONE
     * views, use the plain measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.pendingMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.pendingMeasure = false;

        // Measures once with the toggle hidden and no line limit, to learn the real line count and
        // full height.
        this.expandCollapseLayout.setVisibility(View.GONE);
        this.contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits in maxCollapsedLines keeps the toggle hidden and the single full measure.
        if (this.contentView.getLineCount() <= this.maxCollapsedLines) {
            return;
        }

        this.expandedHeight = measureContentHeight(this.contentView);

        // The toggle is shown in both states; in the clipped state the lines are limited before
        // the second measure, otherwise the full text is measured.
        this.expandCollapseLayout.setVisibility(View.VISIBLE);
        if (this.expanded) {
            this.contentView.setMaxLines(this.maxCollapsedLines);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured clipped height becomes the target of the next shrink animation; the offset
        // is refreshed after layout via post.
        if (this.expanded) {
            this.contentView.post(this.refreshOffset);
            this.collapsedHeight = getMeasuredHeight();
        }
    }

    public void setExpandStateListener(@Nullable ExpandStateListener listener) {
        this.listener = listener;
    }

    /**
     * The state is keyed by list position and defaults to true, the clipped state, for positions
     * never toggled. The array is kept so onClick can write back the user's choice.
     */
    public void bind(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        final boolean isExpanded = expandStates.get(position, true);
        // Cancels any running animation from the row's previous use before the new state and text
        // are applied.
        clearAnimation();
        this.expanded = isExpanded;
        this.expandIcon.setImageDrawable(this.expanded ? expandDrawable : collapseDrawable);
        setText(text);
        // ExpandAnimation leaves a fixed pixel height in the layout params; resetting to
        // WRAP_CONTENT lets the new text size the view.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        return this.contentView == null ? "" : this.contentView.getText();
    }

    /**
     * Sets pendingMeasure so the next onMeasure recomputes heights. Null or empty text hides the
     * whole view instead.
     */
    public void setText(@Nullable CharSequence text) {
        this.pendingMeasure = true;
        this.contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResources.layout.stu_expandable_textview, this, true);

        setOrientation(LinearLayout.VERTICAL);
        // Stays GONE until setText receives non-empty text.
        setVisibility(View.GONE);

        // Each attribute falls back to its default constant when absent. For example, without
        // maxCollapsedLines the text clips at 5 lines, and without animDuration the animation
        // lasts 300 ms.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.StuExpandableTextView);
        this.maxCollapsedLines = typedArray.getInt(AppResources.styleable.StuExpandableTextView_maxCollapsedLines, DEFAULT_MAX_LINES);
        this.animDuration = typedArray.getInt(AppResources.styleable.StuExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        this.contentLineSpacingMultiplier = typedArray.getFloat(AppResources.styleable.StuExpandableTextView_contentLineSpacingMultiplier, DEFAULT_LINE_SPACING_MULTIPLIER);
        this.contentTextColor = typedArray.getColor(AppResources.styleable.StuExpandableTextView_contentTextColor, Color.BLACK);

        this.expandDrawable = typedArray.getDrawable(AppResources.styleable.StuExpandableTextView_expandDrawable);
        this.collapseDrawable = typedArray.getDrawable(AppResources.styleable.StuExpandableTextView_collapseDrawable);
        this.drawableGravity = typedArray.getInt(AppResources.styleable.StuExpandableTextView_DrawableAndTextGravity, GRAVITY_TOP);
        this.expandText = typedArray.getString(AppResources.styleable.StuExpandableTextView_expandText);
        this.collapseText = typedArray.getString(AppResources.styleable.StuExpandableTextView_collapseText);
        this.expandCollapseTextColor = typedArray.getColor(AppResources.styleable.StuExpandableTextView_expandCollapseTextColor, Color.parseColor("#FF333333"));

        // The icons fall back to the app's stu_ic_expand and stu_ic_shrink images when the XML
        // sets no drawables.
        if (expandDrawable == null) {
            this.expandDrawable = loadDrawable(getContext(), AppResources.mipmap.stu_ic_expand);
        }
        if (collapseDrawable == null) {
            this.collapseDrawable = loadDrawable(getContext(), AppResources.mipmap.stu_ic_shrink);
        }

        typedArray.recycle();
    }

    private void bindViews() {
        this.contentView = (TextView) findViewById(AppResources.id.expandable_text);

        this.contentView.setTextColor(this.contentTextColor);

        this.expandCollapseLayout = (LinearLayout) findViewById(AppResources.id.ll_expand_shrink);

        this.expandIcon = (ImageView) findViewById(AppResources.id.iv_expand_collapse);
        this.expandIcon.setImageDrawable(this.expanded ? expandDrawable : collapseDrawable);

        // Only the toggle row listens for clicks, so taps on the text itself do not toggle.
        this.expandCollapseLayout.setOnClickListener(this);
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Animates the container height between two pixel values. Each frame it also caps the text's
     * max height, so the text reveals or hides gradually instead of jumping.
     */
    class ExpandAnimation extends Animation {
        private final View mTargetView;
        private final int  mStartHeight;
        private final int  mEndHeight;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.mTargetView = target;
            this.mStartHeight = startHeight;
            this.mEndHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation; for example, from 200 to 450 at time 0.5 gives 325. With a 50
            // px offset, the text is capped at 275.
            final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - heightOffset);
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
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
