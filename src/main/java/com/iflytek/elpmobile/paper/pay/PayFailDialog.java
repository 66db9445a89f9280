/*
 * Builds a payment-failure dialog from values collected on a Builder. Callers chain setters for
 * the title, a message or custom content, and two optional buttons with their DialogInterface
 * listeners, then call create(). create() inflates the layout, binds everything and returns a
 * dialog styled with MyDialog. Setters only store values, so their order does not matter, but they
 * must all come before create(), which reads them once. A button whose text was never set is
 * hidden.
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class PayFailDialog extends Dialog {
    public PayFailDialog(Context context) {
        super(context);
    }

    public PayFailDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the pending configuration. The int overloads resolve string resources through the
     * context given to the constructor at the moment they are called.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        /**
         * Reassigned on every create() call, so it always points at the close control of the most
         * recently built dialog.
         */
        private RelativeLayout mBtnclose;
        private OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v){
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and inflates a fresh layout, so one Builder can produce
         * several independent dialogs with the same settings.
         */
        public PayFailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PayFailDialog dialog = new PayFailDialog(context,
                    AppResources.style.MyDialog);
            View layout = inflater.inflate(AppResources.Layout.paper_pay_fail_dialog,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(AppResources.Id.title)).setText(title);
            mBtnclose = (RelativeLayout) layout.findViewById(AppResources.Id.btn_close);
            // The close control reports BUTTON_NEGATIVE, the same as the cancel button, so a
            // listener cannot tell the two apart. Nothing here dismisses the dialog; that is left
            // to the listener. With no negative listener, tapping close does nothing.
            mBtnclose.setOnClickListener(new View.OnClickListener() {

                @Override
			    public void onClick(View arg0) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog,
                                BUTTON_NEGATIVE);
                    }
                }
            });

            // Each button's visibility depends only on its text. A button with text but no
            // listener is shown but does nothing when tapped, and setting a button again replaces
            // both its text and its listener.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(AppResources.Id.btn_repay))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(AppResources.Id.btn_repay))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog, BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(AppResources.Id.btn_repay).setVisibility(
                        View.GONE);
            }


            if (negativeButtonText != null) {
                ((Button) layout.findViewById(AppResources.Id.btn_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(AppResources.Id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(AppResources.Id.btn_cancel).setVisibility(
                        View.GONE);
            }

            // A message takes precedence over a custom content view: when both are set, the
            // content view is ignored. When neither is set, the content area stays as inflated. A
            // custom view replaces every existing child of the content container and fills it in
            // both directions.
            if (message != null) {
                ((TextView) layout.findViewById(AppResources.Id.message)).setText(message);
            } else if (contentView != null) {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(AppResources.Id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(AppResources.Id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // The dialog is returned without being shown; callers must call show() themselves.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
