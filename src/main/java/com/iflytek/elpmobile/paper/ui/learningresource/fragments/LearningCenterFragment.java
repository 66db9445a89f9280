/*
 * Shows the learning center once VIP configuration is available. It uses stored configuration
 * right away and otherwise fetches it, with a retry prompt if the fetch fails. In the student-only
 * app type it also shows a titled header and switches between an empty-resources prompt and the
 * content, depending on the user's VIP status. Pull-to-refresh asks `RemindModel` for reminders
 * and refreshes every `PocketDataView` in the content list. A reminder result is passed on as a
 * message to a plugin and to the message dispatcher. The banner in `MoreResourceView` is resumed,
 * paused and destroyed along with the fragment.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.plugin.MessagePlugin;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialogsHelper;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MoreResourceListener;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MoreResourceView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.PocketDataView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RecommendResourceView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RemindModel;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class LearningCenterFragment extends BaseFragment implements
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, RemindModel.OnRemindModelCallback, MoreResourceListener {

    /**
     * Argument key for the header title; if it is missing or empty, `showHeaderTitle` falls back
     * to a default title.
     */
    public static final String TITLE_KEY = "KEY_TITLE";

    private View rootView = null;

    protected ExceptionalSituationPromptView promptView;
    private LinearLayout improveStudyContent;
    private RecommendResourceView recommendResourceView;
    private MoreResourceView moreResourceView;
    private RemindModel remindModel;
    private DropdownFreshView dropdownFreshView = null;
    private AnnoyingDialogsHelper annoyingDialogsHelper;

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout and the configuration request run only once; later view creations reuse the
        // same root.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.paper_fragment_learning_center, viewGroup, false);
            initViews();
            loadVipConfig();
        }
        // A reused root may still belong to the previous container, so it is detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        annoyingDialogsHelper = new AnnoyingDialogsHelper(getContext());
        dropdownFreshView = (DropdownFreshView) rootView.findViewById(AppResources.Id.dropdown_view);
        dropdownFreshView.setOnHeaderRefreshListener(this);
        dropdownFreshView.setDropMode(DropdownFreshView.DropMode.HEAD);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
        improveStudyContent = (LinearLayout) rootView.findViewById(AppResources.Id.improve_study_scroll_content);
        recommendResourceView = (RecommendResourceView) rootView.findViewById(AppResources.Id.recommend_resource_view);
        moreResourceView = (MoreResourceView) rootView.findViewById(AppResources.Id.more_resource);
        recommendResourceView.setListener(this);
        moreResourceView.setListener(this);
        // Reminder results come back through `requestRemindSuccess` and `requestRemindFailure` on
        // this fragment.
        remindModel = new RemindModel(getContext(), this);
    }



    private void loadVipConfig() {
        // Stored VIP data skips the network call; both this branch and the fetch success branch
        // then show the content and, for the student-only app, the header.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            setLoadingState(false);
            if (AppConstants.appType == AppType.STUDENT_ONLY) {
                showHeaderTitle();
            }
        } else {
            ConfigGetter.getVipConfig(getContext(), new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    setLoadingState(false);
                    if (AppConstants.appType == AppType.STUDENT_ONLY) {
                        showHeaderTitle();
                    }
                }

                @Override
                public void onFailed() {
                    // An exception thrown while showing the error state is swallowed, so a late
                    // failure callback cannot crash the screen.
                    try {
                        setLoadingState(true);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private void showHeaderTitle() {
        // Shows the header and sets its title from the arguments. For example, no arguments or an
        // empty `TITLE_KEY` value gives the default title. It then sets the content state for the
        // user's VIP status.
        rootView.findViewById(AppResources.Id.head_view).setVisibility(View.VISIBLE);
        TextView tvTitle = ((TextView) rootView.findViewById(AppResources.Id.title));
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(TITLE_KEY)) {
            title = bundle.getString(TITLE_KEY);
        }
        tvTitle.setText(TextUtils.isEmpty(title) ? "学习" : title);
        updateContentState();
    }

    /**
     * 更新内容状态
     */
    private void updateContentState() {
        // A user who is neither a gold nor an experience VIP sees the empty-resources prompt with
        // the refresh view hidden. VIP users instead have the pocket special-course section
        // hidden.
        if (!CommonUserInfo.isGoldVip() && !CommonUserInfo.isExperienceVip()) {
            promptView.showPrompt("暂时没有学习资源,我们正在努力\n                  为你准备呢~", AppResources.Drawable2.excepion_empty_lenarncenter);
            dropdownFreshView.setVisibility(View.GONE);
        } else {
            rootView.findViewById(AppResources.Id.pocket_spec_course_content).setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible with a built view, and no guide dialog is
        // flagged, the dialog flow starts with type 3 for the student-only app and 1 otherwise.
        if (!hidden) {
            if (rootView != null) {
                if (!ZhixuebaoWholeFragment.isShowGuideDialog) {
                    int fragType;
                    if (AppConstants.appType == AppType.STUDENT_ONLY) {
                        fragType = 3;
                    } else {
                        fragType = 1;
                    }
                    annoyingDialogsHelper.startFlow(fragType);
                }
            }
        }
    }

    @Override
    public void onFragmentResume() {
        // The banner exists only after the view is created, hence the null checks in the three
        // lifecycle hooks.
        if (moreResourceView != null) {
            moreResourceView.resumeBanner();
        }
    }

    @Override
    public void onFragmentPause() {
        if (moreResourceView != null) {
            moreResourceView.pauseBanner();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (moreResourceView != null) {
            moreResourceView.destroyBanner();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        // Each `PocketDataView` child of the content list is asked to refresh itself; other
        // children are skipped.
        if (OSUtils.isNetworkAvailable(mContext)) {
            if (remindModel != null) {
                remindModel.requestRemind(getContext());
            }
            for (int i = 0; i < improveStudyContent.getChildCount(); i++) {
                View child = improveStudyContent.getChildAt(i);
                if (child instanceof PocketDataView) {
                    ((PocketDataView) child).refresh();
                }
            }
        } else {
            CustomToast.show(mContext, getString(AppResources.Strings.exception_network_error), Toast.LENGTH_SHORT);
            // Without a network nothing is requested, so the refresh header is closed here right
            // away.
            this.dropdownFreshView.onRefreshComplete();
        }

    }

    @Override
    public void onLoadFinished(View view) {
        // A retry click only ends the pull-to-refresh state; it sends no request.
        dropdownFreshView.onRefreshComplete();
    }

    @Override
    public void requestRemindSuccess(String remind) {
        // The boolean from `updateClickDate` goes in `obj`, and the same message goes to the
        // plugin registered under 1 and to the dispatcher addressed to `ZhixuebaoWholeActivity`.
        boolean hasRemind = LearningResourceClickRecord.updateClickDate(remind);
        Message msg = Message.obtain();
        msg.what = 43;
        msg.obj = hasRemind;
        PlugActivator.getInstance().getPlugin(1, MessagePlugin.class).handleMessage(msg);
        ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ZhixuebaoWholeActivity.class, msg);

    }

    @Override
    public void requestRemindFailure() {

    }

    @Override
    public void promptClick() {
        // Retry repeats the VIP configuration step only when a network is available; otherwise it
        // shows a toast.
        if (OSUtils.isNetworkAvailable(mContext)) {
            loadVipConfig();
        } else {
            CustomToast.show(mContext, "网络不可用", Toast.LENGTH_SHORT);
        }
    }

    private void setLoadingState(boolean isError) {
        // The VIP config callback can fire after the fragment is detached, and `getResources`
        // needs an attached fragment, so no view changes happen then.
        if (isAdded()) {
            if (isError) {
                // In error mode the refresh view is made invisible but keeps its layout space
                // while the error prompt with a retry action is shown.
                dropdownFreshView.setVisibility(View.INVISIBLE);
                promptView.showPrompt(getResources().getString(
                        AppResources.Strings.exception_network_error),
                        AppResources.Drawable2.excepion_network_error, "重新加载", this);
            } else {
                dropdownFreshView.setVisibility(View.VISIBLE);
                promptView.hide();
            }
        }
    }
}
