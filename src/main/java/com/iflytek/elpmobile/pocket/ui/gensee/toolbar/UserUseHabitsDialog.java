/*
 * A settings panel that slides in at the right edge, px360 wide and full height, with three on/off
 * switches (screen, area, video), a two-column grid of circuits and a log-upload action. Switch
 * states are stored per user in SharedPreferences and default to on. Each toggle method reads the
 * stored value, flips and saves it only when the user clicked, updates the icon level and reports
 * to HabitsListener. setCircuits must come before selectCircuitById, because selection needs both
 * the list and the adapter it builds. Uploading the log closes the panel and opens a confirm
 * dialog whose confirm action runs the report off the UI thread.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.PingEntity;
import com.gensee.utils.GenseeLog;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.BackgroundTaskManager;
import com.iflytek.elpmobile.pocket.ui.adapter.CircuitAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class UserUseHabitsDialog extends Dialog implements View.OnClickListener, CircuitAdapter.CircuitClickListener {

    /**
     * Preferences file holding the three switch states; the keys inside it are built by saveSwitch
     * and loadSwitch.
     */
    private final static String PREFS_NAME = "gensee_user_set";

    private final static String KEY_SCREEN = "screen";

    private final static String KEY_AREA = "area";

    private final static String KEY_VIDEO = "video";

    private SharedPreferences prefs = null;

    /**
     * Starts empty, so selectCircuitById does nothing before setCircuits is called.
     */
    private List<PingEntity> circuits = new ArrayList<>();

    private ImageView screenIcon;

    private ImageView areaIcon;

    private ImageView videoIcon;

    private HabitsListener listener;

    /**
     * Confirm dialog created by uploadLog; it is kept so dismissAll can close it along with the
     * panel.
     */
    private Dialog logDialog;

    private String roomNumber;

    private RecyclerView circuitList;

    private TextView circuitNameText;

    private CircuitAdapter circuitAdapter;

    private Context context;

    public UserUseHabitsDialog(@NonNull Context context) {
        super(context, PocketResources.Style.PFullTransparentDialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PocketResources.Layout.dialog_pocket_user_use_habits_layout);

        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        Window window = getWindow();
        window.setWindowAnimations(PocketResources.Style.PRightPopAnimation);
        window.setGravity(Gravity.RIGHT);
        // Width comes from the px360 dimension and height fills the screen; show() applies the
        // same values again once the window is shown.
        window.setLayout(context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px360), ViewGroup.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(true);

        this.screenIcon = (ImageView) findViewById(PocketResources.Id.img_screen);
        this.areaIcon = (ImageView) findViewById(PocketResources.Id.img_area);
        this.videoIcon = (ImageView) findViewById(PocketResources.Id.img_tea_video);

        findViewById(PocketResources.Id.txt_upload_log).setOnClickListener(this);

        this.circuitList = (RecyclerView) findViewById(PocketResources.Id.circuit_rv);
        this.circuitNameText = (TextView) findViewById(PocketResources.Id.circuit_name_tv);

        circuitList.addItemDecoration(new SpacingDecoration(getContext().getResources().getDimensionPixelOffset(PocketResources.DimenRes.px20)));

        // Level 1 draws a switch as on and 0 as off. The icons start on, matching the default of
        // loadSwitch, until refreshSwitches applies the stored values.
        screenIcon.setImageLevel(1);
        areaIcon.setImageLevel(1);
        videoIcon.setImageLevel(1);

        screenIcon.setOnClickListener(this);
        areaIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);

        // The context must be an Activity, since the room number is read from its intent and
        // attached to the circuit and log statistics.
        roomNumber = ((Activity) this.context).getIntent().getStringExtra("roomNumber");
    }

    /**
     * Builds a new adapter on every call, so any earlier selection highlight is lost; the layout
     * is a two-column grid with scrolling enabled.
     */
    private void showCircuits(List<PingEntity> datas) {
        if (null != circuitList) {
            circuitNameText.setVisibility(View.VISIBLE);
            circuitList.setVisibility(View.VISIBLE);

            circuitAdapter = new CircuitAdapter(getContext(), datas);
            circuitAdapter.setClickListener(this);
            NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(getContext(), 2);
            layoutManager.setScrollEnabled(true);
            circuitList.setLayoutManager(layoutManager);
            circuitList.setAdapter(circuitAdapter);
        }
    }

    public void setCircuits(List<PingEntity> list) {
        // The upload-log action becomes visible only once a circuit list has been supplied.
        findViewById(PocketResources.Id.txt_upload_log).setVisibility(View.VISIBLE);
        this.circuits = list;
        showCircuits(list);
    }

    /**
     * Marks the first circuit whose idc id matches and records it in statistics. Nothing happens
     * if the list is empty, no id matches or no adapter exists yet.
     */
    public void selectCircuitById(String id) {
        if (!ListUtils.isEmpty(circuits)) {
            int size = circuits.size();
            for (int i = 0; i < size; i++) {
                if (circuits.get(i).getIdcId().equals(id)) {
                    if (null != circuitAdapter) {
                        circuitAdapter.setSelectedPosition(i);
                        StatisticsUtils.recordCircuit(roomNumber, circuits.get(i).getDescription());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Invoked by CircuitAdapter when the user taps a circuit; the highlight is updated here and
     * the id is passed on so the listener can switch circuits.
     */
    @Override
    public void onCircuitClick(String id, int position) {
        circuitAdapter.setSelectedPosition(position);
        if (!ListUtils.isEmpty(circuits) && position >= 0 && position < circuits.size()) {
            PingEntity ping = circuits.get(position);
            StatisticsUtils.recordCircuit(roomNumber, ping.getDescription());
        }

        if (null != listener) {
            listener.onCircuitSelected(id);
        }
    }

    /**
     * Closes the log confirm dialog and then the panel; each close is skipped when that dialog is
     * not showing.
     */
    public void dismissAll() {
        if (logDialog != null && logDialog.isShowing()) {
            logDialog.dismiss();
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Callbacks for switch and circuit changes; each switch callback gets the current on state,
     * and onCircuitSelected gets the tapped circuit's id.
     */
    public interface HabitsListener {

        void onCircuitSelected(String sid);

        void onScreenToggled(boolean land);

        void onAreaToggled(boolean show);

        void onVideoToggled(boolean show);
    }

    /**
     * Every grid cell gets bottom spacing, and only cells in the right column get left spacing.
     * Example with spacing 20: positions 0 and 2 sit flush left, while positions 1 and 3 are
     * pushed 20 px away from their left neighbours.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            // Even layout positions form the left column of the two-column grid.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    public void setListener(HabitsListener listener) {
        this.listener = listener;
    }

    /**
     * Replays all stored states to the listener without changing them. Video is reported before
     * area, and if area is on, its toggle reports the video state a second time.
     */
    public void refreshSwitches() {
        toggleScreen(false);
        toggleVideo(false);
        toggleArea(false);
    }

    /**
     * With notify true the stored value is flipped and saved before use; with false it is only
     * read. Either way the icon and the listener get the resulting state.
     */
    private void toggleScreen(boolean notify) {
        boolean open = loadSwitch(KEY_SCREEN);
        if (notify) {
            saveSwitch(KEY_SCREEN, !open);
            open = !open;
        }

        screenIcon.setImageLevel(open ? 1 : 0);
        if (null != listener) {
            listener.onScreenToggled(open);
        }
    }

    private void toggleArea(boolean notify) {
        boolean open = loadSwitch(KEY_AREA);
        if (notify) {
            saveSwitch(KEY_AREA, !open);
            open = !open;
        }

        areaIcon.setImageLevel(open ? 1 : 0);
        if (null != listener) {
            listener.onAreaToggled(open);

            // Turning the area on also replays the stored video state, so a video switch turned on
            // while the area was off takes effect here.
            if (open) {
                boolean isVideoOpen = loadSwitch(KEY_VIDEO);
                listener.onVideoToggled(isVideoOpen);
            }
        }
    }

    private void toggleVideo(boolean notify) {
        boolean open = loadSwitch(KEY_VIDEO);
        if (notify) {
            saveSwitch(KEY_VIDEO, !open);
            open = !open;
        }

        videoIcon.setImageLevel(open ? 1 : 0);
        if (null != listener) {
            boolean isAreaOpen = loadSwitch(KEY_AREA);
            // Every refresh and every switch-off is reported, but a user switching video on is
            // reported only while the area is on. Example: with the area off, clicking video on
            // saves the state and lights the icon without calling the listener.
            if (!notify || !open || isAreaOpen) {
                listener.onVideoToggled(open);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.img_screen == id) {
            toggleScreen(true);
        } else if (PocketResources.Id.img_area == id) {
            toggleArea(true);
        } else if (PocketResources.Id.img_tea_video == id) {
            toggleVideo(true);
        } else if (PocketResources.Id.txt_upload_log == id) {
            // The name is "log_" followed by the current time formatted with the SS pattern,
            // giving each upload a time-stamped name.
            String fileName = String.format("%s_%s", "log", DateTimeUtils.formatDate(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));
            uploadLog(fileName);
        }
    }

    /**
     * Size and gravity are applied again once the window exists, and the decor padding is cleared
     * so the content spans the full px360 width.
     */
    @Override
    public void show() {
        super.show();
        int dlgWidth = getContext().getResources().getDimensionPixelOffset(PocketResources.DimenRes.px360);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT);
        lp.width = dlgWidth;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (null != getWindow().getDecorView()) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        dialogWindow.setAttributes(lp);
    }

    private void uploadLog(final String fileName) {
        // The panel is dismissed first, so only the confirm dialog remains on screen.
        dismiss();
        logDialog = MessageBox.createDialog(context
                , null
                , getContext().getString(PocketResources.StringRes.str_p_cancel)
                , getContext().getString(PocketResources.StringRes.str_p_send)
                , getContext().getString(PocketResources.StringRes.str_p_sure_upload_log_file)
                , null
                , new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        // The diagnose report runs as a background task. A non-empty returned
                        // address counts as success and triggers the toast and the statistics
                        // record, while an empty one ends the task with no feedback.
                        BackgroundTaskManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                String errorUrl = GenseeLog.reportDiagonse(getContext().getApplicationContext(), fileName, ServiceType.TRAINING, true);
                                if (!TextUtils.isEmpty(errorUrl)) {
                                    ToastUtils.showToast(getContext(), PocketResources.StringRes.str_p_upload_success);
                                    StatisticsUtils.recordLogUpload(roomNumber, errorUrl);
                                }
                            }
                        });
                    }
                });
    }

    private void saveSwitch(String key, boolean value) {
        // Keys join the switch name to the current user id, e.g. "video_<userId>", so each user
        // keeps separate settings.
        String prefsKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(prefsKey, value);

        // commit writes the change synchronously on the calling thread, here the UI thread.
        editor.commit();
    }

    private boolean loadSwitch(String key) {
        String prefsKey = String.format("%s_%s", key, UserManager.getInstance().getUserId());
        // Missing keys read as true, so every switch is on for a user who has never changed it.
        return this.prefs.getBoolean(prefsKey, true);
    }
}
