/*
 * Lists top-student entries, each showing a cover image, user name, time, grade and first
 * achievement type. bindData tags both the row and its "see course" text with the same item. A
 * single onClick handler tells the two apart by view id: the text opens that user's course list by
 * user id, and a click anywhere else on the row opens the detail screen with the whole item. Click
 * listeners are attached once in initViewHolder, so a rebind only swaps tags and text.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketHisCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 学霸榜列表Adapter
 */
public class SuperScholarAdapter extends VHBaseAdapter<SuperScholarInfo, SuperScholarAdapter.SuperScholarHolder> implements View.OnClickListener {

    /**
     * Placeholder image resource passed to the display options used for cover images.
     */
    private static final int defaultImgResId = PocketResources.DrawableRes2.p_loading_default_img;

    private DisplayImageOptions imageOptions;

    public SuperScholarAdapter(Context mContext) {
        super(mContext);
        setLayoutId(PocketResources.Layout.item_pocket_super_scholar);
        imageOptions = ImageLoader2.createOptions(defaultImgResId, true, true);
    }

    @Override
    protected void initViewHolder(SuperScholarHolder holder, int position) {

        // One listener serves both views; onClick uses getId to route the click.
        holder.itemView.setOnClickListener(this);
        holder.seeCourseText.setOnClickListener(this);
    }

    @Override
    protected void bindItem(SuperScholarHolder holder, SuperScholarInfo item, int position) {

        // Both views carry the item because onClick reads the tag from whichever view was clicked.
        holder.itemView.setTag(item);
        holder.seeCourseText.setTag(item);

        SuperScholarInfo.TopStuContentBean topStuContent = item.getTopStuContent();
        // If topStuContent is missing, or its image or achievement list is empty, the cover and
        // exam views keep the placeholder image and empty text set here.
        ImageLoader.getInstance().cancelDisplayTask(holder.coverImg);
        holder.coverImg.setImageResource(defaultImgResId);
        holder.examText.setText("");
        if (topStuContent != null) {
            if (!ListUtils.isEmpty(topStuContent.getImgs())) {
                // Only the first image is shown; the list element is cast to String before it goes
                // to the loader.
                ImageLoader.getInstance().displayImage(topStuContent.getImgs().get(0), holder.coverImg, imageOptions);
            }
            if (!ListUtils.isEmpty(topStuContent.getAchievementTypes())) {
                holder.examText.setText((CharSequence) topStuContent.getAchievementTypes().get(0));
            }
        }

        holder.userNameText.setText(item.getUserName());
        holder.timeText.setText(item.getTimeDisplay());
        holder.gradeText.setText(item.getDisplayName());

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Every view that has this listener was tagged in bindData, so the cast here matches the
        // bound item.
        SuperScholarInfo superScholarInfo = (SuperScholarInfo) v.getTag();

        if (PocketResources.Id.txt_see_ta_course == id) {

            // 查看Ta的课程
            PocketHisCourseListActivity.start(getContext(), superScholarInfo.getUserId());

        } else {

            // 查看Ta的学霸榜
            PocketHisSuperScholarDetailActivity.start(getContext(), superScholarInfo);

        }
    }

    static class SuperScholarHolder extends VHBaseAdapter.AdapterViewHolder {

        ImageView coverImg;
        TextView userNameText;
        TextView gradeText;
        TextView timeText;
        TextView examText;
        TextView seeCourseText;

        public SuperScholarHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView) itemView.findViewById(PocketResources.Id.img_super_scholar);
            userNameText = (TextView) itemView.findViewById(PocketResources.Id.txt_name);
            gradeText = (TextView) itemView.findViewById(PocketResources.Id.txt_grade);
            timeText = (TextView) itemView.findViewById(PocketResources.Id.txt_time);
            examText = (TextView) itemView.findViewById(PocketResources.Id.txt_exam);
            seeCourseText = (TextView) itemView.findViewById(PocketResources.Id.txt_see_ta_course);
        }
    }
}
