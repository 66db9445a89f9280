/*
 * Bottom-sheet option menu built in code. Builder collects DialogItem entries and copies them into
 * a new fragment; onCreateDialog adds one centred text row per item in order and then a fixed
 * cancel row. Every row dismisses the menu when tapped, and item rows then run their listener.
 * Because items are kept only in a field and not in arguments, a recreated instance dismisses
 * itself on creation.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项菜单，最后一项为“取消”
 */
public class BottomDialogFragment extends DialogFragment {

    /**
     * Filled only by Builder.build before the fragment is shown; it is not saved with the
     * fragment's state.
     */
    private final List<DialogItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后选项及其点击操作已无法恢复，关闭菜单
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain Dialog with no title; its whole content is the vertical list built below.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        // 16 dp of padding on every side of each row; at density 3.0 that is 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final DialogItem item : items) {
            // Rows appear in the order the items were added to the Builder.
            addItem(container, item.text, padding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before running the listener, so the action runs after the menu has
                    // been asked to close.
                    dismissAllowingStateLoss();
                    // A null listener gives a row that only closes the menu.
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            });
        }
        // The cancel row is always added last, so a Builder with no items still gives a menu
        // holding only cancel.
        addItem(container, "取消", padding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, height fitted to the rows, anchored to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Returns the new row so the caller can attach its click handler.
     */
    private TextView addItem(LinearLayout container, String text, int padding) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 一个选项：文字及点击后的操作
     */
    public static class DialogItem {
        private final String text;
        private final View.OnClickListener listener;

        public DialogItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final List<DialogItem> items = new ArrayList<>();

        public Builder addDialogItem(DialogItem item) {
            items.add(item);
            return this;
        }

        public BottomDialogFragment build() {
            BottomDialogFragment fragment = new BottomDialogFragment();
            // Copies into the fragment's own list, so items added to the Builder afterwards do not
            // change a fragment already built; one Builder can build several fragments.
            fragment.items.addAll(items);
            return fragment;
        }
    }
}
