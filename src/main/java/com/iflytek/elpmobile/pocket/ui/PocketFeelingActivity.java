/*
 * Lets the user edit a short free-text reflection, capped at 140 characters, and hands it back to
 * PocketSunPhotoActivity. The caller passes the starting text through start, and onCreate loads it
 * into the edit box. A text watcher then keeps the feeling field and the character counter in step
 * with every edit. Tapping the header's right-hand title posts the current feeling through the app
 * message center and closes the screen; the back arrow closes it without posting anything.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.utils.InputFilters;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class PocketFeelingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by start, which writes the initial text, and onCreate, which reads
     * it back.
     */
    private static final String feelingKey = "feeling";

    /**
     * Hard cap on the reflection length, enforced in the watcher and also passed into the toast
     * text.
     */
    private static final int maxLength = 140;

    private EditText feelingEdit;
    private TextView countView;

    private String feeling;

    /**
     * Does nothing when context is null; the feeling string is passed through unchanged as an
     * extra.
     */
    public static final void start(Context context, String feeling) {
        if (context != null) {
            Intent start = new Intent();
            start.putExtra(feelingKey, feeling);
            start.setClass(context, PocketFeelingActivity.class);
            context.startActivity(start);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_feeling);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.str_p_feeling);
        TextView rightView = (TextView) findViewById(PocketResources.Id.txt_head_right_title);
        rightView.setText(PocketResources.StringRes.str_p_sure);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(26));
        rightView.setTextColor(getResources().getColor(PocketResources.Color2.subject_color));
        rightView.setOnClickListener(this);
        feelingEdit = (EditText) findViewById(PocketResources.Id.edt_feeling);
        countView = (TextView) findViewById(PocketResources.Id.txt_cur_txt_num);
        // Both filters run on every edit before the watcher sees the text, applied in array order.
        InputFilter[] inputFilters = new InputFilter[2];
        inputFilters[0] = InputFilters.TEXT_FILTER;
        inputFilters[1] = InputFilters.CONTENT_FILTER;
        feelingEdit.setFilters(inputFilters);
        feelingEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Over-long text, such as a paste that makes it 150 characters, is cut to its
                // first maxLength characters, that is 140. Calling setText fires this watcher
                // again; that nested pass finds a short text and only updates feeling and the
                // counter, then this pass continues with the caret at the end and the toast.
                if (arg0.length() > maxLength) {
                    // 截取已输入内容
                    feelingEdit.setText(feelingEdit.getText().subSequence(0,
                            maxLength));
                    // 索引移至末尾
                    feelingEdit.setSelection(feelingEdit.getText().length());
                    ToastUtils.showToast(PocketFeelingActivity.this, getString(
                            PocketResources.StringRes.str_p_sun_super_scholar_max_input_text, maxLength));
                }
                // feeling always mirrors the box after each edit, so submit sends exactly what is
                // shown, and the counter shows its length.
                feeling = feelingEdit.getText().toString();
                countView.setText(String.valueOf(feeling.length()));
            }
        });

        // setText fires the watcher, which already updates feeling and the counter; the next line
        // then sets the same count again.
        feeling = getIntent().getStringExtra(feelingKey);
        feelingEdit.setText(feeling);
        countView.setText(String.valueOf(feeling.length()));
    }

    private void submit() {
        // Message.obtain takes a pooled message, which goes to PocketSunPhotoActivity with what
        // 20010 and the text as obj; the screen finishes right after posting.
        Message message = Message.obtain();
        message.what = 20010;
        message.obj = feeling;
        AppContext.getInstance().getMessageDispatcher().sendMessage(PocketSunPhotoActivity.class, message);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PocketResources.Id.img_head_back) {
            finish();
        } else if (id == PocketResources.Id.txt_head_right_title) {
            submit();
        }
    }

}
