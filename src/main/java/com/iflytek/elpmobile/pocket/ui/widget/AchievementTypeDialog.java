/*
 * Bottom menu that lists exam types from a string array; choosing one records its text, which
 * callers read after the dialog closes.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒成绩时选择考试类型
 */
public class AchievementTypeDialog extends CommonBottomDialog {

    private String selectTxt;

    public AchievementTypeDialog(Context context) {
        super(context);
        String[] types = context.getResources().getStringArray(PocketResources.ArrayRes.str_p_achievement_types);
        int textSize = context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px30);
        List<MenuItemInfo> items = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // Item ids are array indexes, so the first type has id 0; every item shares one color
            // and text size.
            items.add(new MenuItemInfo(i, PocketResources.Color2.subject_black_gray_color, textSize, types[i]));
        }
        setMenuItemInfos(items);
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItemInfo menuItemInfo) {
                // The base dialog dismisses itself after this callback, and a later pick
                // overwrites an earlier one.
                selectTxt = menuItemInfo.text;
            }
        });
    }

    /** 选中的考试类型，未选时为null */
    public String getSelectTxt() {
        return selectTxt;
    }
}
