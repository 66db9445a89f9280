/*
 * Keeps the list of vote groups that the live player reports, one per id. Each new or
 * result-published group goes to a single listener through two callbacks, and the receiver depends
 * on their order. Submitting goes through the player, and the listener hears of it only when the
 * player accepts it.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import com.gensee.player.Player;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的投票：收下老师发布的投票和公布的结果，转告监听者；提交作答经播放器发出
 */
public class VoteController implements OnVoteListener {

    public interface VoteControllerListener {
        void onGroupSelected(VotePlayerGroup group);

        /**
         * @param canSubmit       结果已公布（此后不能再作答，可以查看结果）
         * @param resultPublished 结果已公布
         */
        void onGroupListUpdated(List<VotePlayerGroup> groups, VotePlayerGroup latestGroup,
                                boolean canSubmit, boolean resultPublished);

        void onGroupAnswered(List<VotePlayerGroup> groups, VotePlayerGroup latestGroup,
                             boolean canSubmit, boolean resultPublished);
    }

    private final Player player;
    /**
     * Groups are kept in arrival order. A group that comes back with a known id replaces the
     * earlier entry in place.
     */
    private final List<VotePlayerGroup> groups = new ArrayList<>();
    private VoteControllerListener listener;

    public VoteController(Player player) {
        this.player = player;
        if (player != null) {
            player.setOnVoteListener(this);
        }
    }

    public void setListener(VoteControllerListener listener) {
        this.listener = listener;
    }

    public List<VotePlayerGroup> getGroups() {
        // Returns a copy so listeners can keep or change the list without touching this one.
        return new ArrayList<>(groups);
    }

    /** 提交答题卡 */
    public boolean submit(VotePlayerGroup group) {
        return submitGroup(group);
    }

    public boolean submitGroup(VotePlayerGroup group) {
        // False when there is no player or the player rejects the submission. onGroupSelected
        // fires only on true.
        boolean ok = player != null && player.voteSubmit(group);
        if (ok && listener != null) {
            listener.onGroupSelected(group);
        }
        return ok;
    }

    private void put(VotePlayerGroup group) {
        for (int i = 0; i < groups.size(); i++) {
            // Matches by id, so a later copy of the same vote, for example one with results
            // published, keeps its list position.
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
        if (listener != null) {
            // 两个回调共用一条状态记录，只有先到的一个看到变化：答题卡先交给作答回调（打开答题卡），其它题先更新列表（亮起红点）
            if (GenseeChatFilter.isCard(group)) {
                listener.onGroupAnswered(getGroups(), group, false, false);
                listener.onGroupListUpdated(getGroups(), group, false, false);
            } else {
                listener.onGroupListUpdated(getGroups(), group, false, false);
                listener.onGroupAnswered(getGroups(), group, false, false);
            }
        }
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        // The flag is set on the incoming object before it is stored, so the stored entry and the
        // one handed to listeners both report published.
        group.setM_bPublishResult(true);
        put(group);
        if (listener != null) {
            // 先交给作答回调，才会打开这组的结果
            listener.onGroupAnswered(getGroups(), group, true, true);
            listener.onGroupListUpdated(getGroups(), group, true, true);
        }
    }
}
