/*
 * Drives a vote list screen: it keeps the vote groups the player reports, feeds the chosen group
 * to the list adapter, and submits that group through the player. Every incoming vote or published
 * result sends a fresh copy of the full list to the view.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.widget.ListView;

import com.gensee.player.Player;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票页：列出老师发布的投票，显示选中的一组，提交作答
 */
public class VotePresenter implements OnVoteListener {

    public interface VoteView {
        void onGroupsLoaded(List<VotePlayerGroup> groups);

        boolean isSubmitEnabled();

        void markSubmitted(VotePlayerGroup group);

        void onResultVisibilityChanged(VotePlayerGroup group, boolean visible);
    }

    private final Player player;
    private final ListView listView;
    private final MyVoteAdapter adapter;
    private final List<VotePlayerGroup> groups = new ArrayList<>();
    /**
     * The group currently bound to the adapter. It is null when none is selected, which also turns
     * submit into a no-op.
     */
    private VotePlayerGroup selectedGroup;
    private VoteView view;

    public VotePresenter(Player player, ListView listView) {
        this.player = player;
        this.listView = listView;
        this.adapter = new MyVoteAdapter(listView.getContext());
        listView.setAdapter(adapter);
        if (player != null) {
            player.setOnVoteListener(this);
        }
    }

    public void setView(VoteView view) {
        this.view = view;
    }

    /** null 时清空列表 */
    public void selectGroup(VotePlayerGroup group) {
        selectedGroup = group;
        if (group == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.bindGroup(group);
        }
        if (view != null && group != null) {
            // Passes true only when the group is neither published nor submitted. A published or
            // already submitted group gets false.
            view.onResultVisibilityChanged(group, !group.isM_bPublishResult() && !group.isM_bSubmited());
        }
    }

    public void submit() {
        // Nothing is sent unless there is a selection, an attached view, and the view allows
        // submission.
        if (selectedGroup == null || view == null || !view.isSubmitEnabled()) {
            return;
        }
        if (player != null && player.voteSubmit(selectedGroup)) {
            // The view is told and the list redrawn only when the player accepts the submission.
            view.markSubmitted(selectedGroup);
            adapter.notifyDataSetChanged();
        }
    }

    private void put(VotePlayerGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getM_strId().equals(group.getM_strId())) {
                groups.set(i, group);
                return;
            }
        }
        groups.add(group);
    }

    @Override
    public void onVoteAdd(VotePlayerGroup group) {
        put(group);
        if (view != null) {
            view.onGroupsLoaded(new ArrayList<>(groups));
        }
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        group.setM_bPublishResult(true);
        put(group);
        if (view != null) {
            view.onGroupsLoaded(new ArrayList<>(groups));
        }
        // Compared by reference, so the selection is rebound only when the player passes back the
        // very object that is selected. A different object with the same id is only stored.
        if (group == selectedGroup) {
            selectGroup(group);
        }
    }
}
