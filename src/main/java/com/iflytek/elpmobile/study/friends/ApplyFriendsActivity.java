/*
 * Lists incoming friend requests and lets the user accept or refuse each one. onCreate reads the
 * user id, builds the list and calls loadApplicants, which fetches requests for the child id and
 * refreshes the list and empty state whether the call succeeds or fails. Accept and refuse share
 * one callback in answer. On success the applicant leaves the list and a stored friends update
 * time for this user is reset to zero. Pending requests are cancelled in onDestroy.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;

/**
 * 好友申请：同意或拒绝别人发来的好友申请
 */
public class ApplyFriendsActivity extends BaseActivity {

    private final ArrayList<Friend> applicants = new ArrayList<Friend>();
    private ApplyAdapter adapter;
    private NoDataView noDataView;
    /**
     * Stays empty when the user info lookup throws; it becomes part of the preference key in
     * answer.
     */
    private String userId = "";

    /**
     * Needs a non-null context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ApplyFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_apply_friends_layout);
        // A failed lookup is only logged, and the screen still loads.
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        HeadView headView = (HeadView) findViewById(R.id.apply_friends_head_view);
        headView.setTitle("好友申请");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchor) {
            }
        });
        noDataView = (NoDataView) findViewById(R.id.apply_friends_no_data);
        ListView listView = (ListView) findViewById(R.id.apply_friends_list);
        adapter = new ApplyAdapter();
        listView.setAdapter(adapter);
        loadApplicants();
    }

    private void loadApplicants() {
        // Stays empty if the lookup fails; the request is still sent with it.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        mLoadingDialog.showLoading("正在加载，请稍后");
        StudyEngine.getInstance().getNetworkManager().getApplyMessageUsers(this, childId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                applicants.clear();
                applicants.addAll(FriendsJsonParser.parseFriends(result.toString()));
                refresh();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                mLoadingDialog.hideLoading();
                CustomToast.show(ApplyFriendsActivity.this, error, 2000);
                // Refreshing on failure as well makes the empty-state view appear when nothing was
                // loaded.
                refresh();
            }
        });
    }

    /**
     * Keeps the adapter and the empty-state view in step with applicants; every change to that
     * list is followed by this call.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
        if (applicants.isEmpty()) {
            noDataView.setFirstLineText("暂无好友申请");
            noDataView.show();
        } else {
            noDataView.hide();
        }
    }

    /**
     * 处理申请后好友列表需要重新从服务器取
     */
    private void answer(final Friend applicant, final boolean accept) {
        // One callback serves both answers, since success and failure are handled the same way.
        HttpClient.RequestCallback callback = new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Removes the very object bound to the row; Friend as shown defines no equals, so
                // the match is by identity.
                applicants.remove(applicant);
                // The key is the prefix plus userId; for example, user id 42 gives
                // friends_update_time42, so one user's reset never touches another user's key.
                PreferenceUtils.putLong("friends_update_time" + userId, 0L);
                refresh();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // On failure the applicant stays in the list, so the user can answer again.
                CustomToast.show(ApplyFriendsActivity.this, error, 2000);
            }
        };
        if (accept) {
            StudyEngine.getInstance().getNetworkManager().acceptFriendApply(this, applicant.mUserId, callback);
        } else {
            StudyEngine.getInstance().getNetworkManager().refuseFriendApply(this, applicant.mUserId, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests under the tag made from its hashCode.
        StudyEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private class ApplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return applicants.size();
        }

        @Override
        public Object getItem(int position) {
            return applicants.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ApplyFriendsActivity.this).inflate(R.layout.study_lib_apply_friends_item, parent, false);
            }
            final Friend applicant = applicants.get(position);
            ((TextView) convertView.findViewById(R.id.friend_name)).setText(applicant.mUserName);
            // Listeners are reset on every bind because a recycled row would otherwise answer for
            // a previous applicant.
            convertView.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(applicant, true);
                }
            });
            convertView.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(applicant, false);
                }
            });
            return convertView;
        }
    }
}
