/*
 * Shows a per-word practice report in a RecyclerView, one row per word, with a section for each of
 * five question kinds: read, listen, English to Chinese, Chinese to English, and spelling.
 * onCreateViewHolder inflates a row and wraps it in WordViewHolder, and onBindViewHolder fills it
 * from the list entry at that position. Each section can be hidden by one of the show flags,
 * hidden while keeping its space when the word has no result for it, or shown with the result. The
 * flags, the list and the audio listener are plain fields that are only read on the next bind, so
 * callers must refresh the adapter themselves after changing them.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;

import java.util.List;

/**
 * The adapter is declared with the raw RecyclerView.ViewHolder type, so the create and bind
 * overrides cast to and from WordViewHolder themselves.
 */
public class LocalWordsReportAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LocalEnglishReportWordModel> words;

    //各类型题目的显示标志位
    private boolean showRead = true;
    /**
     * Each flag defaults to true; false removes that section from every row with GONE, whatever
     * the word's data.
     */
    private boolean showListen = true;
    private boolean showEnToCh = true;
    private boolean showChToEn = true;
    private boolean showSpell = true;

    private OnAudioClickListener listener;

    public LocalWordsReportAdapter(Context context, List<LocalEnglishReportWordModel> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * Only swaps the context and list references and never calls notifyDataSetChanged, so rows
     * already on screen keep their old content until the caller notifies.
     */
    public void updateData(Context context, List<LocalEnglishReportWordModel> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createWordViewHolder(viewGroup, i);
    }

    /**
     * Inflates with the stored context rather than the parent's, passing the parent only for
     * layout params and attachToRoot false, since RecyclerView attaches the row itself.
     */
    public WordViewHolder createWordViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.stu_local_words_report_item, viewGroup, false);
        WordViewHolder holder = new WordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((WordViewHolder) viewHolder, i);
    }

    /**
     * Every branch sets visibility explicitly, because a recycled holder still carries the
     * visibility, text and icons of the word it showed before.
     */
    public void bindViewHolder(WordViewHolder holder, int position) {

        LocalEnglishReportWordModel word = words.get(position);
        holder.tvWord.setText(word.getContent());

        //读词UI
        if (!showRead) {
            // GONE frees the column's space, while INVISIBLE below keeps it, so columns stay
            // aligned across rows where only some words have this result.
            holder.ll_read.setVisibility(View.GONE);
        } else if (word.getReadBean() == null) {
            holder.ll_read.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_read.setVisibility(View.VISIBLE);
            //音频
            if (TextUtils.isEmpty(word.getReadBean().getLocalAudioUrl())) {
                // The speaker icon appears only when a local recording path is set; an empty or
                // null path hides it but still leaves the score text visible.
                holder.ivAudio.setVisibility(View.INVISIBLE);
            } else {
                holder.ivAudio.setVisibility(View.VISIBLE);
            }
            //按得分显示评价
            int star = word.getReadBean().getScore();
            // Score bands: below 60 is unqualified, 60 to 80 qualified, 81 to 89 good, 90 to 100
            // excellent; for example 85 fails the first two tests and shows good. A score above
            // 100 matches no band, so the status keeps whatever text the recycled row had.
            if (star < 60) {
                holder.tvStatus.setText(R.string.stu_unqualified);
            } else if (star <= 80) {
                holder.tvStatus.setText(R.string.stu_qualified);
            } else if (star < 90) {
                holder.tvStatus.setText(R.string.stu_good);
            } else if (star <= 100) {
                holder.tvStatus.setText(R.string.stu_excellent);
            }
            //播放音频
            holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Hands the caller the bound position, the icon view and the read result,
                        // so the caller can play the recording and animate that exact icon;
                        // nothing happens until setAudioClickListener has been called.
                        listener.clickExampleAudio(position, holder.ivAudio, word.getReadBean());
                    }
                }
            });
        }
        //听词UI
        if (!showListen) {
            holder.ll_listen.setVisibility(View.GONE);
        } else if (word.getListenBean() == null) {
            holder.ll_listen.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_listen.setVisibility(View.VISIBLE);
            // Only a score of exactly 100 counts as right; any other value, such as 99 or 0, shows
            // the error icon.
            if (word.getListenBean().getScore() == 100) {
                holder.ivListener.setImageResource(R.drawable.stu_icon_right);
            } else {
                holder.ivListener.setImageResource(R.drawable.stu_icon_error);
            }
        }
        //英译汉UI
        if (!showEnToCh) {
            holder.ll_en2ch.setVisibility(View.GONE);
        } else if (word.getEnglishChineseBean() == null) {
            holder.ll_en2ch.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_en2ch.setVisibility(View.VISIBLE);
            if (word.getEnglishChineseBean().getScore() == 100) {
                holder.ivEn2cn.setImageResource(R.drawable.stu_icon_right);
            } else {
                holder.ivEn2cn.setImageResource(R.drawable.stu_icon_error);
            }
        }
        //汉译英UI
        if (!showChToEn) {
            holder.ll_ch2en.setVisibility(View.GONE);
        } else if (word.getChineseEnglishBean() == null) {
            holder.ll_ch2en.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_ch2en.setVisibility(View.VISIBLE);
            if (word.getChineseEnglishBean().getScore() == 100) {
                holder.ivCn2en.setImageResource(R.drawable.stu_icon_right);
            } else {
                holder.ivCn2en.setImageResource(R.drawable.stu_icon_error);
            }
        }
        //辨音拼词UI
        if (!showSpell) {
            holder.ll_spell.setVisibility(View.GONE);
        } else if (word.getSpellBean() == null) {
            holder.ll_spell.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_spell.setVisibility(View.VISIBLE);
            if (word.getSpellBean().getScore() == 100) {
                holder.ivSpell.setImageResource(R.drawable.stu_icon_right);
            } else {
                holder.ivSpell.setImageResource(R.drawable.stu_icon_error);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives;
        // bindViewHolder still needs a non-null list.
        return words == null ? 0 : words.size();
    }

    /**
     * Caches the row's child views once, so binding never repeats the findViewById lookups.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        //五种题型的布局
        private LinearLayout ll_read, ll_listen, ll_en2ch, ll_ch2en, ll_spell;
        //单词
        private final TextView tvWord;
        //状态
        private final TextView tvStatus;
        //示例音频显示
        private final ImageView ivAudio;

        //听词ICON
        private final ImageView ivListener;
        //英译汉
        private final ImageView ivEn2cn;
        //汉译英
        private final ImageView ivCn2en;
        //辨音拼词
        private final ImageView ivSpell;


        public WordViewHolder(View view) {
            super(view);
            ll_read = (LinearLayout) view.findViewById(R.id.ll_read);
            ll_listen = (LinearLayout) view.findViewById(R.id.ll_listen);
            ll_en2ch = (LinearLayout) view.findViewById(R.id.ll_en2ch);
            ll_ch2en = (LinearLayout) view.findViewById(R.id.ll_ch2en);
            ll_spell = (LinearLayout) view.findViewById(R.id.ll_spell);
            tvWord = (TextView) view.findViewById(R.id.tv_word);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            ivAudio = (ImageView) view.findViewById(R.id.iv_audio);
            ivListener = (ImageView) view.findViewById(R.id.iv_listener);
            ivEn2cn = (ImageView) view.findViewById(R.id.iv_en2cn);
            ivCn2en = (ImageView) view.findViewById(R.id.iv_cn2en);
            ivSpell = (ImageView) view.findViewById(R.id.iv_spell);
        }
    }


    /**
     * A null listener turns audio clicks into no-ops, because the click handler checks for null at
     * click time.
     */
    public void setAudioClickListener(OnAudioClickListener listener) {
        this.listener = listener;
    }

    /**
     * The ImageView is passed so the receiver can change the clicked speaker icon, for example
     * while playback runs.
     */
    public interface OnAudioClickListener {
        void clickExampleAudio(int position, ImageView iv_audio, AppQuestionDTOBean questionDTOBean);
    }

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public void setShowListen(boolean showListen) {
        this.showListen = showListen;
    }

    public void setShowEnToCh(boolean showEnToCh) {
        this.showEnToCh = showEnToCh;
    }

    public void setShowChToEn(boolean showChToEn) {
        this.showChToEn = showChToEn;
    }

    public void setShowSpell(boolean showSpell) {
        this.showSpell = showSpell;
    }
}
