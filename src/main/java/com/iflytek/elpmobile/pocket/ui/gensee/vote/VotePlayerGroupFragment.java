/*
 * Shows one vote group as a pager page: a ListView with the group bound through MyVoteAdapter, a
 * numbered title header for non-card groups, and a submit footer while results are unpublished.
 * Submission goes through the shared VoteController, and the footer button's selected and enabled
 * states follow the group's submitted flag.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

public class VotePlayerGroupFragment extends BaseFragment{

    private View rootView;
    private ListView listView;

    private VotePlayerGroup group;

    private VoteController controller;

    private int index;

    private MyVoteAdapter adapter;

    public VotePlayerGroupFragment(){

    }

    /**
     * Only this constructor sets group, index and controller, which onCreateView and the submit
     * footer rely on.
     */
    @SuppressLint("ValidFragment")
    public VotePlayerGroupFragment(VotePlayerGroup group, int index, VoteController controller){
        this.group = group;
        this.index = index;
        this.controller = controller;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.fragment_pocket_my_gensee_vote_group, null);
        listView = (ListView) rootView.findViewById(PocketResources.Id.lv);
        if (group == null || controller == null) {
            return rootView;
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        addHeader(inflater);
        addSubmitFooter(inflater);
        adapter = new MyVoteAdapter(mContext);
        adapter.bindGroup(group);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void addHeader(LayoutInflater inflater){
        if(!GenseeChatFilter.isCard(group)){
            TextView head = (TextView) inflater.inflate(PocketResources.Layout.view_pocket_vote_player_group_head_txt, null);
            // index is zero-based, so page 0 is labelled with the number 1.
            String tag = mContext.getResources().getString(PocketResources.StringRes.str_p_exam_txt, index + 1);
            head.setText(String.format("%s:%s", tag, group.getM_strText()));
            listView.addHeaderView(head);
        }
    }

    private void addSubmitFooter(LayoutInflater inflater){
        // No footer is added once results are published, or for card groups.
        if(!group.isM_bPublishResult() && !GenseeChatFilter.isCard(group)){
            View footer = inflater.inflate(PocketResources.Layout.view_pocket_vote_submit_btn, null);
            final View submitView = footer.findViewById(PocketResources.Id.txt_submit);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result of submitGroup sets the button. On success it becomes selected
                    // and disabled and the list is redrawn; on failure it stays enabled for
                    // another try.
                    if (!group.isM_bSubmited()) {
                        boolean success = controller.submitGroup(group);
                        submitView.setSelected(success);
                        submitView.setEnabled(!success);
                        if (success) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // The initial state mirrors the group, so a page rebuilt after submission shows a
            // disabled, selected button.
            submitView.setEnabled(!group.isM_bSubmited());
            submitView.setSelected(group.isM_bSubmited());
            listView.addFooterView(footer);
        }
    }
}
