/*
 * Shows a row of teacher avatars with an optional name and assistant badge, in several display
 * modes chosen by flags. The setters adjust one another: setReportOnSelect and setSuperScholarMode
 * turn the assistant tag off, and super-scholar mode also disables clicks and enables reporting,
 * so a later setShowAssistantTag or setClickable call overrides them. Flags that affect views must
 * be set before holders are created, because createItemView sizes the views and initViewHolder
 * decides once whether to attach the click listener. onClick passes the tagged item to
 * ToastUtils.handleTeacherClick, reports statistics only when that call returns true and reporting
 * is on, and then notifies the optional HeadImgClickListener.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 展示老师头像列表Adapter
 */
import java.util.List;

public class TeacherHeadImgAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, TeacherHeadImgAdapter.TeacherHeadImgHolder> implements View.OnClickListener {

    /**
     * Protected so subclasses can reuse or replace the avatar display options, which are built
     * with the default head image resource.
     */
    protected DisplayImageOptions imageOptions;

    private boolean showAssistantTag;
    private boolean clickable;
    private boolean reportOnSelect;
    private boolean superScholarMode;
    private boolean hideInfo;

    private HeadImgClickListener clickListener;

    /**
     * Defaults: clickable, assistant badge shown, no reporting, normal size and info visible.
     */
    public TeacherHeadImgAdapter(Context mContext) {
        super(mContext);
        this.showAssistantTag = true;
        this.clickable = true;
        this.reportOnSelect = false;
        this.superScholarMode = false;
        this.hideInfo = false;
        setLayoutId(PocketResources.Layout.item_pocket_teacher_head_img);
        imageOptions = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    public void setClickListener(HeadImgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Also hides the assistant badge, whatever value is passed.
     */
    public void setReportOnSelect(boolean reportOnSelect) {
        this.reportOnSelect = reportOnSelect;
        this.showAssistantTag = false;
    }

    /**
     * Passing false re-enables neither clicks nor the badge; it only turns reporting off.
     */
    public void setSuperScholarMode(boolean superScholarMode) {
        this.superScholarMode = superScholarMode;
        if (superScholarMode) {
            setClickable(false);
        }
        this.reportOnSelect = superScholarMode;
        this.showAssistantTag = false;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setShowAssistantTag(boolean showAssistantTag) {
        this.showAssistantTag = showAssistantTag;
    }

    public void setHideInfo(boolean hideInfo) {
        this.hideInfo = hideInfo;
    }

    /** 讲师列表，替换原有数据 */
    public void setLectures(List<? extends E> lectures) {
        setData(lectures);
    }

    /** 助教列表，排在讲师之后 */
    public void setAssistants(List<? extends E> assistants) {
        if (assistants != null) {
            mList.addAll(assistants);
        }
    }

    /** 多位讲师时只显示头像，一位讲师时同时显示名字 */
    public void setMultipleLectures(boolean multipleLectures) {
        setHideInfo(multipleLectures);
    }

    /**
     * ==============================================
     * Override
     * ==============================================
     */

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {

        // In super-scholar mode the new layout params replace whatever the inflated layout set.
        View view = super.createItemView(parent, viewType);

        if (superScholarMode) {

            // The avatar is square: width and height both come from one dimension resource, and a
            // 15dp right margin spaces the avatars apart.
            int size = getContext().getResources().getDimensionPixelSize(PocketResources.DimenRes.p_my_super_scholar_head_size);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    size,
                    size
            );
            int rightMargin = OSUtils.dpToPx(15.0F);

            layoutParams.setMargins(0, 0, rightMargin ,0);

            view.setLayoutParams(layoutParams);

        }
        return view;
    }

    @Override
    protected void initViewHolder(TeacherHeadImgHolder holder, int position) {

        // This is checked once per holder, so a listener set after holders exist does not reach
        // them unless clickable was already true.
        if (clickable || clickListener != null) {

            holder.itemView.setOnClickListener(this);

        }
    }

    @Override
    protected void bindItem(TeacherHeadImgHolder holder, E item, int position) {

        holder.itemView.setTag(item);

        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headImg, imageOptions);

        // A search highlight takes precedence over the plain name. In this branch hideInfo is
        // not applied and the badge follows only the tag setting and the item's type.
        if (null != item.getHighlight() && holder.nameText != null) {//搜索时name部分字符串高亮显示
            holder.nameText.setVisibility(View.VISIBLE);
            holder.assistantBadge.setVisibility(showAssistantTag && TextUtils.equals(item.getType(), "assistant") ? View.VISIBLE : View.GONE);
            holder.nameText.setText(CourseCardBinder.parseHighlight(item.getHighlight()));
        } else {//正常显示name，高亮部分无数据时显示name
            if (holder.nameText != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(item.getName());
            }
            // Super-scholar mode or hideInfo shows the avatar only.
            if (superScholarMode || hideInfo) {
                holder.nameText.setVisibility(View.GONE);
                holder.assistantBadge.setVisibility(View.GONE);
            } else {
                // The badge shows only when it is enabled and the item's type equals "assistant"
                // exactly; TextUtils.equals also accepts a null type.
                if (showAssistantTag && TextUtils.equals(item.getType(), "assistant")) {
                    holder.assistantBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.assistantBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // When clickable is false, teacher handling and reporting are skipped, but the external
        // listener below still fires.
        if (clickable) {

            BaseRoleInfo tag = (BaseRoleInfo) v.getTag();

            if (ToastUtils.handleTeacherClick(getContext(), tag) && reportOnSelect) {

                StatisticsUtils.report();

            }
        }

        // Called after the internal handling, and also when clickable is false.
        if (clickListener != null) {

            clickListener.onTeacherHeadClick();

        }

    }

    static class TeacherHeadImgHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView nameText;
        /**
         * Held as a plain View because only its visibility is changed.
         */
        View assistantBadge;

        public TeacherHeadImgHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(PocketResources.Id.img_teacher_head);
            nameText = (TextView) itemView.findViewById(PocketResources.Id.txt_teacher_name);
            assistantBadge = itemView.findViewById(PocketResources.Id.view_is_assistant_teacher);
        }
    }

    public interface HeadImgClickListener {
        void onTeacherHeadClick();
    }

}
