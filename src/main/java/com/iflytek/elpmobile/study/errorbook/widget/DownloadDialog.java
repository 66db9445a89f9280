/*
 * A titleless dialog with detail text, two action buttons and three toggle rows. Each row flips a
 * boolean flag together with the checkmark image inside it. Callers install button callbacks
 * through setLeftClickHandler and setRightClickHandler, and inside those callbacks can read the
 * three flags through the is...Checked getters. Both buttons dismiss the dialog before calling
 * their callback.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;

public class DownloadDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private TextView detailText;
    private Button leftButton;
    private Button rightButton;

    /**
     * All three start true and flip on each tap of their row, always in step with the enabled
     * state of that row's checkmark image.
     */
    private boolean answerChecked = true;
    private boolean parseChecked = true;
    private boolean modifyChecked = true;

    public DownloadDialog(Context context) {
        super(context, AppResources.style.AlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent and set as the content view; the view fields below are looked up
        // in this view, so the layout must contain every id used.
        View contentView = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_error_book_download, null);
        setContentView(contentView);

        contentText = (TextView) contentView.findViewById(AppResources.Id.content);
        detailText = (TextView) contentView.findViewById(AppResources.Id.detail);
        leftButton = (Button) contentView.findViewById(AppResources.Id.dialog_left);
        rightButton = (Button) contentView.findViewById(AppResources.Id.dialog_right);

        View analysisSelect = contentView.findViewById(AppResources.Id.ll_answer_check);
        // All three rows send clicks to this dialog's onClick, which tells them apart by view id.
        analysisSelect.setOnClickListener(this);

        View reAnswerSelect = contentView.findViewById(AppResources.Id.ll_parse_check);
        reAnswerSelect.setOnClickListener(this);

        View modifySelect = contentView.findViewById(AppResources.Id.ll_modify_check);
        modifySelect.setOnClickListener(this);
    }

    /**
     * dismiss runs before the handler, and the flags stay readable after dismissal. A null handler
     * only dismisses, and calling this again replaces the earlier listener.
     */
    public void setLeftClickHandler(final MessageBox.Callback2 handler) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.commandHandler();
                }
            }
        });
    }

    /**
     * Behaves like setLeftClickHandler but for the right button.
     */
    public void setRightClickHandler(final MessageBox.Callback2 handler) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.commandHandler();
                }
            }
        });
    }

    public void setContentBackground(int resId) {
        // Found through the dialog window, which works because the constructor has already called
        // setContentView.
        View v = findViewById(AppResources.Id.dialog_content);
        v.setBackgroundResource(resId);
    }

    public boolean isAnswerChecked() {
        return answerChecked;
    }

    public boolean isParseChecked() {
        return parseChecked;
    }

    public boolean isModifyChecked() {
        return modifyChecked;
    }

    public void setDetailText(String content) {
        detailText.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Each row holds an ImageView tagged "checked_state" whose enabled state mirrors the flag.
        // Tapping an enabled row disables it, shows bg_checkbox and clears the flag; tapping a
        // disabled row does the opposite and shows icon_checked_errorbook.
        int vid = v.getId();
        if (vid == AppResources.Id.ll_answer_check) {
            ImageView iv = (ImageView) v.findViewWithTag("checked_state");
            if (iv.isEnabled()) {
                answerChecked = false;
                iv.setImageResource(AppResources.Drawable2.bg_checkbox);
                iv.setEnabled(false);
            } else {
                answerChecked = true;
                iv.setImageResource(AppResources.Drawable2.icon_checked_errorbook);
                iv.setEnabled(true);
            }
        } else if (vid == AppResources.Id.ll_parse_check) {
            ImageView iv = (ImageView) v.findViewWithTag("checked_state");
            if (iv.isEnabled()) {
                parseChecked = false;
                iv.setImageResource(AppResources.Drawable2.bg_checkbox);
                iv.setEnabled(false);
            } else {
                parseChecked = true;
                iv.setImageResource(AppResources.Drawable2.icon_checked_errorbook);
                iv.setEnabled(true);
            }
        } else if (vid == AppResources.Id.ll_modify_check) {
            ImageView iv = (ImageView) v.findViewWithTag("checked_state");
            if (iv.isEnabled()) {
                modifyChecked = false;
                iv.setImageResource(AppResources.Drawable2.bg_checkbox);
                iv.setEnabled(false);
            } else {
                modifyChecked = true;
                iv.setImageResource(AppResources.Drawable2.icon_checked_errorbook);
                iv.setEnabled(true);
            }
        }
    }
}
