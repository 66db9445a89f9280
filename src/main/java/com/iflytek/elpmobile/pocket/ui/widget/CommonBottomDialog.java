/*
 * Dialog pinned to the bottom of the window at full width, showing a white vertical list of menu
 * rows followed by a cancel row. Callers set the item list and listener before showing. Each call
 * to show rebuilds the rows from the current list, so changes take effect on the next show.
 * Tapping an enabled row calls the listener with that item and then dismisses; cancel or a touch
 * outside only dismisses.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.List;

/**
 * 底部弹出的菜单：一组菜单项加一个取消按钮，点击可用的菜单项后回调并关闭
 */
public class CommonBottomDialog extends Dialog {

    /**
     * One menu row: textSize is in pixels, colorRes is a color resource id, and isEnabled false
     * gives a disabled row that does not respond to taps.
     */
    public static class MenuItemInfo {
        public int id;
        public int colorRes;
        public int textSize;
        public String text;
        public boolean isEnabled = true;

        public MenuItemInfo(int id, int colorRes, int textSize, String text) {
            this.id = id;
            this.colorRes = colorRes;
            this.textSize = textSize;
            this.text = text;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItemInfo menuItemInfo);
    }

    private final LinearLayout container;
    private List<MenuItemInfo> menuItemInfos;
    private OnMenuItemClickListener onMenuItemClickListener;

    public CommonBottomDialog(Context context) {
        super(context, PocketResources.Style.PTransparentDialogStyle);
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        setContentView(container);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full-width, content-height window; with BOTTOM gravity the menu sits on the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void setMenuItemInfos(List<MenuItemInfo> menuItemInfos) {
        this.menuItemInfos = menuItemInfos;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void show() {
        // Clears rows left from an earlier show so repeated calls do not duplicate them.
        container.removeAllViews();
        // Every row, including cancel, is 50 dp tall; at density 2.0 that is 100 px.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        if (menuItemInfos != null) {
            for (final MenuItemInfo info : menuItemInfos) {
                TextView item = new TextView(getContext());
                item.setGravity(Gravity.CENTER);
                item.setText(info.text);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.textSize);
                item.setTextColor(getContext().getResources().getColor(info.colorRes));
                item.setEnabled(info.isEnabled);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(info);
                        }
                        // Dismisses after the callback, and also when no listener is set.
                        dismiss();
                    }
                });
                container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        TextView cancel = new TextView(getContext());
        cancel.setGravity(Gravity.CENTER);
        // The cancel row keeps the default text size and color and never calls the listener.
        cancel.setText(PocketResources.StringRes.str_p_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        super.show();
    }
}
