package com.iflytek.app_student.modules.homepage.adapter;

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
import com.iflytek.app_student.modules.homepage.model.WordsListViewItemModel;

import java.util.List;

/**
 * 单词列表
 * */
public class WordsRecyclerAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<WordsListViewItemModel> items;
    private OnAudioClickListener listener;
    /**
     * All five sections start enabled. The setters change these flags without refreshing, so a
     * change shows only on rows bound after it, and the host must notify the adapter to redraw
     * rows already on screen.
     */
    private boolean readVisible = true,listenVisible = true,en2chVisible = true,ch2enVisible = true,spellVisible = true;
    public WordsRecyclerAdapter(Context context, List<WordsListViewItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because createItemHolder builds an ItemViewHolder whatever the
        // view type is.
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same layout; viewType is passed along but never used to choose one.
        return createItemHolder(parent,viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stu_recycler_words_item_view,parent,false);
        return new ItemViewHolder(view);
    }

    public void bindItemHolder(final ItemViewHolder holder, final int position) {
        final WordsListViewItemModel model = items.get(position);
        holder.tvWord.setText(model.getContent());
        // 未开启的环节隐藏，无数据的环节保留占位
        if (!readVisible){
            holder.ll_read.setVisibility(View.GONE);
        }else {
            if (model.getReadBean() == null){
                holder.ll_read.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_read.setVisibility(View.VISIBLE);
                // The play button is hidden when the read bean has no recording path, so clicks
                // can only arrive for rows that have one.
                if (TextUtils.isEmpty(model.getReadBean().getResourcePath())){//没有录音时隐藏播放按钮
                    holder.ivAudio.setVisibility(View.GONE);
                }else {
                    holder.ivAudio.setVisibility(View.VISIBLE);
                }
                double stuScore = model.getReadBean().getStuScore();
                // Score bands, traced: 59.5 gives unqualified, 60 and 80 give qualified, 85 gives
                // good, 90 and 100 give excellent. A score above 100 matches no branch, so the
                // label keeps whatever text it already had.
                if (stuScore < 60.0){
                    holder.tvStatus.setText(R.string.stu_unqualified);
                }else if (stuScore <= 80.0){
                    holder.tvStatus.setText(R.string.stu_qualified);
                }else if (stuScore < 90.0){
                    holder.tvStatus.setText(R.string.stu_good);
                }else if (stuScore <= 100.0){
                    holder.tvStatus.setText(R.string.stu_excellent);
                }
                // The listener field is checked when the button is tapped, not when the row is
                // bound, so a listener set after binding still gets taps. The path is also read at
                // tap time, from the model captured for this row.
                holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.clickAudio(position,holder.ivAudio,model.getReadBean().getResourcePath());
                        }
                    }
                });
            }
        }
        if (!listenVisible){
            holder.ll_listen.setVisibility(View.GONE);
        }else {
            if (model.getListenBean() == null){
                holder.ll_listen.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_listen.setVisibility(View.VISIBLE);
                // Only the value 1 counts as right; any other value, including 0, shows the error
                // icon. The three sections below apply the same rule.
                if (model.getListenBean().getIsRight() == 1){
                    holder.ivListener.setImageResource(R.drawable.stu_icon_right);
                }else {
                    holder.ivListener.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        if (!en2chVisible){
            holder.ll_en2ch.setVisibility(View.GONE);
        }else {
            if (model.getEnglishChineseBean() == null){
                holder.ll_en2ch.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_en2ch.setVisibility(View.VISIBLE);
                if (model.getEnglishChineseBean().getIsRight() == 1){
                    holder.ivEn2cn.setImageResource(R.drawable.stu_icon_right);
                }else {
                    holder.ivEn2cn.setImageResource(R.drawable.stu_icon_error);
                }
            }

        }
        if (!ch2enVisible){
            holder.ll_ch2en.setVisibility(View.GONE);
        }else {
            if (model.getChineseEnglishBean() == null){
                holder.ll_ch2en.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_ch2en.setVisibility(View.VISIBLE);
                if (model.getChineseEnglishBean().getIsRight() == 1){
                    holder.ivCn2en.setImageResource(R.drawable.stu_icon_right);
                }else {
                    holder.ivCn2en.setImageResource(R.drawable.stu_icon_error);
                }
            }

        }
        if (!spellVisible){
            holder.ll_spell.setVisibility(View.GONE);
        }else {
            if (model.getSpellBean() == null){
                holder.ll_spell.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_spell.setVisibility(View.VISIBLE);
                if (model.getSpellBean().getIsRight() == 1){
                    holder.ivSpell.setImageResource(R.drawable.stu_icon_right);
                }else {
                    holder.ivSpell.setImageResource(R.drawable.stu_icon_error);
                }

            }
        }
    }


    /**
     * Finds every view of the row layout once, when the holder is created, so binding only sets
     * contents and visibility.
     */
    public static class ItemViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder{
        LinearLayout ll_read,ll_listen,ll_en2ch,ll_ch2en,ll_spell;
        TextView tvWord,tvStatus;
        ImageView ivAudio,ivListener,ivEn2cn,ivCn2en,ivSpell;
        public ItemViewHolder( View itemView) {
            super(itemView);
            ll_read = itemView.findViewById(R.id.ll_read);
            ll_listen = itemView.findViewById(R.id.ll_listen);
            ll_en2ch = itemView.findViewById(R.id.ll_en2ch);
            ll_ch2en = itemView.findViewById(R.id.ll_ch2en);
            ll_spell = itemView.findViewById(R.id.ll_spell);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivAudio = itemView.findViewById(R.id.iv_audio);
            ivListener = itemView.findViewById(R.id.iv_listener);
            ivEn2cn = itemView.findViewById(R.id.iv_en2cn);
            ivCn2en = itemView.findViewById(R.id.iv_cn2en);
            ivSpell = itemView.findViewById(R.id.iv_spell);

        }
    }

    @Override
    public int getItemCount() {
        // A null item list is reported as zero rows, so onBindViewHolder is never asked for a
        // position.
        return items == null ? 0 : items.size();
    }

    /**
     * 语音播放点击的监听器
     * */
    public interface OnAudioClickListener{
        /**
         * Receives the bound row position, the play button view, so the caller can change it while
         * audio plays, and the recording path of that row.
         */
        void clickAudio(int position, ImageView ivAudio,String path);
    }

    public void setAudioClickListener(OnAudioClickListener listener) {
        this.listener = listener;
    }

    public void setReadVisible(boolean readVisible) {
        this.readVisible = readVisible;
    }

    public void setListenVisible(boolean listenVisible) {
        this.listenVisible = listenVisible;
    }

    public void setEn2chVisible(boolean en2chVisible) {
        this.en2chVisible = en2chVisible;
    }

    public void setCh2enVisible(boolean ch2enVisible) {
        this.ch2enVisible = ch2enVisible;
    }

    public void setSpellVisible(boolean spellVisible) {
        this.spellVisible = spellVisible;
    }
}
