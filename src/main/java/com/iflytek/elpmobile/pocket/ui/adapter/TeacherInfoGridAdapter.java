/*
 * Feeds a grid of course teachers, each shown as a name and an avatar, from a raw list set by
 * setItems. getView recycles rows with the holder-in-tag pattern: a new row is inflated and its
 * holder stored as the view tag, and a recycled row gets its holder back from that tag.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;

import java.util.List;

/**
 * ================================================
 * 授课老师的GridViewAdapter。
 * ================================================
 */
public class TeacherInfoGridAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * Untyped list; getItem casts each element to PocketCourse.TeacherInfoList, so an element of
     * any other type fails when it is bound.
     */
    private List mItems;

    public TeacherInfoGridAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps the caller's list by reference and does not notify; the caller must call
     * notifyDataSetChanged for the grid to redraw.
     */
    public void setItems(List items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the grid shows nothing before setItems is
        // called.
        final int count;
        if (mItems == null) {
            count = 0;
        } else {
            count = mItems.size();
        }
        return count;
    }

    @Override
    public PocketCourse.TeacherInfoList getItem(int position) {
        return (PocketCourse.TeacherInfoList) mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the inflater does not build layout params for the item root from
            // its layout_ attributes.
            convertView = LayoutInflater.from(mContext).inflate(PocketResources.Layout.adapter_pocket_teacher_info_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled view always carries the holder that was stored when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PocketCourse.TeacherInfoList teacherInfoList = getItem(position);

        viewHolder.tvTeacherName.setText(teacherInfoList.getName());

        // Display options with the default picture are built anew on every bind.
        ImageLoader2.displayImage(teacherInfoList.getAvatar(), viewHolder.ivTeacherIcon,
                ImageLoader2.createOptions(PocketResources.DrawableRes2.pic_pocket_default));

        return convertView;
    }

    class ViewHolder {

        TextView tvTeacherName;

        ImageView ivTeacherIcon;

        ViewHolder(View rootView) {
            tvTeacherName = (TextView) rootView.findViewById(PocketResources.Id.tv_teacher_name);
            ivTeacherIcon = (ImageView) rootView.findViewById(PocketResources.Id.iv_teacher_icon);
        }
    }

}
