/*
 * Shows a selectable list of teachers, each with an avatar, a name and a check image, and keeps at
 * most three chosen teachers in a list the adapter owns. bindData tags every row with its item and
 * sets the check state from that list. onClick reads the tag back, toggles the teacher's
 * membership and updates the clicked row's check image directly, without a rebind. Callers seed
 * the choice with setSelectedTeachers and read it back with getSelectedTeachers.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择老师Adapter
 */
public class SelectTeacherAdapter extends VHBaseAdapter<BaseRoleInfo, SelectTeacherAdapter.SelectTeacherHolder> implements View.OnClickListener{

    /**
     * Image options are built once in the constructor with the default head image resource and are
     * shared by every row.
     */
    private DisplayImageOptions displayOptions;

    /**
     * The adapter owns this list and never replaces it, so the reference returned by
     * getSelectedTeachers stays valid. Membership is tested with contains, which relies on
     * BaseRoleInfo equality.
     */
    private List<BaseRoleInfo> selectedTeachers;

    public SelectTeacherAdapter(Context mContext) {
        super(mContext);
        setLayoutId(PocketResources.Layout.item_pocket_select_teacher);
        displayOptions =  ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
        this.selectedTeachers = new ArrayList<>();
    }

    /**
     * Returns the live internal list, not a copy, so changes the caller makes show up in later
     * binds and clicks.
     */
    public List<BaseRoleInfo> getSelectedTeachers() {
        return selectedTeachers;
    }

    /**
     * Copies the given entries instead of keeping the caller's reference; a null or empty argument
     * leaves the selection empty. Rows already on screen keep their old check state until they are
     * rebound.
     */
    public void setSelectedTeachers(List<BaseRoleInfo> selectedTeachers) {
        this.selectedTeachers.clear();
        if (!ListUtils.isEmpty(selectedTeachers)) {
            this.selectedTeachers.addAll(selectedTeachers);
        }
    }

    @Override
    protected void initViewHolder(SelectTeacherHolder holder, int position) {

        holder.itemView.setOnClickListener(this);

    }

    @Override
    protected void bindItem(SelectTeacherHolder holder, BaseRoleInfo item, int position) {

        holder.itemView.setTag(item);

        holder.nameText.setText(item.getName());
        holder.checkImg.setSelected(selectedTeachers.contains(item));

        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImg, displayOptions);

    }

    @Override
    public void onClick(View v) {

        SelectTeacherHolder holder = getViewHolder(v);

        if (holder != null) {

            // The tag was set in bindData, so it is the item currently shown in this row, even
            // after the view has been recycled.
            BaseRoleInfo baseRoleInfo = (BaseRoleInfo) v.getTag();

            if (selectedTeachers.contains(baseRoleInfo)) {
                selectedTeachers.remove(baseRoleInfo);
                holder.checkImg.setSelected(false);
            } else {
                // The limit is three: with three teachers selected, a fourth click shows a toast
                // and changes nothing. Deselecting one first frees a slot.
                if ( selectedTeachers.size() >= PocketConstants.MAX_SELECT_TEACHER_NUM) {
                    ToastUtils.showToast(getContext(), PocketResources.StringRes.str_p_max_select_teacher_num);
                } else {
                    selectedTeachers.add(baseRoleInfo);
                    holder.checkImg.setSelected(true);
                }
            }
        }
    }

    static class SelectTeacherHolder extends VHBaseAdapter.AdapterViewHolder {

        ImageView avatarImg;
        TextView nameText;
        ImageView checkImg;

        public SelectTeacherHolder(View itemView) {
            super(itemView);
            avatarImg = (ImageView) itemView.findViewById(PocketResources.Id.img_head);
            nameText = (TextView) itemView.findViewById(PocketResources.Id.txt_name);
            checkImg = (ImageView) itemView.findViewById(PocketResources.Id.img_check);
        }
    }
}
