/*
 * Lists the current user's favorite threads. onCreate sets up the header and the adapter, and
 * loadFavorites requests the favorites with the user's token and replaces the adapter content with
 * the result, with no pinned items. A favorite-change message refetches the whole list, so both
 * added and removed favorites show up.
 */
package com.iflytek.elpmobile.apppocket.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.ThreadListAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.List;

/**
 * 我收藏的帖子；收藏变化（消息1001）时重新加载
 */
public class MyCollectListActivity extends BaseActivity {
    private ThreadListAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyCollectListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("我的收藏");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        adapter = new ThreadListAdapter(this, false, null);
        ((ListView) findViewById(R.id.thread_list_view)).setAdapter(adapter);
        loadFavorites();
    }

    private void loadFavorites() {
        // The token is read when each request is made, not cached in a field.
        AppEngine.getInstance().getNetworkManager().getMyFavorites(UserManager.getInstance().getToken(), 1,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<ThreadInfo>>() {
                                }.getType());
                        // The whole list is replaced on each load, with 0 pinned items, so
                        // repeated reloads never pile up.
                        adapter.setThreads(list, 0);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(MyCollectListActivity.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // The message payload is not inspected; any change triggers a full refetch.
        if (msg.what == 1001) {
            loadFavorites();
            return true;
        }
        return false;
    }
}
