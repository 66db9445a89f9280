/*
 * Builds and shows modal dialogs from static calls: a text dialog with an optional title and up to
 * two buttons, and an image dialog. Text entry points funnel through overload chains into the
 * createDialog overload taking isCancelOnButtonClick. That overload puts the content into an
 * inflated extra-text view and has buildDialog make a MessageDialog with title, buttons and that
 * view. It then applies background, click, cancel and dismiss settings and shows it. A null button
 * label hides that button. All static methods synchronize on MessageBox.class, so only one thread
 * at a time builds a dialog.
 */
package com.iflytek.app.zxcorelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.R;

public abstract class MessageBox {

    /**
     * Dialog with an image, a text line and up to two buttons, at px580 width; unlike
     * MessageDialog, its buttons always dismiss it before the callback runs.
     */
    public static class MessageImageDialog extends Dialog {
        private Button leftButton;
        private Button rightButton;
        private ImageView imageView;
        private TextView contentView;

        protected MessageImageDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.messagebox_dialog_image, null);
            setContentView(view);
            Window win = getWindow();
            // Only the width is overridden; the height stays whatever the style and layout give.
            WindowManager.LayoutParams wl = win.getAttributes();
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.px580);
            wl.width = width;
            win.setAttributes(wl);
            imageView = findViewById(R.id.dialog_img);
            contentView = findViewById(R.id.content);
            leftButton = findViewById(R.id.dialog_left);
            rightButton = findViewById(R.id.dialog_right);
        }

        public void setLeftButton(String lab, final Callback2 handler) {
            // Only null hides the button; an empty string still shows an empty, clickable button.
            if (lab == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(lab);
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismiss is requested before the handler runs, and a null handler makes
                        // the click a plain close.
                        MessageImageDialog.this.dismiss();
                        if (handler != null) {
                            handler.commandHandler();
                        }
                    }
                });
            }
        }

        public void setRightButton(String lab, final Callback2 handler) {
            // Same rules as setLeftButton: a null label hides the button, otherwise a click
            // dismisses and then calls the handler.
            if (lab == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(lab);
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MessageImageDialog.this.dismiss();
                        if (handler != null) {
                            handler.commandHandler();
                        }
                    }
                });
            }
        }

        public void setImageResource(int id) {
            imageView.setImageResource(id);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setBackgroundRes(int resId) {
            // Replaces the background of the dialog_content view in the inflated layout;
            // showImageDialog uses it to apply the night-mode drawable.
            findViewById(R.id.dialog_content).setBackgroundResource(resId);
        }
    }

    /**
     * Text dialog with an optional title, two optional buttons and a replaceable extra view
     * holding the body; the layout also has a close control that can stand in for the button bar.
     */
    public static class MessageDialog extends Dialog {
        private Button leftButton;
        private Button rightButton;
        private View extraView;
        private LinearLayout contentLayout;
        private LinearLayout bottomLayout;
        private LinearLayout extraLayout;
        private View lineSpace;
        private RelativeLayout closeLayout;
        /**
         * Read when a button is clicked, not when the listener is set, so changing it after
         * setLeftButton or setRightButton still takes effect; createDialog relies on this by
         * setting it after buildDialog.
         */
        private boolean cancelOnButtonClick = true;

        /**
         * 设置内容区域背景
         */
        public void setContentBackground(int resId) {
            contentLayout.setBackgroundResource(resId);
        }

        protected MessageDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.messagebox_default_dialog, null);
            setContentView(view);
            contentLayout = findViewById(R.id.dialog_content);
            leftButton = findViewById(R.id.dialog_left);
            rightButton = findViewById(R.id.dialog_right);
            extraLayout = findViewById(R.id.dialog_extra_layout);
            bottomLayout = findViewById(R.id.layout_bottom);
            lineSpace = findViewById(R.id.line_space40);
            closeLayout = findViewById(R.id.close_rl);
        }

        private void setExtraView(View view) {
            // Clears the container first, so only the latest view is shown; extraView remembers it
            // for getExtraView.
            extraLayout.removeAllViews();
            extraLayout.addView(view);
            this.extraView = view;
        }

        private void setLeftButton(String lab, final Callback2 handler) {
            if (lab == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(lab);
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With the flag false, the dialog stays open and only the handler or a
                        // cancel can close it.
                        if (cancelOnButtonClick) {
                            MessageDialog.this.dismiss();
                        }
                        if (handler != null) {
                            handler.commandHandler();
                        }
                    }
                });
            }
        }

        public void setCancelOnButtonClick(boolean cancelOnButtonClick) {
            this.cancelOnButtonClick = cancelOnButtonClick;
        }

        private void setRightButton(String lab, final Callback2 handler) {
            // Mirrors setLeftButton: a null label hides the button, otherwise a click optionally
            // dismisses and then runs the handler.
            if (lab == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(lab);
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelOnButtonClick) {
                            MessageDialog.this.dismiss();
                        }
                        if (handler != null) {
                            handler.commandHandler();
                        }
                    }
                });
            }
        }

        public Button getLeftButton() {
            return leftButton;
        }

        public Button getRightButton() {
            return rightButton;
        }

        /**
         * Returns the last view passed to setExtraView, or null if none was set.
         */
        public View getExtraView() {
            return extraView;
        }

        private void setupCloseButton() {
            // Hides the button bar and its spacer and shows the close area, whose click only
            // dismisses; any button handlers stay attached but their buttons are hidden.
            bottomLayout.setVisibility(View.GONE);
            lineSpace.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Abstract but with no abstract methods: callers override only what they need, and every
     * default does nothing. Code in this file only ever calls the no-argument commandHandler.
     */
    public static abstract class Callback2 {
        public void commandHandler() {
        }

        public void commandHandler(String str, int count) {
        }

        public void commandHandler(boolean b) {
        }
    }


    public static synchronized void showMessage(Context context, int resId) {
        // resId must name a string resource; getString throws for an unknown id.
        showMessage(context, context.getString(resId));
    }


    public static synchronized void showMessage(Context context, String text) {
        // Untitled dialog whose only button is the right one, labelled dialog_YES with no handler,
        // so clicking it just closes the dialog.
        createDialog(context, null, null, context.getString(R.string.dialog_YES), text, null, null);
    }


    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler) {
        // Fills in isCancelable true; further down the chain the listener is null, useHtml false,
        // isTeenager true and button clicks dismiss.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, true);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler,
                                                          DialogInterface.OnDismissListener listener) {
        // Keeps the given dismiss listener and fills in isCancelable true.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, listener,
                true);
    }


    public static synchronized void showMessageWithExtraText(Context context, Spanned extraText, String rightBtnText) {
        // Uses the same extra-text layout as createDialog; setText with a Spanned keeps its
        // styling.
        View view = LayoutInflater.from(context).inflate(R.layout.messagebox_dialog_extra_text, null);
        TextView extraTextView = view.findViewById(R.id.extra_text);
        extraTextView.setText(extraText);
        MessageDialog dialog = buildDialog(context, null, null, null, rightBtnText, null, view, true);
        // Looked up in the dialog's own layout, so line_space75 must exist there or setVisibility
        // throws NullPointerException.
        View lineSpace = dialog.findViewById(R.id.line_space75);
        lineSpace.setVisibility(View.GONE);
        // Buttons close the dialog, and setCancelable(true) also lets the back key cancel it.
        dialog.setCancelOnButtonClick(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static synchronized void showConfirm(Context context, int resId, Callback2 cb_yes, Callback2 cb_no) {
        showConfirm(context, context.getString(resId), cb_yes, cb_no);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler, boolean isCancelable) {
        // Passes a null dismiss listener, which Dialog takes as no listener.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, null,
                isCancelable);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean isCancelable) {
        // The fixed false and true land in useHtml and isTeenager of the next overload.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, listener,
                isCancelable, false, true);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean isCancelable,
                                                          boolean useHtml,
                                                          boolean isTeenager) {
        // Passes useHtml and isTeenager through, and fills isCancelOnButtonClick true in the final
        // overload.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, listener,
                isCancelable, useHtml, isTeenager, true);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, boolean isTeenager,
                                                          Callback2 leftHandler,
                                                          Callback2 rightHandler) {
        // Routed with a null listener, isCancelable true and useHtml false, keeping the caller's
        // isTeenager for the next overload.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, null,
                true, false, isTeenager);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler,
                                                          Boolean useHtml) {
        // useHtml is a boxed Boolean here, so passing null throws NullPointerException at
        // booleanValue.
        return createDialog(context, title, leftBtnText, rightBtnText, content, leftHandler, rightHandler, null,
                true, useHtml.booleanValue(), true);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, String leftBtnText,
                                                          String rightBtnText,
                                                          String content, Callback2 leftHandler,
                                                          Callback2 rightHandler,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean isCancelable,
                                                          boolean useHtml,
                                                          boolean isTeenager,
                                                          boolean isCancelOnButtonClick) {
        // The content has no field of its own: it becomes the text of an inflated extra-text view,
        // which buildDialog installs as the dialog's body.
        View view = LayoutInflater.from(context).inflate(R.layout.messagebox_dialog_extra_text, null);
        TextView extraTextView = view.findViewById(R.id.extra_text);
        extraTextView.setText(useHtml ? Html.fromHtml(content) : content);
        // isTeenager is passed as true, so buildDialog leaves the background alone; the check just
        // below decides it instead.
        MessageDialog dialog = buildDialog(context, title, leftBtnText, leftHandler, rightBtnText, rightHandler, view
                , true);
        if (!isTeenager) {
            // The night-mode drawable applies only when isTeenager is false. For example,
            // showDialog(context, text, cb_yes) arrives here with isTeenager true, so the layout
            // background stays.
            dialog.setContentBackground(R.drawable.messagebox_dialog_bg_night_mode);
        }
        // Applied after the buttons were wired, which works because the listeners read this flag
        // at click time.
        dialog.setCancelOnButtonClick(isCancelOnButtonClick);
        dialog.setCancelable(isCancelable);
        // A null listener simply leaves the dialog with no dismiss listener.
        dialog.setOnDismissListener(listener);
        // Shown before returning, so the caller gets a visible dialog and can still reach its
        // buttons or extra view.
        dialog.show();
        return dialog;
    }

    public static synchronized void showConfirm(final Context context, String text, Callback2 cb_yes, Callback2 cb_no) {
        // The left button shows dialog_YES with cb_yes, and the right shows dialog_CANCEL with
        // cb_no; both close the dialog before their callback.
        createDialog(context, null, context.getString(R.string.dialog_YES), context.getString(R.string.dialog_CANCEL),
                text, cb_yes, cb_no);
    }

    /**
     * 显示一个带有确定按钮的对话框。
     *
     * @param text 要显示的对话框内容。
     * @param cb_yes 点击确定按钮的处理函数。
     */
    public static synchronized void showDialog(Context context, String text, Callback2 cb_yes) {
        // Only the right button shows, labelled dialog_YES and carrying cb_yes; the left label is
        // null, so that button is hidden.
        createDialog(context, null, null, context.getString(R.string.dialog_YES), text, null, cb_yes);
    }

    /**
     * 显示一个带有确定按钮的对话框。
     *
     * @param text 要显示的对话框内容。
     * @param rightBtnText 右按钮显示的文字。
     * @param cb_yes 点击确定按钮的处理函数。
     */
    public static synchronized void showDialog(Context context, String text, String rightBtnText, Callback2 cb_yes) {
        createDialog(context, null, null, rightBtnText, text, null, cb_yes);
    }


    /**
     * 显示一个带有确定按钮的对话框。
     *
     * @param title 对话框标题。
     * @param text 要显示的对话框内容。
     * @param rightBtnText 右按钮显示的文字。
     * @param cb_yes 点击确定按钮的处理函数。
     */
    public static synchronized void showDialog(Context context, String title, String text, String rightBtnText, Callback2 cb_yes) {
        createDialog(context, title, null, rightBtnText, text, null, cb_yes);
    }


    /**
     * 显示一个带有确定按钮的对话框。
     *
     * @param title 对话框标题。
     * @param text 要显示的对话框内容。
     * @param rightBtnText 右按钮显示的文字。
     * @param cb_yes 点击事件。
     * @param isCancelable 对话框是否可取消
     */
    public static synchronized void showDialog(Context context, String title, String text, String rightBtnText, Callback2 cb_yes, boolean isCancelable) {
        // Spells out the rest of the chain: no dismiss listener, useHtml false and isTeenager
        // true.
        createDialog(context, title, null, rightBtnText, text, null, cb_yes, null, isCancelable, false, true);
    }


    public static synchronized void showImageDialog(Context context, int resId, String content, String leftText,
                                                    String rightText, boolean isTeenager, Callback2 cb_yes, Callback2
                                                            cb_no) {
        MessageImageDialog dialog = new MessageImageDialog(context);
        // The left button carries cb_yes and the right carries cb_no, the same left-is-yes order
        // as showConfirm; a null text hides that button.
        dialog.setLeftButton(leftText, cb_yes);
        dialog.setRightButton(rightText, cb_no);
        dialog.setContent(content);
        dialog.setImageResource(resId);
        // Same night-mode rule as the text dialogs: the drawable applies only when isTeenager is
        // false.
        if (!isTeenager) {
            dialog.setBackgroundRes(R.drawable.messagebox_dialog_bg_night_mode);
        }
        dialog.show();
    }

    public static synchronized void showMessage2(Context context, String text) {
        // Untitled form of showMessage(Context, String, String).
        showMessage(context, (String) null, text);
    }

    /**
     * 在对话框中显示一条消息
     *
     * @param t 消息标题
     * @param content 消息内容
     */
    public static synchronized void showMessage(Context context, String t, String content) {
        // Both labels are null, so the dialog has no buttons; it stays cancelable, which leaves
        // the back key as the way to close it.
        createDialog(context, t, null, null, content, null, null);
    }

    private static synchronized MessageDialog buildDialog(Context context,
                                                          String leftBtnText,
                                                          Callback2 leftHandler, String rightBtnText, Callback2
                                                                  rightHandler, View extraView) {
        return buildDialog(context, null, leftBtnText, leftHandler, rightBtnText, rightHandler, extraView, true);
    }

    private static synchronized MessageDialog buildDialog(Context context,
            String title,
            String leftBtnText,
            Callback2 leftHandler, String rightBtnText, Callback2
                    rightHandler, View extraView, boolean isTeenager) {
        MessageDialog dlg = new MessageDialog(context);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = dlg.findViewById(R.id.title);
            titleTextView.setText(title);
        } else {
            dlg.findViewById(R.id.title).setVisibility(View.GONE);
        }
        dlg.setLeftButton(leftBtnText, leftHandler);
        dlg.setRightButton(rightBtnText, rightHandler);
        // Installs the body view into extraLayout, replacing anything set before.
        dlg.setExtraView(extraView);
        // isTeenager false swaps in the night-mode drawable; the callers in this file pass true
        // here.
        if (!isTeenager) {
            dlg.setContentBackground(R.drawable.messagebox_dialog_bg_night_mode);
        }
        return dlg;
    }

    /**
     * Builds a MessageDialog with no buttons set, showing the title only when it is non-empty.
     */
    private static synchronized MessageDialog buildDialog(Context context, String title, View extraView) {
        MessageDialog dlg = new MessageDialog(context);
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = dlg.findViewById(R.id.title);
            titleTextView.setText(title);
        }

        dlg.setExtraView(extraView);
        // Runs after the body is set and hides the button bar, so the close area, or a cancel, is
        // what dismisses this dialog.
        dlg.setupCloseButton();
        return dlg;
    }
}
