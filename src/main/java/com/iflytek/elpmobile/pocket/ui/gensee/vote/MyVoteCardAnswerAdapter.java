/*
 * RecyclerView adapter for the option cards of the single question shown in the vote card dialog,
 * one labeled card per answer. Like MyVoteAnswerAdapter, it stores picks on the VotePlayerAnswer
 * objects, but it has no published-result view. It finds the clicked card through the position
 * that onBindHolder saves in the view tag. The dialog sets the submitted state with
 * updateSubmitted, then calls showQuestion or refreshes.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

public class MyVoteCardAnswerAdapter extends BaseRvAdapter<VotePlayerAnswer, MyVoteCardAnswerAdapter.CardAnswerViewHolder> implements View.OnClickListener {

    private VotePlayerQuestion question;
    private boolean submitted = false;

    private int questionType = GenseeChatFilter.QUESTION_SINGLE;

    public MyVoteCardAnswerAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_vote_card);
    }

    public void showQuestion(VotePlayerQuestion question, int quesType) {
        this.question = question;
        this.questionType = quesType;
        setData(this.question.getM_answers());
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the value changes, so the caller can skip a redraw when it stays the
     * same. The new value shows on the next bind.
     */
    public boolean updateSubmitted(boolean submitted) {
        boolean result = this.submitted != submitted;
        this.submitted = submitted;
        return result;
    }

    static class CardAnswerViewHolder extends RecyclerView.ViewHolder {

        TextView optionText;

        public CardAnswerViewHolder(View itemView) {
            super(itemView);
            optionText = (TextView) itemView.findViewById(PocketResources.Id.txt_option);
        }
    }

    @Override
    protected void initViewHolder(CardAnswerViewHolder viewHolder, int position) {
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(CardAnswerViewHolder viewHolder, VotePlayerAnswer item, int position) {
        // The tag is rewritten on every bind, so a recycled card always reports its current
        // position to onClick.
        viewHolder.itemView.setTag(position);
        applyAnswerStyle(viewHolder, item, position);
    }

    private void applyAnswerStyle(CardAnswerViewHolder viewHolder, VotePlayerAnswer item, int position) {

        // After submission the card stops taking clicks, but its selected state still shows the
        // pick.
        viewHolder.itemView.setEnabled(!submitted);
        viewHolder.optionText.setEnabled(true);
        viewHolder.optionText.setSelected(item.isM_bChoose());

        // Types 200 and 201 use the option labels, 203 uses the judge labels. Both are indexed by
        // position, so the answer count must fit the array.
        switch (questionType) {
            case GenseeChatFilter.QUESTION_SINGLE:
            case GenseeChatFilter.QUESTION_MULTI: {
                viewHolder.optionText.setText(GenseeChatFilter.OPTION_LABELS[position]);
                break;
            }
            case GenseeChatFilter.QUESTION_JUDGE: {
                viewHolder.optionText.setText(GenseeChatFilter.JUDGE_LABELS[position]);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position saved by onBindHolder. getItemAt resolves it, and a null result skips
        // the click.
        final int position = (Integer) v.getTag();

        VotePlayerAnswer answer = getItem(position);

        if (answer != null) {
            switch (questionType) {
                case GenseeChatFilter.QUESTION_SINGLE:
                case GenseeChatFilter.QUESTION_JUDGE: {
                    // A new choice clears all other cards, and clicking the chosen card again
                    // changes nothing. Type 201 instead toggles each card.
                    if (!answer.isM_bChoose()) {
                        answer.setM_bChoose(true);
                        for (VotePlayerAnswer item : getData()) {
                            if (item != answer) {
                                item.setM_bChoose(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    break;
                }
                case GenseeChatFilter.QUESTION_MULTI: {
                    answer.setM_bChoose(!answer.isM_bChoose());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
