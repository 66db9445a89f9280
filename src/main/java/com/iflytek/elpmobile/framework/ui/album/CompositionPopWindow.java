/*
 * Wraps a PopupWindow around a single-choice ListView that the constructor builds once; each show
 * call loads new rows, checks one and drops the list below the anchor, and close dismisses it.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list under the title bar for choosing an album; the chosen row is checked.
 */
public class CompositionPopWindow {

    private final PopupWindow popup;
    private final ListView list;

    public CompositionPopWindow(Context context, int style) {
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setBackgroundColor(Color.WHITE);
        // Focusable, so the popup takes touches and the back key; full width, with the height
        // wrapping the rows.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets a touch outside close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(View anchor, String[] items, int selected, AdapterView.OnItemClickListener listener) {
        list.setAdapter(new ArrayAdapter<String>(anchor.getContext(),
                android.R.layout.simple_list_item_single_choice, items));
        // selected is a row position; for example, 2 checks the third row, and this must follow
        // setAdapter so the row exists.
        list.setItemChecked(selected, true);
        list.setOnItemClickListener(listener);
        popup.showAsDropDown(anchor);
    }

    public void close() {
        popup.dismiss();
    }
}
