/*
 * Shows a status tool bar that hides itself five seconds after each appearance. Taps on the root
 * or the bar toggle it, and the back button leaves the room and finishes the activity. The bar's
 * visibility is the only state. Every show posts the same hideTask on a main-looper handler, and
 * pending copies are removed before each toggle.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.gensee.BasePlayActivity;

public class ToolbarAutoHider implements View.OnClickListener {

    private View toolBar;

    private View root;

    private Handler handler;

    private Activity activity;

    public ToolbarAutoHider(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.root.setOnClickListener(this);

        this.toolBar = root.findViewById(PocketResources.Id.tool_bar_status);
        this.root.findViewById(PocketResources.Id.tool_bar_status).setOnClickListener(this);
        this.root.findViewById(PocketResources.Id.btn_back_status).setOnClickListener(this);
        this.toolBar.setOnClickListener(this);

        this.handler = new Handler(Looper.getMainLooper());

        // Passing false shows the bar at start-up and schedules its first hide.
        setToolBarVisible(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.btn_back_status == id) {
            // exitRoom is called only for a BasePlayActivity; the activity is finished either way.
            if (activity instanceof BasePlayActivity) {
                ((BasePlayActivity) activity).exitRoom();
            }
            activity.finish();
        } else if (PocketResources.Id.tool_bar_status == id
                || root.getId() == id) {
            // Removing the pending hide first keeps an old timer from cutting short the new
            // five-second period. Example: tapping a visible bar hides it, and tapping again shows
            // it with a fresh five seconds.
            handler.removeCallbacks(hideTask);
            setToolBarVisible(toolBar.getVisibility() == View.VISIBLE);
        }

    }

    // true hides the tool bar; showing it schedules an automatic hide
    private void setToolBarVisible(boolean hide) {
        toolBar.setVisibility(hide ? View.GONE : View.VISIBLE);

        if (!hide) {
            handler.postDelayed(hideTask, 5000);
        }
    }

    private Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            // The check skips the hide when a tap has already hidden the bar.
            if (toolBar.getVisibility() == View.VISIBLE) {
                setToolBarVisible(true);
            }
        }
    };

    /**
     * Removes every pending hide, so the bar stays as it is until the next tap.
     */
    public void cancelHide() {
        handler.removeCallbacksAndMessages(null);
    }
}
