/*
 * Shows a dialogue as chat bubbles, one row per EnglishDramaModel, with player lines and other
 * lines on opposite sides. getItemViewType decides each row's side from the model's player flag
 * and playerOnRight, onCreateViewHolder inflates the matching left or right layout, and
 * onBindViewHolder styles the bubble: player lines get the user's avatar and a blue bubble, other
 * lines a fixed avatar and a grey bubble. Only the last row, when it is not the player's, shows
 * the sound icon with its animation running and dark text.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.model.EnglishDramaModel;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.List;

public class EnglishDramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EnglishDramaModel> dramaItems;
    /**
     * View types returned by getItemViewType and used by onCreateViewHolder to pick the left or
     * right layout.
     */
    private final static int TYPE_LEFT = 0;
    private final static int TYPE_RIGHT = 1;

    /**
     * Starts true, so player lines begin on the right; flipped by togglePlayerSide.
     */
    private boolean playerOnRight = true;

    public List<EnglishDramaModel> getDramaItems() {
        return dramaItems;
    }

    public EnglishDramaAdapter(List<EnglishDramaModel> dramaItems) {
        this.dramaItems = dramaItems;
    }

    @Override
    public int getItemCount() {
        return dramaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Right when the player flag matches playerOnRight: with playerOnRight true, player lines
        // go right and others left; after a toggle, player lines go left and others right.
        return (playerOnRight && dramaItems.get(position).isPlayerRole())
                || (!playerOnRight && !dramaItems.get(position).isPlayerRole()) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            // A null parent drops the layout root's params, so full-width, wrap-height params are
            // set after inflating; the right branch does the same.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.stu_item_english_drama_left, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(params);
            return new LeftViewHolder(inflate);
        } else if (viewType == TYPE_RIGHT) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.stu_item_english_drama_right, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(params);
            return new RightViewHolder(inflate);

        }

        // Reached only for a type other than the two getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The left and right branches differ only in holder type and tail drawable; a change to
        // one usually needs the same change in the other.
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder viewHolder = (LeftViewHolder) holder;
            EnglishDramaModel model = dramaItems.get(position);
            if (model.isPlayerRole()) {
                // The user's avatar comes from UserManager, with the same default avatar drawable
                // passed in both remaining slots.
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage()
                        , AppResources.Drawable2.stu_english_drama_chang_avatar
                        , AppResources.Drawable2.stu_english_drama_chang_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(AppResources.BackgroundResources.stu_english_drama_item_blue_bg);
                viewHolder.iv_tail.setBackgroundResource(AppResources.Drawable2.stu_english_drama_tail_left_blue);
                viewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                // A recycled holder may still run the animation from an earlier last row, so it is
                // stopped for player lines.
                if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                    viewHolder.animation.stop();
                }
            } else {

                ImgLoader.INSTANCE.loadCircleImage(AppResources.Drawable2.stu_english_drama_ai_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(AppResources.BackgroundResources.stu_english_drama_item_gray_bg);
                viewHolder.iv_tail.setBackgroundResource(AppResources.Drawable2.stu_english_drama_tail_left_white);
                viewHolder.tv_content.setText(model.getSentence());
                // Only the newest row gets dark text, a visible sound icon and a running
                // animation; older lines turn light grey and stop it, so appending a line needs
                // the previous last row rebound as well.
                if (position == dramaItems.size() - 1) {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    viewHolder.iv_sound.setVisibility(View.VISIBLE);
                    if (viewHolder.animation != null && !viewHolder.animation.isRunning()) {
                        viewHolder.animation.start();
                    }

                } else {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                        viewHolder.animation.stop();
                    }
                }
            }
            // Name and sentence are set for both player and other lines, after the styling.
            viewHolder.tv_name.setText(model.getRole());
            viewHolder.tv_content.setText(model.getSentence());
        } else if (holder instanceof RightViewHolder) {
            // Mirror of the left branch with right-side tails.
            RightViewHolder viewHolder = (RightViewHolder) holder;
            EnglishDramaModel model = dramaItems.get(position);
            if (model.isPlayerRole()) {
                ImgLoader.INSTANCE.loadCircleImage(UserManager.INSTANCE.getImage()
                        , AppResources.Drawable2.stu_english_drama_chang_avatar
                        , AppResources.Drawable2.stu_english_drama_chang_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(AppResources.BackgroundResources.stu_english_drama_item_blue_bg);
                viewHolder.iv_tail.setBackgroundResource(AppResources.Drawable2.stu_english_drama_tail_right_blue);
                viewHolder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                    viewHolder.animation.stop();
                }
            } else {
                ImgLoader.INSTANCE.loadCircleImage(AppResources.Drawable2.stu_english_drama_ai_avatar, viewHolder.iv_header);
                viewHolder.tv_content.setBackgroundResource(AppResources.BackgroundResources.stu_english_drama_item_gray_bg);
                viewHolder.iv_tail.setBackgroundResource(AppResources.Drawable2.stu_english_drama_tail_right_white);
                // Same last-row rule as the left side: for 5 rows only position 4 can animate.
                if (position == dramaItems.size() - 1) {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
                    viewHolder.iv_sound.setVisibility(View.VISIBLE);
                    if (viewHolder.animation != null && !viewHolder.animation.isRunning()) {
                        viewHolder.animation.start();
                    }
                } else {
                    viewHolder.tv_content.setTextColor(Color.parseColor("#A7B2BC"));
                    viewHolder.iv_sound.setVisibility(View.INVISIBLE);
                    if (viewHolder.animation != null && viewHolder.animation.isRunning()) {
                        viewHolder.animation.stop();
                    }
                }

            }
            viewHolder.tv_name.setText(model.getRole());
            viewHolder.tv_content.setText(model.getSentence());
        }
    }

    /**
     * Only flips the flag; rows move sides once the caller makes the RecyclerView rebind them,
     * because view types are read again only then.
     */
    public void togglePlayerSide() {
        playerOnRight = !playerOnRight;
    }

    /**
     * Caches child views; animation is the sound icon's background cast to AnimationDrawable, read
     * once here.
     */
    private class RightViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;
        AnimationDrawable animation;

        private RightViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(AppResources.id.iv_header);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            iv_sound = itemView.findViewById(AppResources.id.iv_sound);
            // Null when the icon has no background, which is why every use in binding checks for
            // null first.
            animation = (AnimationDrawable) iv_sound.getBackground();
            tv_content = itemView.findViewById(AppResources.id.tv_content);
            iv_tail = itemView.findViewById(AppResources.id.iv_tail);
        }

    }

    /**
     * Same fields as RightViewHolder, filled from the left layout.
     */
    private class LeftViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_header;
        TextView tv_name;
        ImageView iv_sound;
        TextView tv_content;
        ImageView iv_tail;
        AnimationDrawable animation;

        private LeftViewHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(AppResources.id.iv_header);
            tv_name = itemView.findViewById(AppResources.id.tv_name);
            iv_sound = itemView.findViewById(AppResources.id.iv_sound);
            // Read once per holder, so the same animation object is started and stopped across
            // rebinds.
            animation = (AnimationDrawable) iv_sound.getBackground();
            tv_content = itemView.findViewById(AppResources.id.tv_content);
            iv_tail = itemView.findViewById(AppResources.id.iv_tail);
        }
    }
}
