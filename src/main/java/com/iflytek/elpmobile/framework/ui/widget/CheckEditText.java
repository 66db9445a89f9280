/*
 * Text input that marks its content with a right-hand status icon and reports each check to an
 * OnCheckChangeListener. Construction loads an error and a success icon and clears the right slot.
 * It also registers this view as its own focus listener and text watcher, and installs input
 * filters. While the view is focused and ignoreChanges is off, onTextChanged shows the error icon
 * for text shorter than 6 characters. For longer text it passes !isInvalid(text) to setIconState.
 * isInvalid tests the text against the static pattern that all instances share. setIconState both
 * swaps the icon and notifies the listener, and afterTextChanged also reports false whenever the
 * text becomes empty.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.R;

@SuppressLint("AppCompatCustomView")
public class CheckEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable errorDrawable;
    private Drawable successDrawable;
    /**
     * Index 0 is the error icon resource and index 1 the success icon resource.
     */
    private int[] iconResIds = new int[] { R.drawable.input_error,
            R.drawable.input_yeah };
    private OnCheckChangeListener listener;
    /**
     * When true, onTextChanged neither changes the icon nor calls the listener, so callers can
     * alter the text without triggering a check.
     */
    private boolean ignoreChanges = false;
    private boolean focused;
    /**
     * Static, so setPattern changes the check for every instance at once. While it is empty,
     * isInvalid returns true for any text.
     */
    private static String pattern = "";

    public CheckEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    public static void setPattern(String p) {
        pattern = p;
    }

    public static String getPattern() {
        return pattern;
    }

    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public void setListener(
            OnCheckChangeListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Slot 2 is the right drawable, so one declared in the layout becomes the error icon.
        // Otherwise the default error resource is loaded below.
        errorDrawable = getCompoundDrawables()[2];
        successDrawable = getResources().getDrawable(
                iconResIds[1]);
        if (errorDrawable == null) {
            errorDrawable = getResources().getDrawable(
                    iconResIds[0]);
        }
        // setCompoundDrawables draws only with bounds already set, so both icons get the same
        // square size here.
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.px36);
        errorDrawable.setBounds(0, 0, iconWidth, iconWidth);
        successDrawable.setBounds(0, 0, iconWidth, iconWidth);
        // Starts with the right slot empty, which also hides a layout-supplied icon until the text
        // is first checked.
        clearIcon();
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Rejects CJK characters, tabs, '*', spaces and line breaks
        InputFilter inputFilter = new InputFilter() {  
            @Override  
            public CharSequence filter(CharSequence source, int start, int end,  
                                       Spanned dest, int dstart, int dend) {  
                  
                // Returning "" inserts nothing, so one character in the range U+4E00–U+9FA5 or one
                // tab rejects the whole inserted chunk. A pasted string containing one such
                // character is dropped entirely.
                for (char ch : source.toString().toCharArray()) {  
                    if (String.valueOf(ch).matches("[\u4E00-\u9FA5]|\t")) {  
                        return "";  
                    }  
                  
                }  
                // These tests compare the whole inserted chunk, not each character. Returning null
                // keeps the chunk exactly as typed.
                if(!source.equals("*") && !source.equals("*") && !source.equals(" ") && !source.toString().contentEquals("\n"))
                    return null;
                return "";   
            }  
          
        };  
        // The custom filter runs first, then the length filter caps the content at 16 characters.
        setFilters(new InputFilter[] { 
            inputFilter,
            new InputFilter.LengthFilter(16)
        });
        
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Recorded so that text changes made while another view has focus leave the icon alone.
        focused = hasFocus;
    }

    public void setIconState(boolean ok) {
        // Only the right slot changes, and left, top and bottom are kept. The listener fires on
        // every call, even when the state is unchanged.
        Drawable img = ok ? successDrawable : errorDrawable;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], img, getCompoundDrawables()[3]);
        if (listener != null) {
            listener.onCheckChanged(this, ok);
        }
    }

    protected void clearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void setIgnoreChanges(boolean b) {
        ignoreChanges = b;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!focused || ignoreChanges) {
            return;
        }
        if (s != null && s.length() > 0) {
            // Example: "abc" shows the error icon and reports false. "abcdef" passes
            // !isInvalid("abcdef") to setIconState.
            if (s.length() >= 6) {
                setIconState(!isInvalid(s.toString()));
            } else {
                setIconState(false);
            }
        } else {
            // Empty text clears the icon here without notifying; afterTextChanged sends that
            // report.
            clearIcon();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs regardless of focus or ignoreChanges, so clearing the text in code still reports
        // false to the listener.
        if (TextUtils.isEmpty(s)) {
            clearIcon();
            if(listener != null){
                listener.onCheckChanged(this, false);
            }
        }
    }

    public void shake() {
        Animation animation = createShakeAnimation(5);
        setAnimation(animation);
    }

    public static Animation createShakeAnimation(int shakes) {
        // Moves only along x, from 0 toward 10 px. CycleInterpolator applies a sine, so the view
        // swings between -10 and +10 px.
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 10,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        CycleInterpolator cycle = new CycleInterpolator(shakes);
        translateAnim.setInterpolator(cycle);
        // With 5 shakes over 1000 ms, each back-and-forth cycle takes 200 ms.
        translateAnim.setDuration(1000);
        return translateAnim;
    }
    
    public interface OnCheckChangeListener {
        void onCheckChanged(View v, boolean ok);
    }

    public boolean isInvalid(String s) {
        // String.matches requires the whole string to match, so a match on only part of the text
        // still returns true.
        return TextUtils.isEmpty(pattern) || !s.matches(pattern);
    }
}
