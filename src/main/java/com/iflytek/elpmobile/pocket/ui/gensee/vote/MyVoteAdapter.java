/*
 * Lists the questions of a VotePlayerGroup, one row each, with a numbered stem and either a
 * one-column grid of choice options or a text answer area. bindGroup must run before any bind,
 * because onBindHolder reads the group's hide, publish and submit state. Each holder's EditText
 * gets its own AnswerTextWatcher when the holder is created. Every edit calls back into
 * onAnswerEdited, which finds the watcher's row through the stored item-view hash and writes the
 * text into that row's question. Choice options are drawn by a MyVoteAnswerAdapter that each
 * holder owns.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

import java.util.HashMap;
import java.util.Map;

public class MyVoteAdapter extends VHBaseAdapter<VotePlayerQuestion, MyVoteAdapter.QuestionHolder> {

    // each watcher is keyed to the hash of its holder's item view
    private Map<AnswerTextWatcher, Integer> watcherPositions = new HashMap<>();
    private VotePlayerGroup group;

    public MyVoteAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_vote_layout);
    }

    /**
     * Keeps the group for later binds, replaces the list with its questions and redraws every row.
     */
    public void bindGroup(VotePlayerGroup group) {
        this.group = group;
        setList(this.group.getM_questions());
        notifyDataSetChanged();
    }

    /**
     * Static, so it reaches the adapter only through its field. It forwards only afterTextChanged
     * and passes itself, so the adapter can tell which row was edited.
     */
    private static class AnswerTextWatcher implements TextWatcher {

        private MyVoteAdapter adapter;

        public AnswerTextWatcher(MyVoteAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            adapter.onAnswerEdited(this);
        }
    }

    static class QuestionHolder extends AdapterViewHolder {

        TextView stemText;
        BaseNineGridLayout answerGrid;

        View answerContainer;
        TextView myAnswerText;
        EditText answerInput;

        public QuestionHolder(View itemView) {
            super(itemView);
            stemText = (TextView) itemView.findViewById(PocketResources.Id.txt_stem);
            answerGrid = (BaseNineGridLayout) itemView.findViewById(PocketResources.Id.bngl);
            // One column, so the options stack vertically.
            answerGrid.setColumnCount(1);
            // Each holder creates its option adapter once here, and onBindHolder reuses it through
            // answerGrid.getAdapter().
            MyVoteAnswerAdapter answerAdapter = new MyVoteAnswerAdapter(itemView.getContext());
            answerGrid.setAdapter(answerAdapter);
            answerContainer = itemView.findViewById(PocketResources.Id.fl_text_ques_container);
            myAnswerText = (TextView) itemView.findViewById(PocketResources.Id.txt_text_answer);
            answerInput = (EditText) itemView.findViewById(PocketResources.Id.edt_text_input_answer);
        }
    }

    @Override
    protected void initViewHolder(QuestionHolder viewHolder, int viewType) {
        // A watcher is added once per holder rather than once per bind, so rebinding a recycled
        // row never stacks listeners on the same EditText.
        AnswerTextWatcher watcher = new AnswerTextWatcher(this);
        watcherPositions.put(watcher, viewHolder.itemView.hashCode());
        viewHolder.answerInput.addTextChangedListener(watcher);
    }

    @Override
    protected void bindItem(QuestionHolder viewHolder, VotePlayerQuestion item, int position) {

        // The hide flag comes from the whole group and is also passed to the option adapter, which
        // then hides the option text.
        boolean quesHide = GenseeChatFilter.isQuestionHidden(group);

        if (quesHide) {
            viewHolder.stemText.setVisibility(View.GONE);
        } else {
            viewHolder.stemText.setVisibility(View.VISIBLE);
            String choosePrefix = GenseeChatFilter.getQuestionPrefix(item);
            // Example: position 0 with prefix P and text T gives "1.PT". Only "1." is colored,
            // because the span covers 0 to indexDot.length(), which is 2.
            String indexDot = String.format("%s.", position + 1);
            String rawStem = String.format("%s%s", indexDot, choosePrefix + item.getM_strText());
            SpannableString stemSpan = new SpannableString(rawStem);
            int textColor = mContext.getResources().getColor(PocketResources.Color2.subject_black_gray_color);
            stemSpan.setSpan(new ForegroundColorSpan(textColor), 0, indexDot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.stemText.setText(stemSpan);
        }

        int quesType = GenseeChatFilter.getQuestionType(item);
        //填空题
        if (GenseeChatFilter.QUESTION_TEXT == quesType) {
            viewHolder.answerGrid.setVisibility(View.GONE);
            viewHolder.answerContainer.setVisibility(View.VISIBLE);
            // Once results are published, the answer is shown read-only. Otherwise the EditText is
            // refilled from the question, which fires the watcher and writes the same text back.
            if (group.isM_bPublishResult()) {
                viewHolder.answerInput.setVisibility(View.GONE);
                viewHolder.myAnswerText.setVisibility(View.VISIBLE);
                viewHolder.myAnswerText.setText(item.getM_strAnwser());
            } else {
                viewHolder.answerInput.setVisibility(View.VISIBLE);
                viewHolder.myAnswerText.setVisibility(View.GONE);
                viewHolder.answerInput.setText(item.getM_strAnwser());
            }
        } else if (GenseeChatFilter.QUESTION_SINGLE == quesType || GenseeChatFilter.QUESTION_MULTI == quesType || GenseeChatFilter.QUESTION_JUDGE == quesType) {
            viewHolder.answerGrid.setVisibility(View.VISIBLE);
            viewHolder.answerContainer.setVisibility(View.GONE);
            MyVoteAnswerAdapter answerAdapter = (MyVoteAnswerAdapter) viewHolder.answerGrid.getAdapter();
            answerAdapter.setPublishResult(group.isM_bPublishResult());
            answerAdapter.setSubmitted(group.isM_bSubmited());
            answerAdapter.showQuestion(item, quesType, quesHide);
        }

    }

    /**
     * Resolves the row from the watcher's stored hash and the holder's current position, then
     * copies the EditText content into that question. If no holder or item is found, the edit is
     * dropped.
     */
    private void onAnswerEdited(AnswerTextWatcher watcher) {

        QuestionHolder holder = getViewHolderByKey(watcherPositions.get(watcher));
        VotePlayerQuestion question = holder == null ? null : getItem(holder.getPosition());
        if (holder != null && question != null) {
            question.setM_strAnwser(holder.answerInput.getText().toString());
        }

    }

}
