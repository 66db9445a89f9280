/*
 * Backs a ListView of recommended exercises. Each row shows the title, update date, question
 * count, knowledge-point count, progress and a cover image. Tapping either the row container or
 * its practice button resets the click flag in LearningResourceClickRecord, records the exercise
 * id with OperateRecord and opens PracticeIntroduceActivity for that exercise. Both clickable
 * views carry their row position as a tag, and the adapter itself is their single click listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PracticeAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Replaced by the constructor's list and held by reference. getCount reads its size directly,
     * so that list must be non-null.
     */
    List<RecExerciseInfo> exercises = new ArrayList<>();
    private Context context;
    /**
     * Shared between getView and bindView. getView points it at the current row's holder and
     * bindView writes through it, so bindView is valid only right after getView has set it.
     */
    private PracticeViewHolder holder;

    private DisplayImageOptions displayOptions;

    public PracticeAdapter(Context context, List<RecExerciseInfo> list) {
        this.context = context;
        exercises = list;

        // A blank placeholder is used during loading, for an empty URL and on failure. Images are
        // cached in memory and on disk and decoded as RGB_565, two bytes per pixel with no alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable2.img_blank_default)
                .showImageOnFail(AppResources.Drawable2.img_blank_default)
                .cacheOnDisk(true).showImageOnLoading(
                        AppResources.Drawable2.img_blank_default)
                .considerExifParams(true).bitmapConfig(
                        Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // On first use the row is inflated and every view is looked up once. The holder is kept as
        // the view's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout.paper_practice_item_layout, null);

            holder = new PracticeViewHolder();
            holder.preTitleText = (TextView) convertView.findViewById(AppResources.Id.txt_practice_item_pretitle);
            holder.titleText = (TextView) convertView.findViewById(AppResources.Id.txt_practice_item_title);
            holder.dateText = (TextView) convertView.findViewById(AppResources.Id.txt_practice_item_date);
            holder.statusText = (TextView) convertView.findViewById(AppResources.Id.txt_practice_item_status);
            holder.coverImage = (RoundedImageView) convertView.findViewById(AppResources.Id.practice_cover);
            holder.practiceButton = (TextView) convertView.findViewById(AppResources.Id.btn_practice);
            holder.containerView = convertView.findViewById(AppResources.Id.container);
            holder.dividerView = convertView.findViewById(AppResources.Id.item_divider);
            holder.knowledgePointText = (TextView) convertView.findViewById(AppResources.Id.txt_practice_item_point);

            convertView.setTag(holder);

        } else {
            holder = (PracticeViewHolder) convertView.getTag();
        }

        bindView(position);

        return convertView;
    }

    private void bindView(int position) {

        RecExerciseInfo exerciseInfo = exercises.get(position);

        if (!TextUtils.isEmpty(exerciseInfo.title)) {
            holder.titleText.setText(exerciseInfo.title);
        } else {
            holder.titleText.setText("");
        }
        if (!TextUtils.isEmpty(exerciseInfo.createTime)) {
            holder.dateText.setText(exerciseInfo.createTime + "更新");
        } else {
            holder.dateText.setText("");
        }
        // For a topicsCount of 12 this reads "试题数量：12道  ". The same count is the denominator of
        // the progress text below.
        String subTopicText = "试题数量：" + exerciseInfo.topicsCount + "道  ";
        if (!TextUtils.isEmpty(subTopicText)) {
            holder.preTitleText.setText(subTopicText);
        }

        holder.knowledgePointText.setText("  覆盖知识点：" + exerciseInfo.knowledgeCount + "个");
        // With a completedCount of 3 and a topicsCount of 12, the text is "练习进度：3/12".
        holder.statusText.setText("练习进度：" + exerciseInfo.completedCount + "/" + exerciseInfo.topicsCount);

        // Called on every bind, so a reused row's cover is replaced. A null or empty thumbnail
        // shows the blank placeholder from the options.
        ImageLoader.getInstance().displayImage(exerciseInfo.thumbnail, holder.coverImage, displayOptions);

        // Listeners are set on each bind, but always to this adapter. The position tags are what
        // tell the rows apart.
        holder.containerView.setOnClickListener(this);
        holder.practiceButton.setOnClickListener(this);
        holder.containerView.setTag(position);

        // GONE removes the divider and its space under the last row only. Reused rows get the
        // divider back.
        if (position == exercises.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.practiceButton.setTag(position);
    }

    class PracticeViewHolder {
        public TextView titleText;
        public TextView preTitleText;
        public TextView dateText;
        public TextView statusText;
        public TextView practiceButton;
        public TextView knowledgePointText;
        public RoundedImageView coverImage;
        public View containerView;
        public View dividerView;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.container || v.getId() == AppResources.Id.btn_practice) {
            // The tag holds the position from the last bind, which is the row currently on screen.
            // It is unboxed from an Integer.
            int position = (Integer) v.getTag();
            LearningResourceClickRecord.resetClickFlag();
            OperateRecord.record(exercises.get(position).exerciseId);
            PracticeIntroduceActivity.start(context,exercises.get(position));
        }
    }


}
