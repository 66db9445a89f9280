/*
 * Lists users fetched from the network and lets the user send each one a friend request. onCreate
 * sets up the header and the list, then loadUsers fills the shared users list and shows an
 * empty-state view when nothing comes back. Each row's button state comes from the user's relation
 * type. A tap runs applyFriend, which disables the button while the request runs and updates the
 * same Friend object on success. Pending requests are cancelled in onDestroy.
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
import com.iflytek.elpmobile.study.StudyEngine;

import java.util.ArrayList;

/**
 * 添加好友：列出同年级的同学，点“加好友”发送申请
 */
public class AddFriendsActivity extends BaseActivity {

    /**
     * Shared by the network callbacks and UserAdapter; it is changed only on load, and each change
     * is followed by notifyDataSetChanged.
     */
    private final ArrayList<Friend> users = new ArrayList<Friend>();
    private UserAdapter adapter;
    private NoDataView noDataView;

    /**
     * Does nothing for a null context; a null intent is replaced, and setClass keeps any extras
     * the caller put in.
     */
    public static void start(Context context, Intent intent) {
        if (context != null) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClass(context, AddFriendsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_add_friends_layout);
        HeadView headView = (HeadView) findViewById(R.id.add_friends_head_view);
        headView.setTitle("添加好友");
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
        noDataView = (NoDataView) findViewById(R.id.add_friends_no_data);
        ListView listView = (ListView) findViewById(R.id.add_friends_list);
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        loadUsers();
    }

    private void loadUsers() {
        // Both callback paths hide this loading dialog again.
        mLoadingDialog.showLoading("正在加载，请稍后");
        StudyEngine.getInstance().getNetworkManager().getUsers(this, null, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                users.clear();
                // Replaces rather than appends, so a reload cannot duplicate rows.
                users.addAll(FriendsJsonParser.parseFriends(result.toString()));
                adapter.notifyDataSetChanged();
                // An empty result shows the empty-state text; otherwise that view is hidden in
                // case it was shown earlier.
                if (users.isEmpty()) {
                    noDataView.setFirstLineText("暂时没有可以添加的同学");
                    noDataView.show();
                } else {
                    noDataView.hide();
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                mLoadingDialog.hideLoading();
                // On failure the list is left as it was and only the error text is shown.
                CustomToast.show(AddFriendsActivity.this, error, 2000);
            }
        });
    }

    private void applyFriend(final Friend friend, final TextView button) {
        // Disabled first so repeated taps cannot send the same request while one is pending.
        button.setEnabled(false);
        StudyEngine.getInstance().getNetworkManager().applyAddFriend(this, friend.mUserId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Marking the Friend keeps the row reading 已申请 when getView rebinds it, because
                // getView derives the button from this field.
                friend.mUserRelationType = "apply";
                button.setText("已申请");
                CustomToast.show(AddFriendsActivity.this, "好友申请已发送", 2000);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // Re-enabled so the user can try again.
                button.setEnabled(true);
                CustomToast.show(AddFriendsActivity.this, error, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests under the tag made from its hashCode.
        StudyEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AddFriendsActivity.this).inflate(R.layout.study_lib_add_friends_item, parent, false);
            }
            final Friend user = users.get(position);
            ((TextView) convertView.findViewById(R.id.friend_name)).setText(user.mUserName);
            final TextView button = (TextView) convertView.findViewById(R.id.btn_add_friend);
            // Only stranger rows can apply. friend reads 已是好友, and every other value, including
            // apply and null, reads 已申请 and stays disabled.
            boolean canApply = "stranger".equals(user.mUserRelationType);
            button.setEnabled(canApply);
            button.setText(canApply ? "加好友" : ("friend".equals(user.mUserRelationType) ? "已是好友" : "已申请"));
            // Set on every bind because convertView is recycled, so the listener must point at the
            // current row's user.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFriend(user, button);
                }
            });
            return convertView;
        }
    }
}
