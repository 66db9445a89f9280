/*
 * Lists the user's own submissions with date, cover image, exam type, thanked teachers, review
 * status and an optional reply. Tapping a row opens PocketHisSuperScholarDetailActivity for the
 * item that bindItem stored in the row's tag. Every row holder owns a horizontal RecyclerView with
 * its own TeacherHeadImgAdapter, and binding only swaps that adapter's teacher list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySuperScholarAdapter extends VHBaseAdapter<SuperScholarInfo, MySuperScholarAdapter.SuperScholarViewHolder>
        implements View.OnClickListener {

    /**
     * Shown while the cover loads and used directly when a submission has no images.
     */
    private static final int defaultImageRes = PocketResources.DrawableRes2.p_loading_default_img;

    /**
     * Read once from str_short_date_format in the constructor and applied to every row's creation
     * time.
     */
    private String dateFormat;
    private DisplayImageOptions imageOptions;

    public MySuperScholarAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_super_scholar);
        this.imageOptions = ImageLoader2.createOptions(defaultImageRes, true, true);
        this.dateFormat = context.getResources().getString(PocketResources.StringRes.str_short_date_format);
    }

    @Override
    protected void initViewHolder(SuperScholarViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(SuperScholarViewHolder holder, SuperScholarInfo item, int position) {
        holder.itemView.setTag(item);

        SuperScholarInfo.TopStuContentBean content = item.getTopStuContent();
        holder.dateView.setText(DateTimeUtils.formatDate(item.getCreateTime(), this.dateFormat));

        // The cover is the first image. Exam type and teacher strip are filled only when there is
        // content with at least one image.
        if (content != null && !ListUtils.isEmpty(content.getImgs())) {
            ImageLoader.getInstance().displayImage(content.getImgs().get(0),
                    holder.coverImage, this.imageOptions);

            if (!ListUtils.isEmpty(content.getAchievementTypes()))
                holder.examView.setText(content.getAchievementTypes().get(0));
            else
                holder.examView.setText("");

            // With no teachers the thank strip is INVISIBLE rather than GONE, so it still takes up
            // its space.
            if (ListUtils.isEmpty(content.getTeachers())) {
                holder.thankContainer.setVisibility(View.INVISIBLE);
            } else {
                holder.thankContainer.setVisibility(View.VISIBLE);
                holder.teacherAdapter.setLectures(content.getTeachers());
                holder.teacherAdapter.notifyDataSetChanged();
            }
        } else {
            DefaultImageLoader.displayDefault(getContext(), holder.coverImage, defaultImageRes);
            holder.examView.setText("");
            holder.thankContainer.setVisibility(View.INVISIBLE);
        }

        bindReply(holder, item);

        // The status text, selected and enabled states select the label's look for each review
        // state. Values other than 0, 1 and 2 leave the label as it was.
        switch (item.getProcessStatus()) {
            case PocketConstants.PENDING_STATUS: // pending
                holder.statusView.setText(PocketResources.StringRes.str_p_pending);
                holder.statusView.setSelected(true);
                holder.statusView.setEnabled(true);
                break;

            case PocketConstants.AUDIT_THROUGH: // approved
                holder.statusView.setText(PocketResources.StringRes.str_p_audit_through);
                holder.statusView.setEnabled(false);
                break;

            case PocketConstants.AUDIT_NOT_APPROVED: // not approved
                holder.statusView.setText(PocketResources.StringRes.str_p_audit_not_approved);
                holder.statusView.setSelected(false);
                holder.statusView.setEnabled(true);
                break;
        }
    }

    /**
     * Shows the reply block only when there is a reply whose trimmed content is not empty;
     * otherwise the block is GONE.
     */
    private void bindReply(SuperScholarViewHolder holder, SuperScholarInfo item) {
        SuperScholarInfo.ReplyBean replyBean = item.getReply();

        if (replyBean != null) {
            String reply = replyBean.getContent().trim();

            if (!TextUtils.isEmpty(reply)) {
                String prefix = getContext().getString(PocketResources.StringRes.str_p_super_scholar_reply);
                SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
                // The prefix goes on its own line above the reply. Example: a prefix of length 4
                // gets the subject color over range 0 to 4, and the reply text keeps the default
                // color.
                builder.append("\n").append(reply);

                builder.setSpan(new ForegroundColorSpan(getContext().getResources()
                                .getColor(PocketResources.Color2.subject_color)), 0, prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.replyView.setText(builder);
                holder.replyContainer.setVisibility(View.VISIBLE);
                return;
            }
        }

        holder.replyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        SuperScholarInfo info = (SuperScholarInfo) v.getTag();
        // The tag holds the SuperScholarInfo that bindItem last bound to this row.
        PocketHisSuperScholarDetailActivity.start(getContext(), info);
    }

    static class SuperScholarViewHolder extends VHBaseAdapter.AdapterViewHolder {

        ImageView coverImage;
        TextView dateView;
        TextView examView;
        TextView statusView;
        TextView replyView;
        View thankContainer;
        View replyContainer;
        RecyclerView teacherList;
        TeacherHeadImgAdapter teacherAdapter;

        public SuperScholarViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(PocketResources.Id.txt_time);
            coverImage = (ImageView) view.findViewById(PocketResources.Id.img_super_scholar);
            examView = (TextView) view.findViewById(PocketResources.Id.txt_exam);
            teacherList = (RecyclerView) view.findViewById(PocketResources.Id.rec_teacher_info);
            statusView = (TextView) view.findViewById(PocketResources.Id.txt_status);
            thankContainer = view.findViewById(PocketResources.Id.v_thank_teacher_container);
            // The teacher strip is set up once per holder, scrolling horizontally with its adapter
            // in super-scholar mode; bindItem only replaces its data.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.teacherList.setLayoutManager(layoutManager);
            teacherAdapter = new TeacherHeadImgAdapter(view.getContext());
            teacherAdapter.setSuperScholarMode(true);
            this.teacherList.setAdapter(teacherAdapter);
            replyContainer = view.findViewById(PocketResources.Id.ll_reply_container);
            replyView = (TextView) view.findViewById(PocketResources.Id.txt_reply);
        }
    }
}
