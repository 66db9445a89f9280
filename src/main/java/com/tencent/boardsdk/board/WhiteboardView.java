/*
 * Hosts a transparent SurfaceView for whiteboard drawing and an overlay EditText for typing text
 * onto the board, and relays both to the WhiteboardManager singleton. Surface callbacks hand the
 * manager the holder and size, and register this view as its text-editor listener only while the
 * surface exists. Touches go either to drag/scale handling or to drawing, unless drawing is turned
 * off. The manager drives the text box through the listener callbacks, each re-posted to the main
 * thread. Text is pushed back under currentSeq while typing and once more when the box is hidden.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.listeners.TextEditorEventListener;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

public class WhiteboardView extends FrameLayout implements SurfaceHolder.Callback, TextEditorEventListener
{
    private static final String TAG = "WhiteboardView";

    /**
     * 默认16:9
     */
    private static final float DEFAULT_ASPECT_RATIO = 0.5625f;

    /**
     * Drawing surface from the inflated layout; its visibility is kept in step with this
     * container's by setVisibility.
     */
    SurfaceView whiteboardView;
    /**
     * Overlay editor, placed by changing its left and top margins; its on-screen X and Y are sent
     * to the manager as the text position.
     */
    EditText textInputer;
    FrameLayout.LayoutParams textInputParams;
    InputMethodManager inputMethodManager;

    /**
     * Sequence the typed text is reported under; showTextInputer replaces it with the sequence of
     * the text being edited.
     */
    long currentSeq = Utils.generateSequence();

    /**
     * Starts as the SurfaceView's own holder and is replaced by whatever holder surfaceChanged
     * reports.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * 高宽比(高:宽)
     */
    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    /**
     * 是否具有绘制权限
     */
    private boolean whiteboardEnable = true;

    /**
     * Only attached while the editor is shown: showTextInputer adds it and hideTextInputer removes
     * it, so hidden-state edits are not reported.
     */
    TextWatcher textWatcher;

    /**
     * When true, touches are sent to the manager's drag/scale handler instead of the drawing
     * handler.
     */
    private boolean dragEnable = false;

    public WhiteboardView(Context context)
    {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here; the editor's initial font style, colour and pixel size
     * come from the manager's current config.
     */
    public WhiteboardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout and takes the children from the returned group, which is
        // this view itself.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.whiteboard_layout, this);
        viewGroup.setBackgroundDrawable(null);
        whiteboardView = (SurfaceView) viewGroup.findViewById(R.id.default_whiteboard_view);
        whiteboardView.setVisibility(getVisibility());
        surfaceHolder = whiteboardView.getHolder();
        // A transparent pixel format lets whatever is behind the surface show through undrawn
        // areas.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);

        textInputer = (EditText) viewGroup.findViewById(R.id.default_whiteboard_text_input);
        textInputer.setTypeface(textInputer.getTypeface(),
                WhiteboardManager.getInstance().getConfig().getFontStyle());
        textInputer.setTextColor(WhiteboardManager.getInstance().getConfig().getTextColor());
        textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                WhiteboardManager.getInstance().getConfig().getTextSize());
        // Kept so later calls only change the margins and reapply the same params object.
        textInputParams = (FrameLayout.LayoutParams) textInputer.getLayoutParams();

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            // Fires on every edit and sends the full current text, not the change, with false as
            // the last flag; hideTextInputer sends the final text with true.
            @Override
            public void afterTextChanged(Editable s)
            {
                WhiteboardManager.getInstance().addText(currentSeq, s.toString(),
                        (int) textInputer.getX(), (int) textInputer.getY(), false);
            }
        };
    }

    @Deprecated
    public String getWhiteboardId()
    {
        return WhiteboardManager.getInstance().getCurrentWhiteboardId();
    }

    public boolean isWhiteboardEnable() {
        return whiteboardEnable;
    }

    public void setWhiteboardEnable(boolean whiteboardEnable) {
        this.whiteboardEnable = whiteboardEnable;
    }

    @Deprecated
    public boolean isDragEnable() {
        return dragEnable;
    }

    @Deprecated
    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    /**
     * Registering here means editor callbacks from the manager only reach this view while a
     * surface is alive.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        WhiteboardManager.getInstance().setTextEditorEventListener(this);
    }

    /**
     * The holder is given to the manager before the resize, so surfaceChanged on the manager runs
     * with the current holder already set.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        this.surfaceHolder = surfaceHolder;
        WhiteboardManager.getInstance().setSurfaceHolder(this.surfaceHolder);
        WhiteboardManager.getInstance().surfaceChanged(surfaceHolder, format, width, height);
    }

    /**
     * The manager is told first, and only then is this view removed as its text-editor listener.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        WhiteboardManager.getInstance().surfaceDestroy();
        WhiteboardManager.getInstance().setTextEditorEventListener(null);
    }

    /**
     * Returns true whenever drawing is enabled, even if the event was not forwarded; when
     * disabled, FrameLayout's default handling decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled;
        if (!whiteboardEnable)
        {
            handled = super.onTouchEvent(event);
        } else {
            if (dragEnable) {
                WhiteboardManager.getInstance().onBitmapDragOrScale(event);
            } else {
                // Only the pointer at index 0 is checked: events whose first pointer does not have
                // id 0, such as after that finger lifts in a multi-touch gesture, are consumed but
                // not drawn.
                int pointId = event.getPointerId(0);
                if (pointId == 0) {
                    WhiteboardManager.getInstance().onTouchEvent(event);
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Mirrors visibility onto the SurfaceView so the surface hides and shows with the container.
     */
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        whiteboardView.setVisibility(visibility);
    }

    /**
     * Fits a box of aspectRatio (height/width) into the measured size and forces it with EXACTLY
     * specs. With 0.5625: 1080x1920 is portrait (ratio above 1), so width stays 1080 and height
     * becomes 607; 1920x1000 gives 0.52, below 0.5625, so height stays 1000 and width becomes
     * 1777; 1000x800 gives 0.8, so width stays 1000 and height becomes 562.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int inputRatioWidth = MeasureSpec.getSize(widthMeasureSpec);
        int inputRatioHeight = MeasureSpec.getSize(heightMeasureSpec);
        float inputHwRatio = inputRatioHeight * 1.0f / inputRatioWidth;
        int newWidth;
        int newHeight;
        // Any taller-than-wide input takes its width, which is already the limiting side for any
        // ratio up to 1.
        if (inputHwRatio > 1) {
            //input.h/w比例大于1, 则使用input.w和input.w*ratio
            newWidth = inputRatioWidth;
            newHeight = (int) (newWidth * aspectRatio);
        } else {
            // A flatter input than the target makes height the limit, so width is derived from it.
            if (inputHwRatio < aspectRatio)
            {
                //如果inputHwRatio比ratio小, 使用input.h/ratio和input.h
                newHeight = inputRatioHeight;
                newWidth = (int) (newHeight / aspectRatio);
            } else {
                //如果inputHwRatio不小于ratio, 使用input.w和input.w*ratio
                newWidth = inputRatioWidth;
                newHeight = (int) (newWidth * aspectRatio);
            }
        }
        // The sizes are reused as variables for the exact measure specs passed to FrameLayout.
        newWidth = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        newHeight = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidth, newHeight);
    }

    /**
     * 设置高宽比(高：宽)
     * @param ratio 例如16:9的画面为 9.0f / 16
     */
    public void setAspectRatio(float ratio)
    {
        // The ratio is height over width, so 16:9 is 9/16, the same as the 0.5625 default.
        aspectRatio = ratio;
        // Passes the ratio on to the manager as well, so it holds the same value this view uses
        // for measuring.
        WhiteboardManager.getInstance().setTargetFator(aspectRatio);
        // Triggers a new onMeasure pass so the new ratio takes effect.
        requestLayout();
        Logger.i(TAG, "setAspectRatio: " + aspectRatio);
    }

    /**
     * 确定surfaceView的显示顺序
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay)
    {
        whiteboardView.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * 确保白板位于顶部
     */
    public void setZOrderOnTop(boolean isSetOnTop)
    {
        whiteboardView.setZOrderOnTop(isSetOnTop);
    }

    /**
     * Returns the holder last reported by surfaceChanged, or the SurfaceView's own before the
     * first change.
     */
    public SurfaceHolder getHolder()
    {
        return surfaceHolder;
    }

    /**
     * Acts as a toggle: a gone editor is opened empty at (x, y) under a fresh sequence, a visible
     * one is hidden, which commits its text; an INVISIBLE editor is left alone.
     */
    @Override
    public void onTextInputLayoutChange(final int x, final int y, final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Visibility is read inside the posted runnable, so it reflects the main-thread
                // state at run time.
                if (textInputer.getVisibility() == GONE) {
                    showTextInputer("", Utils.generateSequence(), x, y, config);
                } else if (textInputer.getVisibility() == VISIBLE) {
                    hideTextInputer();
                }
            }
        });
    }

    /**
     * Opens the editor prefilled with existing text and keeps that text's sequence, so updates go
     * under the same sequence.
     */
    @Override
    public void onTextReEdit(final String text, final long seq, final int x, final int y, final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showTextInputer(text, seq, x, y, config);
            }
        });
    }

    @Override
    public void onTextHide() {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideTextInputer();
            }
        });
    }

    /**
     * Restyles the editor in place without changing its text, position or visibility.
     */
    @Override
    public void onTextConfigChagne(final TextConfig config) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, config.toString());
                textInputer.setTypeface(textInputer.getTypeface(),
                        config.getFontStyle());
                textInputer.setTextColor(config.getTextColor());
                textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.getTextSize());
            }
        });
    }

    /**
     * Style and text are set before the box is shown and positioned, and the watcher is attached
     * last, so setting the initial text does not trigger an addText call.
     */
    @MainThread
    private void showTextInputer(final String text, long seq, final int x, final int y, final TextConfig config) {
        // Set on the caller's thread before posting, so the watcher and the hide path use this
        // sequence once the runnable runs.
        currentSeq = seq;
        BoardSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                textInputer.setTypeface(textInputer.getTypeface(),
                        config.getFontStyle());
                textInputer.setTextColor(config.getTextColor());
                textInputer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        config.getTextSize());

                textInputer.removeTextChangedListener(textWatcher);
                textInputer.setText(text);
                // Puts the cursor after the prefilled text; skipped for empty text.
                if (!TextUtils.isEmpty(text)) {
                    textInputer.setSelection(text.length());
                }
                textInputer.setVisibility(VISIBLE);
                textInputer.setFocusable(true);
                textInputer.requestFocus();
                // Toggles the soft keyboard rather than showing it outright, so its result depends
                // on whether the keyboard was already up.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The margins place the editor at (x, y) in this layout, which is also the
                // position later read back through getX and getY.
                textInputParams.leftMargin = x;
                textInputParams.topMargin = y;
                textInputer.setLayoutParams(textInputParams);
                textInputer.addTextChangedListener(textWatcher);
                invalidate();
            }
        });
    }

    /**
     * Does nothing unless the editor is visible, so repeated hide calls send the text only once.
     */
    @MainThread
    private void hideTextInputer() {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (textInputer.getVisibility() == VISIBLE) {
                    String text = textInputer.getText().toString();
                    // Sends the final text with true as the last flag, before the watcher is
                    // removed and the editor is hidden.
                    WhiteboardManager.getInstance().addText(currentSeq, text,
                            (int) textInputer.getX(), (int) textInputer.getY(), true);

                    // Removing the watcher before hiding stops later changes to the hidden editor
                    // from reaching the manager.
                    textInputer.removeTextChangedListener(textWatcher);
                    textInputer.setVisibility(GONE);
                    inputMethodManager.hideSoftInputFromWindow(textInputer.getWindowToken(), 0);

                    invalidate();
                }
            }
        });
    }
}
