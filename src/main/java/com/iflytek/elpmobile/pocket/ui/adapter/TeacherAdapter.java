/*
 * Binds HotTeacher entries to RecyclerView rows showing an avatar and a name, and opens a
 * teacher's external link in WebDetailActivity when the avatar is tapped. The adapter itself is
 * the click listener for every avatar. bindHolder stores the row position as the avatar's tag, and
 * onClick reads it back to find the teacher.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;

import java.util.List;

/**
 * 优秀老师adapter
 */
public class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<HotTeacher> teachers;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeacherAdapter(Context mContext, List<HotTeacher> mTeachers) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        teachers = mTeachers;
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row proper layout
        // parameters and leaves attaching to RecyclerView.
        View convertView = inflater.inflate(PocketResources.Layout.adapter_hot_teacher_item, parent, false);
        TeacherViewHolder holder = new TeacherViewHolder(convertView);
        return holder;
    }

    public void bindHolder(TeacherViewHolder holder, int position) {
        HotTeacher teacher = teachers.get(position);
        holder.nameText.setText(teacher.getName());
        // The subject text is always cleared, so a recycled row never shows old text.
        holder.subjectText.setText("");
        holder.avatarImage.setOnClickListener(this);
        // The boxed position is unboxed again in onClick. It is refreshed on each bind, so it
        // always matches the current row.
        holder.avatarImage.setTag(position);
        ImageLoader2.displayImage(teacher.getAvatar(), holder.avatarImage, ImageLoader2.createOptions(PocketResources.DrawableRes2.pic_pocket_default));
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView subjectText;
        ImageView avatarImage;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(PocketResources.Id.iv_teacher_icon);
            nameText = (TextView) itemView.findViewById(PocketResources.Id.tv_teacher_name);
            subjectText = (TextView) itemView.findViewById(PocketResources.Id.tv_teacher_subject);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list.
        return teachers != null && teachers.size() != 0 ? teachers.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // A teacher without an external link ignores the tap. A null teachers list is checked
        // before the tagged position is looked up.
        if (teachers != null && !TextUtils.isEmpty(teachers.get(pos).getExternalLink())) {
            String url = teachers.get(pos).getExternalLink();
            String title = teachers.get(pos).getTitle();
            WebDetailActivity.launch(context, url, title);
        }
    }
}
