/*
 * Profile page for the user id given to launch. A header with avatar, name, level, flower count
 * and a send-flower button sits above a list of that user's recent threads. The profile and the
 * trends load as two separate requests, and each failure only shows a toast. flowerCount holds the
 * last count shown, and a successful send raises it locally instead of reloading the profile.
 */
package com.iflytek.elpmobile.apppocket.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.base.CircularImage;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.ThreadListAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.apppocket.ui.community.utils.CommunityImageOptions;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人主页：头像、昵称、等级、收到的花，送花，以及最近动态
 */
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_USER_ID = "userId";
    private static final int PAGE_COUNT = 20;

    /**
     * Target user for the profile, trends and send-flower requests.
     */
    private String userId;
    private CircularImage avatarView;
    private TextView nameView;
    private TextView levelView;
    private TextView flowerView;
    /**
     * Mirrors the shown count; it is 0 until loadInfo succeeds.
     */
    private int flowerCount;
    private ThreadListAdapter adapter;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("个人主页");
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
        ListView listView = (ListView) findViewById(R.id.thread_list_view);
        // Inflated with no parent and added as a list header before setAdapter.
        View header = View.inflate(this, R.layout.personal_homepage_header, null);
        avatarView = (CircularImage) header.findViewById(R.id.personal_avatar);
        nameView = (TextView) header.findViewById(R.id.personal_name);
        levelView = (TextView) header.findViewById(R.id.personal_level);
        flowerView = (TextView) header.findViewById(R.id.personal_flower_count);
        // The send-flower button is the only view using this listener, so onClick does not check
        // which view was clicked.
        header.findViewById(R.id.btn_send_flower).setOnClickListener(this);
        listView.addHeaderView(header);
        adapter = new ThreadListAdapter(this, false, null);
        listView.setAdapter(adapter);
        loadInfo();
        loadTrends();
    }

    private void loadInfo() {
        AppEngine.getInstance().getNetworkManager().getPersonalInfo(this, userId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // optString and optInt give "" and 0 for missing keys. Example: scoreLevel "5"
                    // shows "Lv.5", and a missing level shows "Lv.". A parse error is printed and
                    // the views keep their earlier text.
                    JSONObject info = new JSONObject(String.valueOf(result));
                    ImageLoader.getInstance().displayImage(info.optString("avatar"), avatarView,
                            CommunityImageOptions.getAvatarImageOptions());
                    nameView.setText(info.optString("userName"));
                    levelView.setText("Lv." + info.optString("scoreLevel"));
                    flowerCount = info.optInt("flowerCount");
                    flowerView.setText(String.valueOf(flowerCount));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PersonalHomepageActivity.this, errorMsg, 2000);
            }
        });
    }

    private void loadTrends() {
        AppEngine.getInstance().getNetworkManager().getRecentTrends(this, userId, null, null, PAGE_COUNT,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<ThreadInfo>>() {
                                }.getType());
                        // Recent trends have no pinned items, so the count is 0.
                        adapter.setThreads(list, 0);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(PersonalHomepageActivity.this, errorMsg, 2000);
                    }
                });
    }

    /**
     * 送花
     */
    @Override
    public void onClick(View v) {
        AppEngine.getInstance().getNetworkManager().sendFlower(userId, null, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success the local count goes up by one instead of being refetched; for
                // example, 12 becomes 13.
                flowerCount++;
                flowerView.setText(String.valueOf(flowerCount));
                CustomToast.show(PersonalHomepageActivity.this, "送花成功", 2000);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PersonalHomepageActivity.this, errorMsg, 2000);
            }
        });
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
