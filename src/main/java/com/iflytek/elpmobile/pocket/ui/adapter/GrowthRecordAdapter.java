/*
 * Shows a growth ranking list. Each UserGrowUpRank row gets an avatar loaded through the universal
 * image loader, a name, a lesson count, a province and phase line, and a rank shown as a medal or
 * as text. The current user is found by comparing ids with UserManager and always gets text in the
 * highlight colour. Other users ranked three or better get a medal. Every branch sets both rank
 * views' visibility and the text colours, because list rows are recycled and would otherwise keep
 * an earlier row's state.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.UserGrowUpRank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GrowthRecordAdapter extends VHBaseAdapter<UserGrowUpRank, GrowthRecordAdapter.GrowthRecordHolder> {

    /**
     * Medal drawables in rank order; the binding code turns a rank into an index by subtracting
     * one.
     */
    private static final int[] MEDAL_RES_IDS = {
            PocketResources.DrawableRes2.p_medal_first,
            PocketResources.DrawableRes2.p_medal_second,
            PocketResources.DrawableRes2.p_medal_third
    };

    /**
     * Built once in the constructor and shared by every avatar load in this adapter.
     */
    private DisplayImageOptions displayOptions;

    public GrowthRecordAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_growth_record);
        displayOptions = ImageLoader2.createOptions(
                PocketConstants.DEFAULT_HEAD_IMG_RES_ID,
                true,
                true);
    }

    @Override
    protected void bindItem(GrowthRecordHolder holder, UserGrowUpRank item, int position) {
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, displayOptions);
        holder.userName.setText(item.getUserName());
        holder.lessonCountText.setText(String.valueOf(item.getLessionCount()));
        // Null or empty parts become "" so that the line never shows "null"; a missing phase
        // leaves a trailing space, e.g. "Anhui ".
        String provinceName = TextUtils.isEmpty(item.getProvinceName()) ? "" : item.getProvinceName();
        String phaseName = TextUtils.isEmpty(item.getPhaseName()) ? "" : item.getPhaseName();
        holder.areaText.setText(String.format("%s %s", provinceName, phaseName));

        int ranking = item.getRank();
        // TextUtils.equals treats two null ids as equal, so a row with no user id matches when
        // UserManager also has none.
        boolean isMe = TextUtils.equals(item.getUserId(),
                UserManager.getInstance().getUserId());
        // The current user never gets a medal, even when ranked in the top three; e.g. another
        // user at rank 2 gets MEDAL_RES_IDS[1], and rank 5 falls through to the text branch.
        if (ranking <= 3 && !isMe) {
            holder.userName.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject_black_color));
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            // Top three get a medal; ranks of 1 or less use the first one
            int index = ranking > 1 ? ranking - 1 : 0;
            holder.rankIcon.setImageResource(MEDAL_RES_IDS[index]);

        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
            // The current user's rank text is the str_p_i string resource instead of a number,
            // shown in the highlight colour like the name.
            if (isMe) {
                holder.userName.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                holder.rankText.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject2_color));
                holder.rankText.setText(PocketResources.StringRes.str_p_i);
            } else {
                holder.userName.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject_black_color));
                holder.rankText.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject_black_color));
                holder.rankText.setText(String.valueOf(ranking));
            }
        }
    }

    /**
     * Finds every row view once, when the holder is made, so that binding needs no further
     * lookups.
     */
    static class GrowthRecordHolder extends AdapterViewHolder {

        ImageView rankIcon;
        TextView rankText;
        ImageView avatar;
        TextView userName;
        TextView areaText;
        TextView lessonCountText;

        public GrowthRecordHolder(View view) {
            super(view);
            rankIcon = (ImageView) view.findViewById(PocketResources.Id.img_ranking);
            rankText = (TextView) view.findViewById(PocketResources.Id.txt_ranking);
            avatar = (ImageView) view.findViewById(PocketResources.Id.img_head);
            userName = (TextView) view.findViewById(PocketResources.Id.txt_name);
            areaText = (TextView) view.findViewById(PocketResources.Id.txt_area_des);
            lessonCountText = (TextView) view.findViewById(PocketResources.Id.txt_lesson_count);
        }
    }
}
