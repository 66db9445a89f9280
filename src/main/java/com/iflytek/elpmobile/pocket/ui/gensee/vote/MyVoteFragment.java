/*
 * Shows a player's vote groups in a fragment. A spinner picks the group, and a VotePresenter built
 * from the Player fills the list view and drives the submit button through the VoteView methods.
 * The presenter calls onGroupsLoaded, which selects the first group when none is selected yet. It
 * calls markSubmitted or onResultVisibilityChanged to set the button state, where selected means
 * already submitted and clicks are then ignored.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import java.util.List;

public class MyVoteFragment extends BaseFragment implements VotePresenter.VoteView{

    private Player player;

    private View rootView;
    private NiceSpinner groupSpinner;
    private ListView listView;
    private TextView submitButton;

    private SelectVotePlayerGroupAdapter spinnerAdapter;

    /**
     * Stays -1 until the first load, and is then used to skip spinner events for the group already
     * shown.
     */
    private int selectedIndex = -1;
    private boolean visible = true;

    private VotePresenter presenter;

    public MyVoteFragment() {

    }

    /**
     * Only this constructor sets player; the no-arg constructor leaves it null, and that null is
     * what reaches the presenter.
     */
    @SuppressLint("ValidFragment")
    public MyVoteFragment(Player player) {
        super();
        this.player = player;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visible = !hidden;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.fragment_pocket_my_gensee_vote, null);
        listView = (ListView) rootView.findViewById(PocketResources.Id.lv);
        // The presenter is created here, so each new view gets a new one. It starts with no group
        // selected until groups load.
        presenter = new VotePresenter(player, listView);
        presenter.setView(this);
        presenter.selectGroup((VotePlayerGroup)null);
        selectedIndex = -1;
        submitButton = (TextView) rootView.findViewById(PocketResources.Id.txt_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button means the current group was submitted, so the click is
                // ignored.
                if (!v.isSelected()) {
                    presenter.submit();
                }
            }
        });
        setupSpinner();
        return rootView;
    }

    private void setupSpinner(){
        groupSpinner = (NiceSpinner) rootView.findViewById(PocketResources.Id.ns_select);
        groupSpinner.setShowSelectItem(true);
        ListView listView = groupSpinner.getListView();
        // mutate gives this view its own drawable state, so tinting it white does not change other
        // users of the same resource.
        Drawable drawable = getResources().getDrawable(PocketResources.DrawableRes2.pocket_grade_popup_background).mutate();
        listView.setBackgroundDrawable(ToastUtils.tintDrawable(drawable, getResources().getColorStateList(PocketResources.Color2.white)));
        groupSpinner.getPopupWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        groupSpinner.getPopupWindow().setAnimationStyle(PocketResources.Style.PopupWindowAnimation);
        listView.setDivider(mContext.getResources().getDrawable(
                PocketResources.DrawableRes2.pocket_main_grade_select_list_divider));
        int padding = mContext.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px30);
        listView.setPadding(padding, padding, padding, 0);
        spinnerAdapter = new SelectVotePlayerGroupAdapter(mContext);
        groupSpinner.setAdapterOut(spinnerAdapter);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the row already shown does nothing, so the presenter is not asked to
                // select the same group twice.
                if(position != selectedIndex){
                    selectedIndex = position;
                    presenter.selectGroup(spinnerAdapter.getGroup(selectedIndex));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onGroupsLoaded(List<VotePlayerGroup> groups) {
        // The rows are refreshed on every load, but the selection moves to row 0 only on the first
        // load. Later loads keep the chosen index.
        spinnerAdapter.setGroups(groups);
        spinnerAdapter.notifyDataSetChanged();
        if(selectedIndex < 0){
            selectedIndex = 0;
            groupSpinner.setSelectedIndex(selectedIndex);
            presenter.selectGroup(spinnerAdapter.getGroup(selectedIndex));
        }
    }

    @Override
    public boolean isSubmitEnabled() {
        // Always true, so this view never blocks submission itself.
        return true;
    }

    @Override
    public void markSubmitted(VotePlayerGroup group) {
        submitButton.setSelected(true);
    }

    @Override
    public void onResultVisibilityChanged(VotePlayerGroup group, boolean visible) {
        if(visible){
            // When results become visible, the submitted mark is cleared and the button shown;
            // otherwise the button is hidden.
            submitButton.setSelected(false);
            submitButton.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.GONE);
        }
    }
}
