/*
 * Bottom-anchored chat input popup that spans the full width and wraps its content height, takes
 * focus and closes on an outside touch. The inflated input layout is handed to an InputController,
 * which callers reach through getController and which is prepared each time show puts the window
 * on screen.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocket.PocketResources;

public class InputPopupWindow extends PopupWindow {

    private InputController controller;

    public InputPopupWindow(Context context) {
        super(context);

        // The layout is inflated with no parent and becomes the popup's whole content view.
        View root = LayoutInflater.from(context).inflate(PocketResources.Layout.view_pocket_chat_input_layout, null);
        //设置PopupWindow的View
        this.setContentView(root);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //点击外部消失
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The controller wraps the same root view the window displays, so both live exactly as
        // long as this window.
        controller = new InputController(root);
    }

    public InputController getController() {
        return controller;
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // prepare is called only after showAtLocation, so the controller works on a window that is
        // already showing.
        controller.prepare();
    }

}
