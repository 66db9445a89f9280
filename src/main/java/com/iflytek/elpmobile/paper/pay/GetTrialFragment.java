/*
 * Activates an experience (trial) ticket. The ticket is the child's first unused trial ticket
 * from the voucher list; a ChildTrialInfo handed in ("INTENT_TRIAL_INFO_ACTIVATE", from the
 * coupon dialog) only fills the text until that list arrives. A child who already holds a formal
 * package is not offered a trial. After the server accepts the ticket the VIP config is fetched
 * again and the congratulations page opens.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.dialog.CongratulationsDialog;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activate button stays disabled until loadTicket stores a ticket, so activate only runs once
 * the three ticket fields are filled.
 */
public class GetTrialFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private TextView mTrialTxt;
    private TextView mActivateBtn;

    /**
     * Ids of the chosen voucher, all sent unchanged to useExpTicket.
     */
    private String mTicketId;
    private String mItemId;
    private String mAreaId;

    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(AppResources.Layout.paper_fragment_get_trial, container, false);
            mTrialTxt = (TextView) mRootView.findViewById(AppResources.Id.txt_trial);
            mActivateBtn = (TextView) mRootView.findViewById(AppResources.Id.btn_activate);
            mActivateBtn.setOnClickListener(this);
            // Stays disabled when no usable ticket is found or the request fails.
            mActivateBtn.setEnabled(false);
            mRootView.findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
            // The arguments may be missing. The handed-in trial info only sets a preview text,
            // which loadTicket later replaces.
            ChildTrialInfo trialInfo = getArguments() == null ? null
                    : (ChildTrialInfo) getArguments().getSerializable(PaymentActivity.INTENT_TRIAL_INFO_ACTIVATE);
            if (trialInfo != null) {
                mTrialTxt.setText(trialInfo.getEffectiveDuration() + "天体验券，有效期至" + trialInfo.mTrialTime);
            }
            // This runs after the preview text is set and overwrites it. A formal member triggers
            // no voucher request, so the button stays disabled.
            if (CommonUserInfo.isFormalVip()) {
                mTrialTxt.setText("您已是知学宝会员，无需激活体验券");
            } else {
                loadTicket();
            }
        }
        // A reused view must be detached from its old parent before being returned, because adding
        // a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Falls back to an empty child id when user info is not available, and the request is still
     * sent with that id.
     */
    private String getChildId() {
        try {
            return CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    private void loadTicket() {
        // Asks for page "1" of size "20", so only the first 20 vouchers are searched for a trial
        // ticket.
        PaperEngine.getInstance().getNetworkManager().requestUserVouchers(getActivity(), getChildId(), "1", "20", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The answer can arrive after the fragment has left its activity, when its views
                // and getActivity can no longer be used.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(String.valueOf(result)).optJSONArray("vouchers");
                    // The null check in the loop condition sends a missing "vouchers" array to the
                    // no-ticket text below.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Takes the first unused trial voucher. For example, with [{type "trial",
                        // status 1}, {type "trial", status 0, id "b"}], ticket "b" is picked.
                        if ("trial".equals(obj.optString("type")) && obj.optInt("status") == 0) {
                            mTicketId = obj.optString("id");
                            mItemId = obj.optString("itemId");
                            mAreaId = obj.optString("areaId");
                            mTrialTxt.setText(obj.optInt("effectiveDuration") + "天体验券");
                            mActivateBtn.setEnabled(true);
                            // Returning here skips the no-ticket text.
                            return;
                        }
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // Reached when the list is empty, when no voucher matches, or after a parse error.
                mTrialTxt.setText("暂无可用的体验券");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The error is only toasted, and the button stays disabled.
                if (isAdded()) {
                    CustomToast.show(getActivity(), errorMsg, 2000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            getActivity().finish();
        } else if (id == AppResources.Id.btn_activate) {
            activate();
        }
    }

    private void activate() {
        // The loading dialog stays up until one of the two callbacks hides it.
        mLoadingDialog.showLoading("正在激活…");
        PaperEngine.getInstance().getNetworkManager().useExpTicket(getActivity(), getChildId(), mTicketId, mItemId, mAreaId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                // VIP config is fetched again after activation so the membership state is current.
                // If that fetch fails, nothing happens and the page stays open.
                ConfigGetter.getVipConfig(getActivity(), new ConfigGetter.BaseConfigListener() {
                    @Override
                    public void onSuccess() {
                        // getActivity is null once the fragment is detached, so the dialog and
                        // finish are skipped then.
                        if (getActivity() != null) {
                            CongratulationsDialog.launch(getActivity());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.hideLoading();
                if (isAdded()) {
                    CustomToast.show(getActivity(), errorMsg, 2000);
                }
            }
        });
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
