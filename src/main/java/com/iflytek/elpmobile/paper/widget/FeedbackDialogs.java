/*
 * Shows a titleless feedback dialog with two check boxes and two buttons, and reports which boxes
 * were checked. show builds a fresh FeedbackDialog on every call and attaches the callback. The
 * left button only closes the dialog. The right button passes both check states to the callback
 * and then closes the dialog.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.elpmobile.AppResources;

public class FeedbackDialogs {

    /**
     * onFeedback has an empty body, so a subclass overrides it only when it needs the result.
     */
    public abstract static class FeedbackCallback {
        public void onFeedback(boolean isExaminationOpen, boolean isAnswerParseOpen) {

        }
    }

    protected static class FeedbackDialog extends Dialog {

        private Button leftButton;
        private Button rightButton;
        private CheckBox examinationBox;
        private CheckBox answerParseBox;

        protected FeedbackDialog(@NonNull Context context) {
            super(context, AppResources.style.AlertDlgStyle);
            // This must run before setContentView, because Android rejects window features once
            // content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(AppResources.Layout.study_self_feedback_dialog, null);
            this.setContentView(layout);
            leftButton = (Button) this.findViewById(AppResources.Id.dialog_left);
            rightButton = (Button) this.findViewById(AppResources.Id.dialog_right);
            examinationBox = (CheckBox) this.findViewById(AppResources.Id.check_box_examination);
            answerParseBox = (CheckBox) this.findViewById(AppResources.Id.check_box_answer_parse);
            initListeners();
        }

        private void initListeners() {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackDialog.this.dismiss();
                }
            });
            // The colour changes only when the checked state changes, so the starting colour comes
            // from the layout.
            examinationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        examinationBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        examinationBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });
            answerParseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        answerParseBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        answerParseBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });
        }

        /**
         * The right button has no click listener until this runs, so without setCallback that
         * button does nothing. A null callback still closes the dialog.
         */
        public void setCallback(final FeedbackCallback callback) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callback != null) {
                        callback.onFeedback(examinationBox.isChecked(), answerParseBox.isChecked());
                    }
                    FeedbackDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * The method is synchronized on the class, but each call still creates a new dialog, so two
     * calls show two dialogs.
     */
    public static synchronized void show(Context context, FeedbackCallback callback) {
        FeedbackDialog dialog = new FeedbackDialog(context);
        dialog.setCallback(callback);
        dialog.show();
    }
}
