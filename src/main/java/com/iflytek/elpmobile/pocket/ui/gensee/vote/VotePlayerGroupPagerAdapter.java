/*
 * Feeds the vote dialog's pager with one VotePlayerGroupFragment per group, titling each tab as a
 * card or an exam with its 1-based number. It keeps a copy of the groups. setController must be
 * called before any page is created, because each page receives the controller when it is built.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroupPagerAdapter extends FragmentStatePagerAdapter{

    private List<VotePlayerGroup> groups = new ArrayList<>();
    private Context context;
    private VoteController controller;

    public VotePlayerGroupPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setController(VoteController controller){
        this.controller = controller;
    }

    /**
     * Copies the list; null leaves the adapter empty.
     */
    public void setGroups(List<VotePlayerGroup> groups){
        this.groups.clear();
        if(null != groups){
            this.groups.addAll(groups);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return GenseeChatFilter.isCard(groups.get(position)) ?
                context.getResources().getString(PocketResources.StringRes.str_p_card_txt, position + 1) :
                context.getResources().getString(PocketResources.StringRes.str_p_exam_txt, position + 1);
    }

    @Override
    public Fragment getItem(int position) {
        // Each request builds a new fragment with the group, its zero-based position and the
        // shared controller.
        return new VotePlayerGroupFragment(groups.get(position), position, controller);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and rebuild all
        // pages, so updated groups show their new state.
        return POSITION_NONE; // Always refresh
    }
}
