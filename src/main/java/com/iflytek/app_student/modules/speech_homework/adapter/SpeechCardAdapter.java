/*
 * Fills a list of speech cards from question beans in one of three fixed modes: mode 1 shows a
 * word with its phonetic text, meanings and a speaker icon, mode 2 shows a sentence prefixed by
 * its role, and mode 3 shows the sentence alone. getView reuses rows through a holder stored in
 * the view tag and rebinds both click handlers on every call. A tap on the card body goes to the
 * card listener and a tap on the speaker goes to the speaker listener, each only if one has been
 * set.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class SpeechCardAdapter extends BaseAdapter {

    private List<AppQuestionDTOBean> items;
    private Context context;
    private final int mode;//1--知识点卡  2&3--跟读卡(3:不展示角色)
    private OnCardClickListener cardClickListener;
    private OnTrumptClickListener trumptClickListener;

    public SpeechCardAdapter(Context context, int mode, List<AppQuestionDTOBean> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public AppQuestionDTOBean getModel(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AppQuestionDTOBean item = getModel(position);
        CardViewHolder holder = null;

        // The holder inflates its own row layout when it is constructed, so a new row's view is
        // simply the holder's mItemView.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        if (mode == 1) {//知识点
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(item.getWordName());
            List<AppQuestionDTOBean.WordInterpretBean> wordInterpret = item.getWordInterpret();
            // Meanings are joined with no separator: entries with part of speech "n." and "book",
            // then "v." and "reserve", give "n.bookv.reserve". A null part appears as the text
            // "null", and an empty or null list leaves the text empty.
            String meanning = "";
            if (!CommonUtils.isEmpty(wordInterpret)) {
                for (int j = 0; j < wordInterpret.size(); j++) {
                    AppQuestionDTOBean.WordInterpretBean wordInterpretBean = wordInterpret.get(j);
                    String interpret = wordInterpretBean.getInterpret();
                    meanning += wordInterpretBean.getPartOfSpeech() + interpret;
                }
            }
            holder.mTvPunctuation.setText(item.getPhonogram());
            holder.mTvMeanning.setText(meanning);
        } else if (mode == 2) {//跟读
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            // With role "A" and sentence "Hi", the card reads "[A:] Hi".
            holder.mTvSpeechContent.setText("[" + item.getRole() + ":] " + item.getSentence());
        } else if (mode == 3) {//区别对话模式，跟读
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvSpeechContent.setText(item.getSentence());
        }
        // Handlers are replaced on each bind so the captured position and item always match the
        // row currently shown, not the one the reused view held before.
        holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardClickListener != null) {
                    cardClickListener.onClickCardContentItem(position, item);
                }
            }
        });
        // holder is reassigned above, so it cannot be captured by the anonymous class; this final
        // copy lets the handler pass the speaker view to the listener.
        final CardViewHolder finalHolder = holder;
        holder.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trumptClickListener != null) {
                    trumptClickListener.onClickCardContentItemTrumpt(position, item, finalHolder.mIvTrumpt);
                }
            }
        });
        return convertView;
    }

    class CardViewHolder {

        /**
         * The field initializer runs before the constructor body, so mItemView already exists when
         * the lookups below run.
         */
        private final View mItemView = View.inflate(context, R.layout.stu_speech_item_card_view, null);
        //内容
        private final TextView mTvSpeechContent;
        //音标
        private final TextView mTvPunctuation;
        //意思
        private final TextView mTvMeanning;
        //整体点击事件
        private final View mViewGroupContainer;
        //喇叭
        private final ImageView mIvTrumpt;

        public CardViewHolder() {
            mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
            mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
            mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
            mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
            mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
        }
    }

    public interface OnCardClickListener {
        void onClickCardContentItem(int position, AppQuestionDTOBean item);
    }

    public interface OnTrumptClickListener {
        void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean item, ImageView trumptView);
    }

    public void setCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setTrumptClickListener(OnTrumptClickListener listener) {
        this.trumptClickListener = listener;
    }
}
