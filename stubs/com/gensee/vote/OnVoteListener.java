/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the votes the teacher hands out and the results published.
 */
package com.gensee.vote;

public interface OnVoteListener {

    void onVoteAdd(VotePlayerGroup group);

    void onVotePublishResult(VotePlayerGroup group);
}
