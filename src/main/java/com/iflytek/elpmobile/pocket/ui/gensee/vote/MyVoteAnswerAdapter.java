/*
 * Shows the options of one choice question inside a MyVoteAdapter row and records the user's picks
 * directly on the VotePlayerAnswer objects. The parent sets the publish and submitted flags, then
 * calls showQuestion, which swaps in the answers and redraws. Binding labels each option by its
 * position. It then draws either the published results (percentage bar, correct mark, own-choice
 * marker) or the plain selectable state. Clicks change the choose flags: types 200 and 203 keep
 * exactly one option chosen, type 201 toggles each option on its own, and after publishing, clicks
 * are ignored.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

public class MyVoteAnswerAdapter extends VHBaseAdapter<VotePlayerAnswer, MyVoteAnswerAdapter.AnswerViewHolder> implements View.OnClickListener {

    private VotePlayerQuestion question;
    private boolean publishResult = false;
    private boolean submitted = false;
    private boolean hideAnswers = false;

    /**
     * Stays 200 until showQuestion sets the real type.
     */
    private int questionType = GenseeChatFilter.QUESTION_SINGLE;

    public MyVoteAnswerAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_vote_answer_layout);
    }

    /**
     * The question must be non-null, because the answer list is read from it before the redraw.
     */
    public void showQuestion(VotePlayerQuestion question, int quesType, boolean hideAnswers) {
        this.question = question;
        setList(this.question.getM_answers());
        this.questionType = quesType;
        this.hideAnswers = hideAnswers;
        notifyDataSetChanged();
    }

    /**
     * Only stored here. It takes effect on the next redraw, which showQuestion triggers.
     */
    public void setPublishResult(boolean publishResult) {
        this.publishResult = publishResult;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    static class AnswerViewHolder extends AdapterViewHolder {

        TextView answerText;

        TextView optionLabel;

        View staticAnswerContainer;
        TextView myAnswerText;
        ProgressBar optionProgress;
        TextView staticsPercent;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(PocketResources.Id.txt_answer);
            optionLabel = (TextView) itemView.findViewById(PocketResources.Id.txt_option);
            staticAnswerContainer = itemView.findViewById(PocketResources.Id.ll_static_answer);
            myAnswerText = (TextView) itemView.findViewById(PocketResources.Id.txt_my_answer);
            optionProgress = (ProgressBar) itemView.findViewById(PocketResources.Id.pro_statics);
            staticsPercent = (TextView) itemView.findViewById(PocketResources.Id.txt_statics_num);
        }
    }

    @Override
    protected void initViewHolder(AnswerViewHolder viewHolder, int viewType) {
        // This adapter handles every row click and finds the row from the clicked view.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(AnswerViewHolder viewHolder, VotePlayerAnswer item, int position) {

        // The labels come from GenseeChatFilter arrays indexed by position, so a question must not
        // have more answers than the chosen array holds.
        if (GenseeChatFilter.QUESTION_JUDGE == questionType) {
            viewHolder.optionLabel.setText(GenseeChatFilter.JUDGE_LABELS[position]);
        } else {
            viewHolder.optionLabel.setText(GenseeChatFilter.OPTION_LABELS[position]);
        }

        // Option text is hidden both when the group hides questions and once results are
        // published, which leaves only the label and the statistics.
        if (hideAnswers || publishResult) {
            viewHolder.answerText.setVisibility(View.GONE);
        } else {
            viewHolder.answerText.setVisibility(View.VISIBLE);
            viewHolder.answerText.setText(item.getM_strText());
        }

        if (publishResult) {
            applyResultStyle(viewHolder, item);
        } else {
            applyAnswerStyle(viewHolder, item);
        }

    }

    private void applyResultStyle(AnswerViewHolder viewHolder, VotePlayerAnswer answer) {

        // Rows are disabled after publishing, and onClick also returns early, so published results
        // cannot be changed.
        viewHolder.itemView.setEnabled(false);
        viewHolder.staticAnswerContainer.setVisibility(View.VISIBLE);

        switch (questionType) {
            case GenseeChatFilter.QUESTION_SINGLE:
            case GenseeChatFilter.QUESTION_MULTI:
            case GenseeChatFilter.QUESTION_JUDGE: {
                viewHolder.optionLabel.setEnabled(answer.isM_bCorrect());
                viewHolder.optionLabel.setSelected(answer.isM_bCorrect());
                viewHolder.myAnswerText.setVisibility(answer.isM_bChoose() ? View.VISIBLE : View.INVISIBLE);
                // Truncated share of all responses: 3 of 8 gives (int)(300.0 / 8) = 37. A question
                // total of 0 gives 0 and avoids a division by zero.
                int total = question.getTotal() == 0 ? 0 : (int) (answer.getTotal() * 100.0 / question.getTotal());
                // Correct options fill the primary progress and the others fill the secondary
                // progress, so the layout can color the two differently.
                if (answer.isM_bCorrect()) {
                    viewHolder.optionProgress.setProgress(total);
                    viewHolder.optionProgress.setSecondaryProgress(0);
                } else {
                    viewHolder.optionProgress.setProgress(0);
                    viewHolder.optionProgress.setSecondaryProgress(total);
                }
                viewHolder.staticsPercent.setSelected(answer.isM_bCorrect());
                viewHolder.staticsPercent.setText(String.format("%d%s", total, "%"));
                break;
            }
        }

    }


    private void applyAnswerStyle(AnswerViewHolder viewHolder, VotePlayerAnswer answer) {

        // Rows take clicks only before submission. The label's selected state shows the current
        // pick.
        viewHolder.itemView.setEnabled(!submitted);
        viewHolder.staticAnswerContainer.setVisibility(View.GONE);

        switch (questionType) {
            case GenseeChatFilter.QUESTION_SINGLE:
            case GenseeChatFilter.QUESTION_MULTI:
            case GenseeChatFilter.QUESTION_JUDGE: {
                viewHolder.optionLabel.setEnabled(true);
                viewHolder.optionLabel.setSelected(answer.isM_bChoose());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (publishResult) {
            return;
        }

        // findHolder maps the clicked item view back to its holder, and the holder's current
        // position selects the answer.
        AnswerViewHolder holder = getViewHolder(v);
        VotePlayerAnswer answer = holder == null ? null : getItem(holder.getPosition());

        if (holder != null && answer != null) {
            switch (questionType) {
                case GenseeChatFilter.QUESTION_SINGLE:
                case GenseeChatFilter.QUESTION_JUDGE: {
                    // Single pick: clicking the option that is already chosen does nothing.
                    // Otherwise every other option is cleared, so at most one stays chosen.
                    if (!answer.isM_bChoose()) {
                        answer.setM_bChoose(true);
                        for (VotePlayerAnswer item : mList) {
                            if (item != answer) {
                                item.setM_bChoose(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    break;
                }
                case GenseeChatFilter.QUESTION_MULTI: {
                    // Multi pick: each click flips only this option.
                    answer.setM_bChoose(!answer.isM_bChoose());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
