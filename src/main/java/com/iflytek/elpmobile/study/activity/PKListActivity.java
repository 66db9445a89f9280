/*
 * Lists the user's PK records against friends and lets the user like each one. onCreate reads the
 * child id and wires the header: back closes the screen and the right icon opens the friends
 * screen. It then sets up the list, and loadPkList fills records, which PkAdapter draws one row
 * per JSON object. A like goes through like, which edits that same JSONObject in place and
 * refreshes the adapter, so the row redraws with the new count and a disabled button.
 */
package com.iflytek.elpmobile.study.activity;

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
import com.iflytek.elpmobile.study.friends.FriendsActivity;
import com.iflytek.elpmobile.study.friends.NoDataView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * PK 榜：和好友的 PK 记录，可以点赞
 */
public class PKListActivity extends BaseActivity {

    /**
     * Only page 1 is requested with this size; no later pages are fetched.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Raw rows shared by the adapter and both callbacks; like edits these same objects rather than
     * copies.
     */
    private final ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    private PkAdapter adapter;
    private NoDataView noDataView;
    /**
     * Stays empty if the user info lookup throws, and the requests are then sent with an empty id.
     */
    private String childId = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PKListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_pk_list_layout);
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        HeadView headView = (HeadView) findViewById(R.id.pk_list_head_view);
        headView.setTitle("PK榜");
        headView.setRightIcon(R.drawable.friends_add);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchor) {
                FriendsActivity.start(PKListActivity.this);
            }
        });
        noDataView = (NoDataView) findViewById(R.id.pk_list_no_data);
        ListView listView = (ListView) findViewById(R.id.pk_list);
        adapter = new PkAdapter();
        listView.setAdapter(adapter);
        loadPkList();
    }

    private void loadPkList() {
        mLoadingDialog.showLoading("正在加载，请稍后");
        StudyEngine.getInstance().getNetworkManager().getPkList(this, childId, 1, PAGE_SIZE, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.hideLoading();
                // Cleared before parsing and again on any parse error, so a bad response shows the
                // no-data state instead of a partial list.
                records.clear();
                try {
                    JSONArray list = new JSONObject(result.toString()).optJSONArray("pkList");
                    // A missing or non-array pkList gives an empty list rather than an exception.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        records.add(list.getJSONObject(i));
                    }
                } catch (Exception e) {
                    records.clear();
                }
                adapter.notifyDataSetChanged();
                if (records.isEmpty()) {
                    noDataView.showNoFriendState();
                } else {
                    noDataView.hide();
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                mLoadingDialog.hideLoading();
                // On failure the previous rows stay and the server's message is shown for 2000 ms.
                CustomToast.show(PKListActivity.this, error, 2000);
            }
        });
    }

    private void like(final JSONObject record, final TextView likeView) {
        StudyEngine.getInstance().getNetworkManager().likePK(childId, record.optString("pkId"), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // Prefers the count in the response; if it has no likeCount, the old value
                    // plus one is used, so 3 becomes 4.
                    record.put("likeCount", json.optInt("likeCount", record.optInt("likeCount") + 1));
                    // isLiked true makes getView disable this row's like button on the next draw.
                    record.put("isLiked", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if parsing failed, so the row redraws from whatever the record holds.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // The record is unchanged, so the button stays enabled for another try.
                CustomToast.show(PKListActivity.this, error, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending network requests registered under this activity's hash-code string when
        // the screen goes away.
        StudyEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Adapter over records; item ids are just positions.
     */
    private class PkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and every field is
            // bound again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(PKListActivity.this).inflate(R.layout.study_lib_pk_list_item, parent, false);
            }
            // optString returns an empty string for missing keys, so a row with neither subject
            // nor exam shows " · ".
            final JSONObject record = records.get(position);
            ((TextView) convertView.findViewById(R.id.pk_title)).setText(record.optString("subjectName") + " · " + record.optString("examName"));
            ((TextView) convertView.findViewById(R.id.pk_score)).setText(record.optString("myName") + " " + record.optString("myScore")
                    + " : " + record.optString("friendScore") + " " + record.optString("friendName"));
            final TextView likeView = (TextView) convertView.findViewById(R.id.pk_like);
            likeView.setText("赞 " + record.optInt("likeCount"));
            // optBoolean defaults to false, so a record without isLiked can be liked.
            likeView.setEnabled(!record.optBoolean("isLiked"));
            // A new listener on every bind makes a recycled row like the record now at its
            // position.
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(record, likeView);
                }
            });
            return convertView;
        }
    }
}
