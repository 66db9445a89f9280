/*
 * Inflates the Gensee vote layout and hands its GSImplVoteView to the live Player given in the
 * constructor, so the player can show votes in that view. All other lifecycle hooks are empty.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.view.GSImplVoteView;

public class VoteFragment extends BaseFragment{

        private View rootView;
        private GSImplVoteView voteView;

        private Player player;

        /**
         * The no-argument form leaves player null, so the vote view is never connected to a
         * player.
         */
        public VoteFragment(){}

        public VoteFragment(Player player)
        {
            this.player = player;
        }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.layout.gensee_vote, null);
        voteView = (GSImplVoteView) rootView.findViewById(PocketResources.id.vote_view);
        // Skipped when no player was supplied; the layout is still inflated and returned.
        if(player != null)
            player.setGSVoteView(voteView);
        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {

    }
}
