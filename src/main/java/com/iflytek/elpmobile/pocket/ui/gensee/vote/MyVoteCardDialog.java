/*
 * Bottom panel dialog that shows the first question of a vote group as a horizontal row of option
 * cards, with a submit button. showGroup loads the group and opens the dialog only when the group
 * has questions. MyVoteCardAnswerAdapter stores the picks on the answer objects. Pressing submit
 * hands the group to the VoteController given to setSubmitter, so setSubmitter and showGroup must
 * both run before the button is pressed. The button and card states follow the group's submitted
 * flag.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class MyVoteCardDialog extends Dialog implements View.OnClickListener {

    private RecyclerView questionList;
    private TextView submitButton;

    private VoteController submitter;
    private VotePlayerGroup group;

    private MyVoteCardAnswerAdapter answerAdapter;

    public MyVoteCardDialog(@NonNull Context context) {
        // The transparent style, no title, bottom gravity, full width and wrapped height make the
        // dialog appear as a panel at the bottom of the screen.
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PocketResources.Layout.dialog_p_my_vote_card);

        Window w = getWindow();
        w.setWindowAnimations(PocketResources.Style.BottomPopAnimation);
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);

        questionList = (RecyclerView) findViewById(PocketResources.Id.rec_question);
        questionList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Cards run left to right, and the decoration adds a fixed gap after each.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionList.setLayoutManager(linearLayoutManager);
        int spacing = getContext().getResources().getDimensionPixelSize(PocketResources.DimenRes.px54);
        questionList.addItemDecoration(new SpacingDecoration(spacing));

        submitButton = (TextView) findViewById(PocketResources.Id.txt_submit);
        submitButton.setOnClickListener(this);

        answerAdapter = new MyVoteCardAnswerAdapter(context);
        questionList.setAdapter(answerAdapter);
    }

    public void setSubmitter(VoteController controller) {
        this.submitter = controller;
    }

    /**
     * Only the first question is shown. A null group, or one without questions, leaves the dialog
     * closed, although the group is still stored.
     */
    public void showGroup(VotePlayerGroup group) {
        this.group = group;

        if (group != null) {
            List<VotePlayerQuestion> questionList = group.getM_questions();
            if (!ListUtils.isEmpty(questionList)) {
                // The button is disabled and selected together once the group is submitted, so it
                // cannot send twice.
                submitButton.setEnabled(!this.group.isM_bSubmited());
                submitButton.setSelected(this.group.isM_bSubmited());
                VotePlayerQuestion question = questionList.get(0);

                int questionType = GenseeChatFilter.getQuestionType(question);

                // The submitted state is set before showQuestion, so its redraw already disables
                // the cards.
                answerAdapter.updateSubmitted(this.group.isM_bSubmited());
                answerAdapter.showQuestion(question, questionType);

                show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.txt_submit == id) {
            // The result of submit becomes the cards' submitted state. They are redrawn only if it
            // changed; for example, false to true disables every card.
            if (answerAdapter.updateSubmitted(submitter.submit(group))) {
                answerAdapter.notifyDataSetChanged();
            }
            // The button is read back from the group, not from submit's result, so it shows
            // whatever submitted state the group holds after submit.
            submitButton.setEnabled(!this.group.isM_bSubmited());
            submitButton.setSelected(this.group.isM_bSubmited());
        }
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every card, the last one included, gets the same right gap and no other offset.
            outRect.right = spacing;

        }
    }

}
