/*
 * Builds one form row from a fixed layout. It offers setters for the title, hint, right icon and
 * input length, and readers for the input field and its text.
 */
package com.iflytek.elpmobile.apppocket.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;

/**
 * 表单中的一行：标题、输入框和可选的右侧图标
 */
public class RegisterEditItem extends LinearLayout {
    private TextView titleView;
    private EditText editText;
    private ImageView rightIcon;

    /**
     * This is the only constructor, so the row is created from code. Inflating it from XML needs a
     * constructor that takes an AttributeSet.
     */
    public RegisterEditItem(Context context) {
        super(context);
        inflate(context, R.layout.register_edit_item, this);
        titleView = (TextView) findViewById(R.id.txt_item_title);
        editText = (EditText) findViewById(R.id.edit_item_input);
        rightIcon = (ImageView) findViewById(R.id.img_item_right);
    }

    public void setTitleAndHint(String title, String hint) {
        titleView.setText(title);
        editText.setHint(hint);
    }

    public void setRightIcon(int resId, OnClickListener listener) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(listener);
    }

    public void setMaxLength(int length) {
        // Replaces every filter already on the field. Example: after setMaxLength(11), typing past
        // 11 characters is cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputText() {
        // Returns the raw text without trimming; an empty field gives an empty string.
        return editText.getText().toString();
    }
}
