/*
 * Drives the raise-hand-to-speak flow of a Player. A click raises the hand and starts a 60-second
 * wait with a countdown each second, and the caller then reports onConnecting or onConnectFailed.
 * state decides what the next click does: the idle, failed and timed-out states all start a new
 * request, while a click during the wait cancels it. Both timers share one main-looper handler,
 * and resetState clears that handler, lowers the hand and returns the widgets to idle. showGuide
 * separately shows a one-time guide bubble above the mic button.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.player.Player;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.PrefUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class MicController {

    private static final int STATE_IDLE = 200;

    private static final int STATE_WAITING = 201;

    private static final int STATE_CONNECTING = 202;

    private static final int STATE_FAILED = 400;

    private static final int STATE_TIMED_OUT = 401;

    /**
     * Length of the wait before a raised hand times out, in milliseconds; the countdown shows it
     * divided by 1000.
     */
    private static final int TIMEOUT_MS = 60000;

    private View micContainer;

    private TextView statusText;

    private ImageView statusIcon;

    private TextView tryConnectText;

    private TextView countdownText;

    private TextSelectorTextView handText;

    private Context context;

    private Player player;

    private int state;

    /**
     * Milliseconds left in the current wait; startWaiting resets it to TIMEOUT_MS and each
     * countdown tick lowers it by 1000.
     */
    private int remainingMs = TIMEOUT_MS;

    /**
     * Main-looper handler for both wait timers, so removing all its callbacks stops every pending
     * tick and timeout at once.
     */
    private Handler handler;

    private PopupWindow guidePopup;

    private ImageView micButton;

    private TextView hintText;

    public MicController(Activity activity, Player player) {
        this.context = activity;
        this.player = player;
        this.micContainer = activity.findViewById(PocketResources.Id.ll_mic_container);
        this.statusText = (TextView) activity.findViewById(PocketResources.Id.txt_mic_status);
        this.statusIcon = (ImageView) activity.findViewById(PocketResources.Id.img_mic_status);
        this.tryConnectText = (TextView) activity.findViewById(PocketResources.Id.txt_try_mic_connect);
        this.countdownText = (TextView) activity.findViewById(PocketResources.Id.txt_mic_count_down_time);
        this.handText = (TextSelectorTextView) activity.findViewById(PocketResources.Id.txt_mic_hand);

        tryConnectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMicButtonClick();
            }
        });
        micContainer.setVisibility(View.GONE);
        state = STATE_IDLE;
        handler = new Handler(Looper.getMainLooper());
        hintText = (TextView) activity.findViewById(PocketResources.Id.txt_mic_pro2);
        micButton = (ImageView) activity.findViewById(PocketResources.Id.btn_mic);
    }

    /**
     * Every call hides the hint and unselects the button, but the bubble appears only while the
     * "gensee_mic_new" preference is false. That preference is written only when the bubble closes
     * three seconds later.
     */
    public void showGuide(Handler handler) {
        micButton.setSelected(false);
        hintText.setVisibility(View.GONE);
        hintText.setText(PocketResources.StringRes.str_p_mic_txt_pro_new);
        if (!PrefUtils.getBoolean("gensee_mic_new", false)) {
            ImageView micIcon = new ImageView(context);
            DefaultImageLoader.displayDefault(context, micIcon, PocketResources.DrawableRes.p_mic_guide_new);
            int width = context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px509);
            int height = context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px108);
            guidePopup = new PopupWindow(micIcon, width, height);
            guidePopup.setBackgroundDrawable(new ColorDrawable(0));
            guidePopup.setOutsideTouchable(false);
            guidePopup.setTouchable(true);
            int[] locations = new int[2];
            micButton.getLocationOnScreen(locations);
            // Places the bubble so its right edge lines up with the button's centre and its bottom
            // with the button's top. Example: a 100-wide button at (500, 800) and a 509 by 108
            // bubble give x = 500 + 50 - 509 = 41 and y = 800 - 108 = 692.
            guidePopup.showAtLocation(micButton, Gravity.NO_GRAVITY, locations[0] + micButton.getWidth() / 2 - width, locations[1] - height);
            // Posted on the handler passed in rather than the field, so the close runs on that
            // handler's looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrefUtils.putBoolean("gensee_mic_new", true);
                    guidePopup.dismiss();
                }
            }, 3000);
        }
    }

    /**
     * One-second tick, e.g. 60000 becomes 59000 and shows "59s" in both the counter and the hint.
     * When the value reaches zero it shows "0s" and resets to idle, which also removes the
     * timeout.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMs -= 1000;
            if (remainingMs > 0) {
                updateCountdownText();
                countdownText.setText(String.format("%s%s", remainingMs / 1000, "s"));
                handler.postDelayed(countdownTask, 1000);
            } else {
                hintText.setText("0s");
                countdownText.setText("0s");
                resetState();
            }
        }
    };

    /**
     * Fires TIMEOUT_MS after startWaiting unless a connect, failure or reset removes it first. It
     * resets everything and then marks the state timed out, which a later click treats like idle.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            resetState();
            state = STATE_TIMED_OUT;
        }
    };

    /**
     * Clicks while connecting fall to the default branch and do nothing.
     */
    public void onMicButtonClick() {
        switch (state) {
            case STATE_FAILED:
            case STATE_TIMED_OUT:
            case STATE_IDLE:
                // The hand is raised on the player before the local wait starts.
                player.handUp(true, null);
                startWaiting();
                break;
            case STATE_WAITING:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the count from TIMEOUT_MS and shows the waiting state; it does not raise the hand
     * itself, which onMicButtonClick does before calling it.
     */
    public void startWaiting() {

        remainingMs = TIMEOUT_MS;

        handText.setSelected(true);
        countdownText.setText(String.format("%s%s", remainingMs / 1000, "s"));
        countdownText.setBackgroundResource(PocketResources.DrawableRes.p_bg_mic_count_down_time);

        state = STATE_WAITING;

        micContainer.setVisibility(View.GONE);
        statusText.setText(PocketResources.StringRes.str_p_connect_mic);

        statusIcon.setImageLevel(0);
        tryConnectText.setVisibility(View.GONE);

        updateCountdownText();
        micButton.setSelected(true);

        // The timeout fires once after TIMEOUT_MS, while the tick re-posts itself every second
        // until the count ends or the callbacks are removed.
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Called when the connection starts. It stops both wait timers, lowers the hand on the player
     * and shows the speaking state with the success hint.
     */
    public void onConnecting(String content) {

        handText.setText(context.getString(PocketResources.StringRes.str_p_connecting));
        countdownText.setText("");
        countdownText.setBackgroundResource(PocketResources.DrawableRes.p_mic_voice);
        state = STATE_CONNECTING;
        micContainer.setVisibility(View.GONE);
        // Removes only the two wait timers, whereas resetState and onConnectFailed clear
        // everything queued on the handler.
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(countdownTask);
        player.handUp(false, null);
        statusText.setText(PocketResources.StringRes.str_p_connet_mic_and_speak);
        statusIcon.setImageLevel(1);
        tryConnectText.setVisibility(View.GONE);
        micButton.setSelected(false);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(PocketResources.StringRes.str_p_mic_connect_success_new);
    }

    /**
     * Ends the wait in the failed state and shows the retry text, whose click goes back through
     * onMicButtonClick to raise the hand again.
     */
    public void onConnectFailed() {
        handText.setSelected(false);
        countdownText.setText("");
        countdownText.setBackgroundResource(PocketResources.DrawableRes.p_mic_voice);
        state = STATE_FAILED;
        player.handUp(false, null);
        micContainer.setVisibility(View.GONE);
        statusText.setText(PocketResources.StringRes.str_p_connect_mic_failure);
        statusIcon.setImageLevel(2);
        tryConnectText.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        resetState();
        ToastUtils.showToast(context, PocketResources.StringRes.str_p_canel_mic);
    }

    /**
     * Returns every widget and the player to idle. The end-of-connection toast appears only when
     * leaving the connecting state, so cancelling a wait shows only cancel's own toast.
     */
    public void resetState() {
        if (state == STATE_CONNECTING) {
            ToastUtils.showToast(context, PocketResources.StringRes.str_p_end_mic_connect);
        }
        handText.setSelected(false);
        countdownText.setText("");
        countdownText.setBackgroundResource(PocketResources.DrawableRes.p_mic_voice);
        state = STATE_IDLE;
        player.handUp(false, null);
        micContainer.setVisibility(View.GONE);
        // Stops the countdown and timeout together, along with anything else queued on this
        // handler.
        handler.removeCallbacksAndMessages(null);
        hintText.setVisibility(View.GONE);
        micButton.setSelected(false);
    }

    private void updateCountdownText() {
        hintText.setVisibility(View.VISIBLE);
        // The formatted text carries the remaining whole seconds, e.g. 59000 ms gives 59.
        String string = context.getString(PocketResources.StringRes.str_p_mic_dis_time_new, (remainingMs / 1000));
        SpannableString spannableString = new SpannableString(string);
        // highlight the text after the comma up to and including the seconds unit
        int start = string.indexOf(",") + 1;
        int end = string.indexOf("s") + 1;
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF673E), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(spannableString);
    }

    /**
     * Clears all pending work on this controller's handler, which also ends a running wait's
     * timers, and closes the guide bubble if it is showing.
     */
    public void dismissGuide() {
        handler.removeCallbacksAndMessages(null);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }
}
