/*
 * Shows a bottom menu with two items: a disabled gray item at index 0 that carries the prompt
 * text, and a red delete item with id 1. Only id 1 reacts, by calling the listener. The course set
 * is just held for the caller to read back in that callback.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 删除课程的提示删除类
 */
public class DeleteCourseBottomDialog extends CommonBottomDialog {

    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }

    private List<MenuItemInfo> mMenuItemInfoList = new ArrayList<>();
    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;
    /**
     * Never read by the dialog itself; only stored and returned.
     */
    private Set<SpecialCourseInfo> mSpecialCourseInfoSet;

    public DeleteCourseBottomDialog(@NonNull Context context) {
        super(context);

        int txtSize = context.getResources().getDimensionPixelOffset(R.dimen.px30);
        // Starts without text; show(String) writes the prompt into this object before showing.
        MenuItemInfo cancelMenuItem = new MenuItemInfo(0, R.color.subject_black_gray_color, txtSize, null);
        cancelMenuItem.isEnabled = false;
        MenuItemInfo sureMenuItem = new MenuItemInfo(1, R.color.subject_red_color, txtSize, context.getString(R.string.str_p_txt_del));

        mMenuItemInfoList.add(cancelMenuItem);
        mMenuItemInfoList.add(sureMenuItem);
        setMenuItemInfos(mMenuItemInfoList);

        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItemInfo menuItemInfo) {
                // Clicks on id 0 fall through the switch and are ignored.
                switch (menuItemInfo.id) {
                    case 1:
                        if (mDeleteSureBottomDialogListener != null) {
                            mDeleteSureBottomDialogListener.onSureDelete();
                        }
                        break;
                }
            }
        });
    }

    public Set<SpecialCourseInfo> getSpecialCourseInfoSet() {
        return mSpecialCourseInfoSet;
    }

    public void setSpecialCourseInfoSet(Set<SpecialCourseInfo> specialCourseInfoSet) {
        mSpecialCourseInfoSet = specialCourseInfoSet;
    }

    /**
     * Index 0 is the prompt item added first in the constructor.
     */
    public void show(String title) {
        mMenuItemInfoList.get(0).text = title;
        show();
    }

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener l) {
        mDeleteSureBottomDialogListener = l;
    }
}
