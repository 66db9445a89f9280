/*
 * Binds a list of EnglishChapterModel sentences to rows of a RecyclerView, one row type per
 * sentence. Each bind picks a look from the model's state: waiting rows are plain grey text, while
 * other rows show the state bar with a play, record or finish icon, and finished rows add a grade
 * tag and red marks on words. The sentence text scrolls inside its row, so a touch listener keeps
 * the list from stealing the drag. Clicks on the play icon go to an ItemVoiceListener set by the
 * owner, which receives the model's audio URL list.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterActivity;
import com.iflytek.app_student.modules.speech_homework.model.EnglishChapterModel;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

public class EnglishChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; a caller that changes it through getChapters must notify the
     * adapter itself, as no method here does.
     */
    private List<EnglishChapterModel> chapters;

    public List<EnglishChapterModel> getChapters() {
        return chapters;
    }

    /**
     * May stay null; the play click checks for that and then does nothing.
     */
    private EnglishChapterActivity.ItemVoiceListener voiceClickListener;

    public void setVoiceClickListener(EnglishChapterActivity.ItemVoiceListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public EnglishChapterAdapter(List<EnglishChapterModel> chapters) {
        this.chapters = chapters;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout root's own params, so full-width,
        // wrap-height params are set by hand.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.stu_item_english_chapter, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(params);


        return new ChapterViewHolder(inflate);
    }

    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder always returns a ChapterViewHolder.
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        EnglishChapterModel model = chapters.get(position);
        viewHolder.tv_content.setText(model.getSentence());
        viewHolder.tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Recycled holders keep their old scroll offset, so the text is scrolled back to the top
        // on every bind.
        viewHolder.tv_content.scrollTo(0, 0);
        // Returning false after each step lets the TextView still handle the event and scroll
        // itself; the parent is only told to hold off while the finger is down or moving and is
        // released on lift.
        viewHolder.tv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //通知父控件不要干扰
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //通知父控件不要干扰
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //允许父控件重新拦截
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Waiting rows show the divider, no background and no state bar; the other states reset
        // every view they use, since a recycled holder may carry another state's settings.
        if (model.isWaiting()) {
            viewHolder.view_divider.setVisibility(View.VISIBLE);
            viewHolder.ll_main.setBackgroundColor(0);
            viewHolder.ll_state.setVisibility(View.GONE);
            viewHolder.tv_content.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.view_divider.setVisibility(View.GONE);
            viewHolder.ll_main.setBackgroundResource(AppResources.BackgroundResources.stu_shape_english_chapter_item_bg_current);
            viewHolder.ll_state.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setTextColor(Color.parseColor("#333333"));
            if (model.isStateNormal()) {
                viewHolder.iv_state_play.setVisibility(View.VISIBLE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("点击播放示范音");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);

            } else if (model.isStatePlaying()) {
                viewHolder.iv_state_play.setVisibility(View.VISIBLE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("示范音朗读中...");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);

            } else if (model.isSpeaking()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.VISIBLE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("录音中...");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isEvaluating()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.VISIBLE);
                viewHolder.iv_state_finish.setVisibility(View.GONE);
                viewHolder.tv_state.setText("正在评测");
                viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            } else if (model.isResult()) {
                viewHolder.iv_state_play.setVisibility(View.GONE);
                viewHolder.iv_state_record.setVisibility(View.GONE);
                viewHolder.iv_state_finish.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已完成");
                viewHolder.tv_comment.setVisibility(View.VISIBLE);

                // Grade tag by score: 95 or 90 gives 优秀 with level1, 85 gives 良好 with level2, but
                // exactly 80 fails the strict test and falls to 合格 with level3, as does 60; 59
                // gives 待合格 with level4.
                if (model.getScore() >= 90) {
                    viewHolder.tv_comment.setText("优秀");
                    viewHolder.tv_comment.setBackgroundResource(AppResources.BackgroundResources.stu_english_chapter_tag_level1);
                } else if (model.getScore() > 80) {
                    viewHolder.tv_comment.setText("良好");
                    viewHolder.tv_comment.setBackgroundResource(AppResources.BackgroundResources.stu_english_chapter_tag_level2);
                } else if (model.getScore() >= 60) {
                    viewHolder.tv_comment.setText("合格");
                    viewHolder.tv_comment.setBackgroundResource(AppResources.BackgroundResources.stu_english_chapter_tag_level3);
                } else {
                    viewHolder.tv_comment.setText("待合格");
                    viewHolder.tv_comment.setBackgroundResource(AppResources.BackgroundResources.stu_english_chapter_tag_level4);
                }
                // Only when a per-word state string exists is the plain text replaced by a spanned
                // copy; otherwise the sentence set above stays uncolored.
                if (!StringUtils.isEmpty(model.getSentenceState())) {
                    // Splitting on single spaces keeps each word's offset in the sentence: start
                    // advances by the word length plus one space, and doubled spaces yield empty
                    // tokens that still advance it by one.
                    String[] split = model.getSentence().split(" ");
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(model.getSentence());
                    int start = 0;
                    // highlight every word whose state is not '0' (or has no state)
                    for (int i = 0; i < split.length; i++) {
                        if (i > model.getSentenceState().length() - 1 || model.getSentenceState().charAt(i) != '0') {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5050")), start, start + split[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start += split[i].length() + 1;
                    }

                    viewHolder.tv_content.setText(spannableStringBuilder);

                }

            }
            // Registered only for non-waiting rows; the click sends this row's audio URL list to
            // the listener read at click time, so a listener set after binding still receives it.
            viewHolder.iv_state_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceClickListener != null) {
                        voiceClickListener.onItemVoiceClick(model.getAudioUrlList());
                    }
                }
            });
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Caches the row's child views once per holder so binding does not look them up again.
     */
    private class ChapterViewHolder extends RecyclerView.ViewHolder {
        View view_divider;
        LinearLayout ll_main;
        LinearLayout ll_state;
        ImageView iv_state_play;
        ImageView iv_state_record;
        ImageView iv_state_finish;
        TextView tv_state;
        TextView tv_comment;
        TextView tv_content;

        private ChapterViewHolder(View itemView) {
            super(itemView);
            view_divider = itemView.findViewById(AppResources.id.view_divider);
            ll_main = itemView.findViewById(AppResources.id.ll_main);
            ll_state = itemView.findViewById(AppResources.id.ll_state);
            iv_state_play = itemView.findViewById(AppResources.id.iv_state_play);
            iv_state_record = itemView.findViewById(AppResources.id.iv_state_record);
            iv_state_finish = itemView.findViewById(AppResources.id.iv_state_finish);
            tv_state = itemView.findViewById(AppResources.id.tv_state);
            tv_comment = itemView.findViewById(AppResources.id.tv_comment);
            tv_content = itemView.findViewById(AppResources.id.tv_content);
        }

    }
}
