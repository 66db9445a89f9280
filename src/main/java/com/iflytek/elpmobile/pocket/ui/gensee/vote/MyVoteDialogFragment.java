/*
 * Coordinates the vote dialogs for a live player session. A VoteController built from the Player
 * reports list updates and answers through the listener methods, and this class decides which
 * dialog to show. There are three dialogs that exclude each other: a tabbed list of all groups, a
 * single-group dialog for the latest answered group, and a card dialog. Each show path first
 * dismisses the others. The groups list and pendingGroup are filled only by those callbacks, and
 * setContext must be called before any card or answer image is built, since both use that context.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyVoteDialogFragment implements VoteController.VoteControllerListener {

    public static final String VOTE_TYPE = "vote";

    private VoteController voteController;
    private Context context;
    /**
     * Local copy of the latest list from onGroupListUpdated. It is cleared and refilled on each
     * update, never replaced, and is handed to a newly built list dialog.
     */
    private List<VotePlayerGroup> groups;

    private MyShowVoteDialogFragment groupListDialog;
    private MyVoteCardDialog cardDialog;
    private MyShowVoteDialogFragment singleGroupDialog;

    /**
     * Bound to the looper of the thread that constructs this object and used only for the delayed
     * single-group show. dismissAll empties its queue, so a pending show cannot appear after
     * everything was closed.
     */
    private Handler handler = new Handler();
    /**
     * Latest group from onGroupAnswered. It stays null until the first answer callback, and until
     * then showLatestGroup returns without showing anything.
     */
    private VotePlayerGroup pendingGroup;

    private VoteDialogCallback callback;

    /**
     * Registers itself as the listener at once, so callbacks may arrive before setContext or
     * setCallback. The callback is null-checked wherever it is used, but the context is not.
     */
    public MyVoteDialogFragment(Player player) {
        this.voteController = new VoteController(player);
        voteController.setListener(this);
        groups = new ArrayList<VotePlayerGroup>();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(VoteDialogCallback callback) {
        this.callback = callback;
    }

    public void showVoteDialog(FragmentManager fragmentManager, String tag){
        // With no groups received yet, a toast on the app's current activity replaces an empty
        // list dialog.
        if(ListUtils.isEmpty(groups)){
            ToastUtils.showToast(AppContext.getInstance().getActivity(), PocketResources.StringRes.str_p_has_no_ques_txt);
        }else {
            showGroupList(fragmentManager, tag);
        }
    }

    public void showLatestGroup(FragmentManager fragmentManager, String tag){
        showSingleGroup(fragmentManager, tag, pendingGroup);
    }

    public void showCard() {
        // Reopens the card only for a pending card group that is not yet submitted; in every other
        // case the user gets the same no-question toast.
        if(GenseeChatFilter.isCard(pendingGroup) && !GenseeChatFilter.isSubmitted(pendingGroup)){
            showCardDialog(pendingGroup);
        }else{
            ToastUtils.showToast(AppContext.getInstance().getActivity(), PocketResources.StringRes.str_p_has_no_ques_txt);
        }
    }

    public void dismissAll(){
        if(handler != null){
            // A null token removes every queued runnable, which cancels a delayed single-group
            // show.
            handler.removeCallbacksAndMessages(null);
        }
        dismissGroupList();
        dismissCardDialog();
        dismissSingleGroup();
    }


    private void showSingleGroup(final FragmentManager fragmentManager,
                                 final String tag, VotePlayerGroup group) {
        if(null == group){
            return;
        }
        // Closes the other two dialogs first so only one vote dialog is on screen. The new
        // fragment is created now but may be shown only after the delay.
        dismissCardDialog();
        dismissGroupList();
        // The one group is wrapped in a list because the dialog and its pager adapter always take
        // a list. The true flag selects the compact layout without tabs.
        List<VotePlayerGroup> groupList = new ArrayList<>();
        groupList.add(group);
        singleGroupDialog = new MyShowVoteDialogFragment(groupList, voteController, true);
        // With no questions, or a first question with no answers, there is nothing to grade, so
        // the dialog opens at once.
        if (ListUtils.isEmpty(group.getM_questions())) {
            singleGroupDialog.show(fragmentManager, tag);
        } else if (ListUtils.isEmpty(group.getM_questions().get(0).getM_answers())) {
            singleGroupDialog.show(fragmentManager, tag);
        } else {
            // show whether the answer was right, then open the group after a delay
            boolean isRight = allAnswersCorrect(group.getM_questions().get(0).getM_answers());
            // Only the first question's answers are graded. For example, a group with two
            // questions shows the right or wrong image for question one alone.
            showAnswerToast(isRight);
            // The 3000 ms delay is longer than the 2000 value given to the feedback image, so the
            // dialog opens after the image. show is wrapped in try/catch because a fragment
            // transaction can throw if the host has saved its state by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs, so if a newer single-group dialog
                    // was created in the meantime, that one is shown.
                    if (null != singleGroupDialog) {
                        try {
                            singleGroupDialog.show(fragmentManager, tag);
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }, 3000);
        }
    }

    private void showAnswerToast(boolean isRight){
        // Needs the context from setContext. Both sides of the image come from the px300
        // dimension, and isRight picks the right or wrong picture.
        final ImageView image = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px300), context.getResources().getDimensionPixelOffset(PocketResources.DimenRes.px300));
        image.setLayoutParams(lp);
        if(isRight){
            image.setImageDrawable(context.getResources().getDrawable(PocketResources.DrawableRes2.img_answer_rigthr));
        } else {
            image.setImageDrawable(context.getResources().getDrawable(PocketResources.DrawableRes2.img_answer_wrong));
        }
        CustomToast.show(context, image, 2000);
    }


    /**
     * A group counts as right when every correct answer was chosen; choosing a wrong answer as
     * well does not change that. Example: A (correct, chosen) and B (wrong, chosen) give true,
     * while A (correct, not chosen) gives false at once. An empty list gives true.
     */
    private boolean allAnswersCorrect(List<VotePlayerAnswer> answers) {
        boolean isRight = true;

        for (VotePlayerAnswer answer : answers) {
            if(answer.isM_bCorrect() && !answer.isM_bChoose()){
                isRight = false;
                break;
            }
        }
        return isRight;
    }

    private void showCardDialog(VotePlayerGroup group) {
        if (GenseeChatFilter.isCard(group)) {
            // dismissAll also cancels a pending delayed single-group show, so that dialog cannot
            // cover the card a few seconds later.
            dismissAll();
            // The card dialog is created once and reused for later groups, always submitting
            // through the same controller.
            if (cardDialog == null) {
                cardDialog = new MyVoteCardDialog(context);
                cardDialog.setSubmitter(voteController);
            }
            cardDialog.showGroup(group);
            if (null != callback) {
                callback.onCardShown();
            }
        }
    }

    private void showGroupList(FragmentManager fragmentManager, String tag){
        handler.removeCallbacksAndMessages(null);
        dismissCardDialog();
        dismissSingleGroup();
        // A new list dialog is built on every show from the current groups. Later updates reach it
        // through updateGroups only while it is showing.
        groupListDialog = new MyShowVoteDialogFragment(groups, voteController);
        groupListDialog.show(fragmentManager, tag);
    }

    private void dismissCardDialog() {
        if(null != cardDialog && cardDialog.isShowing()){
            cardDialog.dismiss();
        }
    }

    private void dismissGroupList() {
        if (isGroupListShowing()) {
            // Allowing state loss lets the dismissal run from callbacks that arrive after the host
            // saved its state.
            groupListDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissSingleGroup(){
        if(isSingleGroupShowing()){
            singleGroupDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A dialog counts as showing only when it is attached and its Dialog exists and is visible. A
     * created but not yet shown fragment, such as a single group waiting on the delay, does not
     * count.
     */
    private boolean isGroupListShowing(){
        return groupListDialog != null &&
                groupListDialog.isAdded() &&
                groupListDialog.getDialog() != null &&
                groupListDialog.getDialog().isShowing();
    }

    private boolean isSingleGroupShowing(){
        return singleGroupDialog != null &&
                singleGroupDialog.isAdded() &&
                singleGroupDialog.getDialog() != null &&
                singleGroupDialog.getDialog().isShowing();
    }


    /**
     * Selection of a group is not acted on here.
     */
    @Override
    public void onGroupSelected(VotePlayerGroup group) {

    }

    // Stores "groupId|result" and reports whether it differs from the stored record
    private boolean recordGroupState(VotePlayerGroup group, boolean result){
        boolean alreadyNotified = false;
        String record = PreferenceUtils.getString("vote_player_group");
        // An empty stored record counts as a change, so the very first call returns true.
        alreadyNotified = TextUtils.isEmpty(record);
        String resultString = String.valueOf(result);
        // The new record is written before the comparison, so two calls in a row with the same
        // group and result return true and then false. Both listener methods share this one
        // preference key.
        PreferenceUtils.putString("vote_player_group", String.format("%s|%s", group.getM_strId(), resultString));
        String[] datas = TextUtils.isEmpty(record) ? null : record.split("\\|");
        // A stored record that does not split into exactly two parts leaves the result false.
        // Example: stored g1|false, then g1 with true; the ids match but the results differ, so
        // the method returns true.
        if(datas != null && datas.length == 2){
            String groupId = datas[0];
            String recordResult = datas[1];
            alreadyNotified = !TextUtils.equals(groupId, group.getM_strId());
            alreadyNotified |= !TextUtils.equals(recordResult, resultString);
        }
        return alreadyNotified;
    }

    @Override
    public void onGroupListUpdated(List<VotePlayerGroup> groups, VotePlayerGroup latestGroup,
                                   boolean canSubmit, boolean resultPublished) {
        this.groups.clear();
        this.groups.addAll(groups);
        // The state is recorded even while the list dialog is open, so a later onGroupAnswered
        // with the same group and flag sees no change.
        boolean notified = recordGroupState(latestGroup, canSubmit);
        // An open list dialog is refreshed in place; otherwise the host is told only when the
        // recorded state changed.
        if(isGroupListShowing()){
            groupListDialog.updateGroups(this.groups);
        }else if(callback != null && notified){
            callback.onGroupsChanged();
        }
    }

    @Override
    public void onGroupAnswered(List<VotePlayerGroup> groups, VotePlayerGroup latestGroup,
                                boolean canSubmit, boolean resultPublished) {
        // Set on every answer callback before any check, so showLatestGroup and showCard always
        // use the newest group.
        this.pendingGroup = latestGroup;
        boolean notified = recordGroupState(latestGroup, canSubmit);
        // canSubmit false with a change opens the card dialog, and canSubmit true with a change
        // signals onResultShown. Example: group g2 first reported with false opens its card, and a
        // repeat with false does nothing.
        if(!canSubmit && notified){
            showCardDialog(latestGroup);
        }else if(canSubmit && notified && callback != null){
            callback.onResultShown();
        }
        // onResultPublished fires on every call with canSubmit true, whether or not the state
        // changed.
        if(canSubmit && callback != null){
            callback.onResultPublished();
        }
    }

    /**
     * Dialog that holds a tab strip and a pager with one page per group. The compact form hides
     * the tabs and is used for a single group.
     */
    public static class MyShowVoteDialogFragment extends DialogFragment{
        private View rootView;
        private PagerSlidingTabStrip tabStrip;
        private ViewPager viewPager;
        private VotePlayerGroupPagerAdapter pagerAdapter;
        private VoteController voteController;

        private List<VotePlayerGroup> groups = new ArrayList<>();

        private boolean compactLayout = false;

        /**
         * Used when the framework recreates the fragment. An instance built this way has no groups
         * and no controller.
         */
        public MyShowVoteDialogFragment(){

        }

        @SuppressLint("ValidFragment")
        public MyShowVoteDialogFragment(List<VotePlayerGroup> groups, VoteController controller){
            // The groups are copied, so later changes to the caller's list reach the pager only
            // through updateGroups.
            this.groups.clear();
            this.groups.addAll(groups);
            this.voteController = controller;
        }

        @SuppressLint("ValidFragment")
        public MyShowVoteDialogFragment(List<VotePlayerGroup> groups, VoteController controller, boolean compactLayout){
            this.groups.clear();
            this.groups.addAll(groups);
            this.voteController = controller;
            this.compactLayout = compactLayout;
        }

        /**
         * Before the view exists, refreshPager returns early, and onCreateView later builds the
         * pager from this stored list.
         */
        public void updateGroups(List<VotePlayerGroup> groups){
            this.groups.clear();
            this.groups.addAll(groups);
            refreshPager();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Dialog dialog = getDialog();
            // The title is removed and the background made transparent so the layout draws its own
            // frame. Back presses and outside taps do not close it; only the close image does.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            rootView = inflater.inflate(PocketResources.Layout.dialog_pocket_my_vote_dialog_layout, null);
            initViews();
            refreshPager();
            return rootView;
        }

        private void initViews(){
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(PocketResources.Id.pst_tab);
            ToastUtils.setupTabStrip(tabStrip);
            viewPager = (ViewPager) rootView.findViewById(PocketResources.Id.vp_sub_content);
            rootView.findViewById(PocketResources.Id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            View tabContainer = rootView.findViewById(PocketResources.Id.fl_tab_container);
            // In compact mode the tab container is hidden and the pager gets a top margin from the
            // px40 dimension instead. The margin is applied only when the pager's params are
            // LinearLayout params.
            if(compactLayout){
                tabContainer.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
                if(lp instanceof LinearLayout.LayoutParams){
                    ((LinearLayout.LayoutParams) lp).setMargins(0, viewPager.getContext().getResources()
                            .getDimensionPixelOffset(PocketResources.DimenRes.px40), 0, 0);
                    viewPager.setLayoutParams(lp);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            Dialog dialog = getDialog();
            // The width uses the larger of the two values and the height the smaller, so the
            // result does not depend on their order. Example: 1080 and 1920 give a 1728 by 864
            // window.
            int width = Math.max(OSUtils.getScreenWidth(), OSUtils.getScreenHeight());
            int height = Math.min(OSUtils.getScreenWidth(), OSUtils.getScreenHeight());
            dialog.getWindow().setLayout((int) (width * .9), (int) (height*.8));
        }

        private void refreshPager(){
            // Skipped while not attached, since the child fragment manager and the views are not
            // ready yet.
            if(!isAdded()){
                return;
            }
            // The first call builds the adapter and binds the tab strip. Later calls push the new
            // list and redraw both the pager and the tabs.
            if(null == pagerAdapter){
                pagerAdapter = new VotePlayerGroupPagerAdapter(getContext(), getChildFragmentManager());
                pagerAdapter.setController(voteController);
                pagerAdapter.setGroups(groups);
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
            }else{
                pagerAdapter.setGroups(groups);
                pagerAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }
        }
    }

    /**
     * All hooks are optional: the list changed while closed, a result state changed, the card
     * opened, and a result was published.
     */
    public interface VoteDialogCallback{
        void onGroupsChanged();
        void onResultShown();
        void onCardShown();
        void onResultPublished();
    }
}
