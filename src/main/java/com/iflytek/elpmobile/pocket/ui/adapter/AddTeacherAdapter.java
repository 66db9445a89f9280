/*
 * Teacher avatar list that can reserve its last cell as an add entry. While hasAddItem is true,
 * that position gets its own view type and shows the add icon. A click on an item whose id equals
 * ADD_ITEM_ID opens the teacher selection screen with the real teachers. Every row carries its
 * item as the view tag so onClick can make that check.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketSelectTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;

/**
 * Teacher Adapter which will show add-teacher item
 *
 */
public class AddTeacherAdapter<E extends BaseRoleInfo> extends TeacherHeadImgAdapter<E> {

    public static final String ADD_ITEM_ID = "add";
    private static final int VIEW_TYPE_ADD = 1;
    // Add info item
    private boolean hasAddItem = false;

    public AddTeacherAdapter(Context context) {
        super(context);
        setSuperScholarMode(true);

        holderClass = TeacherHeadImgHolder.class;
    }

    public void setHasAddItem(boolean hasAddItem) {
    }

    /**
     * Returns a copy of the items. With the add cell on, the last element is dropped, so [a, b,
     * add] becomes [a, b]; an empty list is returned as is.
     */
    public ArrayList<E> getTeachers() {
        ArrayList<E> listTemp = new ArrayList<>(getData());
        if (hasAddItem && !ListUtils.isEmpty(listTemp)) {
            listTemp = new ArrayList<>(listTemp.subList(0, listTemp.size() - 1));
        }
        return listTemp;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAddItem && position == getItemCount() - 1) {
            return VIEW_TYPE_ADD;
        }

        return 0;
    }

    @Override
    protected void bindItem(TeacherHeadImgHolder holder, E item, int position) {
        // Read back by onClick to recognise the add item.
        holder.itemView.setTag(item);
        if (hasAddItem && position == getItemCount() - 1) {
            // ADD Resource
            holder.headImg.setImageResource(PocketResources.DrawableRes2.p_s_icon_add);
        } else {
            super.bindItem(holder, item, position);
        }
    }

    @Override
    public void onClick(View v) {
        BaseRoleInfo local = (BaseRoleInfo) v.getTag();
        if (local != null && TextUtils.equals(ADD_ITEM_ID, local.getId())) {
            PocketSelectTeacherActivity.start(getContext(), (ArrayList) getTeachers());
            return;
        }

        super.onClick(v);
    }
}
