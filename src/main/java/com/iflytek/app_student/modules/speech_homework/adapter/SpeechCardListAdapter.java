/*
 * Renders speech cards from question beans in the same three modes as SpeechCardAdapter, with its
 * own listener interfaces: mode 1 shows word, phonetic text, joined meanings and a speaker icon,
 * mode 2 shows a role-prefixed sentence, and mode 3 shows only the sentence. Rows are recycled
 * through a ListCardViewHolder kept in the view tag, and every getView call rebinds the card and
 * speaker click handlers. Callers register listeners through the two setters, and a click with no
 * listener set is ignored.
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

public class SpeechCardListAdapter extends BaseAdapter {
    private List<AppQuestionDTOBean> items;
    private Context context;
    /**
     * The mode is fixed for the adapter's lifetime, so every row is built the same way.
     */
    private final int mode;//1--知识点卡  2&3--跟读卡(3:不展示角色)
    private OnListCardClickListener cardClickListener;
    private OnListTrumptClickListener trumptClickListener;

    public SpeechCardListAdapter(Context context, int mode, List<AppQuestionDTOBean> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list; getModel and getView still need a non-null list to index
        // into.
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
        // The id is just the row index, so ids do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AppQuestionDTOBean item = getModel(position);
        ListCardViewHolder holder = null;

        // The first use of a row creates a holder that inflates the card layout; later uses take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ListCardViewHolder();
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (ListCardViewHolder) convertView.getTag();
        }

        if (mode == 1) {//知识点
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(item.getWordName());
            List<AppQuestionDTOBean.WordInterpretBean> wordInterpret = item.getWordInterpret();
            // Meanings are built by appending part of speech then interpretation for each entry
            // with no separator, so "adj." plus "red" followed by "n." plus "red colour" becomes
            // "adj.redn.red colour".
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
            // Mode 2 puts the role in brackets before the sentence, such as "[B:] Fine" for role
            // "B"; a null role prints as "null".
            holder.mTvSpeechContent.setText("[" + item.getRole() + ":] " + item.getSentence());
        } else if (mode == 3) {//区别对话模式，跟读
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvSpeechContent.setText(item.getSentence());
        }
        // A new handler is set on every bind so that a reused row reports its current position and
        // item rather than stale ones.
        holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardClickListener != null) {
                    cardClickListener.onClickCardContentItem(position, item);
                }
            }
        });
        // Gives the anonymous handler a final reference, since holder itself is assigned in two
        // branches and is not effectively final.
        final ListCardViewHolder finalHolder = holder;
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

    class ListCardViewHolder {

        /**
         * Inflated with a null parent in the field initializer, which runs before the
         * constructor's lookups of the child views.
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

        public ListCardViewHolder() {
            mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
            mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
            mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
            mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
            mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
        }
    }

    public interface OnListCardClickListener {
        void onClickCardContentItem(int position, AppQuestionDTOBean item);
    }

    /**
     * The speaker view is passed along so the receiver can update that exact icon, for example
     * during playback.
     */
    public interface OnListTrumptClickListener {
        void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean item, ImageView trumptView);
    }

    public void setCardClickListener(OnListCardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * Replacing the listener affects clicks at once, because the handlers read the field when
     * clicked, not when bound.
     */
    public void setTrumptClickListener(OnListTrumptClickListener listener) {
        this.trumptClickListener = listener;
    }
}
