/*
 * Bottom bar that shows either one full-width button or a left/right pair from one inflated
 * layout, and turns clicks into calls on a ButtonActionListener. The show methods store each
 * button's BottomButtonHelp.ButtonType in its view tag, and onButtonClick switches on that tag
 * rather than on which view was tapped. A show method must therefore run before any button can be
 * clicked. setButtonState controls background colour, clickability and, for hand-up buttons, the
 * label text.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;

public class BottomButtonLayout extends LinearLayout {

    /**
     * Full-width button, used only in single-button mode; it is hidden whenever the two-button
     * container is shown.
     */
    private TextView bottomButton;

    private TextView leftButton;
    private TextView rightButton;

    /**
     * Parent of the left and right buttons; its visibility is always the opposite of
     * bottomButton's.
     */
    private LinearLayout buttonContainer;

    /**
     * Kept for the colour resource lookups in setButtonState.
     */
    private Context context;

    private ButtonActionListener listener;

    public BottomButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors funnel here. Inflating with this as the root attaches the layout's
     * views as children, so the ids below must exist in that layout, or findViewById returns null
     * and setting the click listener fails.
     */
    private void init(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.assignment_layout_bottom_button, this);
        bottomButton = (TextView) findViewById(AppResources.ResId.btn_bottom);
        leftButton = (TextView) findViewById(AppResources.ResId.btn_left);
        rightButton = (TextView) findViewById(AppResources.ResId.btn_right);
        buttonContainer = (LinearLayout) findViewById(AppResources.ResId.layout_bottom_button);

        // All three buttons share one handler, so what a click does depends only on the tag set by
        // the latest show call.
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });
    }

    /**
     * With no listener set, clicks are ignored. The tag must already hold a ButtonType, because
     * switching on a null enum value throws NullPointerException.
     */
    public void onButtonClick(View view)
    {
        if (listener != null)
        {
            // Each of these eight types maps to one listener callback; any other type falls
            // through with no call.
            switch ((BottomButtonHelp.ButtonType) view.getTag())
            {
                case commit:
                    listener.onCommit();
                    break;
                case next:
                    listener.onNext();
                    break;
                case handup:
                    listener.onHandUp();
                    break;
                case confirm:
                    listener.onConfirm();
                    break;
                case selfevaluate:
                    listener.onSelfEvaluate();
                    break;
                case overcome:
                    listener.onOvercome();
                    break;
                case showreport:
                    listener.onShowReport();
                    break;
                case getnew:
                    listener.onGetNew();
                    break;
            }
        }
    }

    /**
     * Hides the pair and tags the single button so clicks dispatch by buttonType; this button is
     * always enabled here.
     */
    public void showSingleButton(String title,BottomButtonHelp.ButtonType buttonType)
    {
        buttonContainer.setVisibility(GONE);
        bottomButton.setVisibility(VISIBLE);
        bottomButton.setText(title);
        bottomButton.setTag(buttonType);

        setButtonState(bottomButton,true,buttonType);
    }

    /**
     * Same as showTwoButtonsEnabled with both flags true.
     */
    public void showTwoButtons(String leftTitle, String rightTitle,
                               BottomButtonHelp.ButtonType leftType, BottomButtonHelp.ButtonType rightType)
    {
        buttonContainer.setVisibility(VISIBLE);
        bottomButton.setVisibility(GONE);

        leftButton.setText(leftTitle);
        rightButton.setText(rightTitle);
        leftButton.setTag(leftType);
        rightButton.setTag(rightType);

        //默认设置为enable
        setButtonState(leftButton, true, leftType);
        setButtonState(rightButton, true, rightType);
    }

    /**
     * Lets the caller grey out either side; a disabled side is neither clickable nor enabled, so
     * it sends no callback.
     */
    public void showTwoButtonsEnabled(String leftTitle, String rightTitle,
                               BottomButtonHelp.ButtonType leftType, BottomButtonHelp.ButtonType rightType,boolean isLeftEnable,boolean isRightEnable)
    {
        buttonContainer.setVisibility(VISIBLE);
        bottomButton.setVisibility(GONE);

        leftButton.setText(leftTitle);
        rightButton.setText(rightTitle);
        leftButton.setTag(leftType);
        rightButton.setTag(rightType);

        setButtonState(leftButton, isLeftEnable, leftType);
        setButtonState(rightButton, isRightEnable, rightType);
    }

    /**
     * Besides colour and clickability, a handup button's text is replaced: "举手提问" (ask a question)
     * when enabled and "已提问" (already asked) when disabled. This overrides any title passed to a
     * show method; for example, showSingleButton("X", handup) displays "举手提问", not "X".
     */
    public void setButtonState(TextView button, boolean enable, BottomButtonHelp.ButtonType buttonType)
    {
        if (enable)
        {
            button.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.color_05c1ae));
            button.setClickable(true);
            button.setEnabled(true);
            if (buttonType==BottomButtonHelp.ButtonType.handup){
                button.setText("举手提问");
            }
        }
        else
        {
            button.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.color_dee1e5));
            button.setClickable(false);
            button.setEnabled(false);//false后button不再响应任何操作，不能clickable
            if (buttonType==BottomButtonHelp.ButtonType.handup){
                button.setText("已提问");
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click dispatch off.
     */
    public void setListener(ButtonActionListener listener) {
        this.listener = listener;
    }

    /**
     * One callback for each ButtonType handled in onButtonClick.
     */
    public interface ButtonActionListener
    {
        void onSelfEvaluate();
        void onShowReport();
        void onConfirm();
        void onCommit();
        void onNext();
        void onHandUp();
        void onOvercome();
        void onGetNew();
    }
}
