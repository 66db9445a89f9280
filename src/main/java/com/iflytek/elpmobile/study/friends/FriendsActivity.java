/*
 * Shows the signed-in user's friend list, or a child's list when opened as a parent, in a ListView
 * grouped under letter separators. onResume picks the source. If the timestamp saved in
 * PreferenceUtils is more than ten minutes old, it calls loadFriendsFromNetwork, whose success
 * callback replaces the FriendDBHelper rows and stamps the time; otherwise it reads those rows
 * back. Both paths refill the shared friends list in place, sort it with FriendComparator, insert
 * separator rows and notify the adapter. Empty and error states swap the list for the prompt view,
 * and the first visible row index is kept in ResponseCache across pauses.
 */
package com.iflytek.elpmobile.study.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.ResponseCache;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.applog.AppLogUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.db.FriendDBHelper;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 显示好友列表的Activity
 */
public class FriendsActivity extends BaseActivity {
    /**
     * Extra key whose string value, when it equals FROM_PK_SCORE ignoring case, makes a tap on a
     * friend row return that friend as the activity result.
     */
    public static final String INTENT_FROM_PK_SCORE = "INTENT_FROM_PK_SCORE";
    public static final String FROM_PK_SCORE = "FROM_PK_SCORE";
    
    /**
     * Boolean extra; when true the title names the child's friends and the add-friend button image
     * is not set.
     */
    private static final String IS_PARENT = "is_parent";

    private static final String TAG = "FriendsActivity";
    /**
     * Lock object that showLoading and hideLoading synchronize on around mLoadingDialog.
     */
    private final String dialogLocker = "dialogLocker";
    /**
     * Ten minutes in milliseconds (600000); in onResume, a stored list older than this is fetched
     * again from the network.
     */
    private static final long UPDATE_INTERVAL = 10 * 60 * 1000;

    private FriendDBHelper dbHelper;

    private HeadView headView = null;
    private FriendsAdapter adapter;
    private ExceptionalSituationPromptView promptView;

    /**
     * Backing data for the adapter, created in initViews. Every update clears and refills this
     * same instance and then calls notifyDataSetChanged, so it is never reassigned. It holds real
     * friends plus "LIST_SEPARATOR" rows and any "APPLY_FRIEND_BANNER" rows the server sends.
     */
    private ArrayList<Friend> friends;

    private ListView listView = null;

    private boolean fromPkScore = false;
    
    private boolean isParent = false;

    /**
     * Stays empty if CommonUserInfo throws; the preference, cache and database keys then use the
     * bare prefixes.
     */
    private String userId = "";

    /**
     * Index of the first visible row, updated by ScrollTracker and saved in onPause; it is a row
     * position, not a pixel offset.
     */
    private int scrollPosition = 0;

    public static final void start(Context context) {
        Intent intent = new Intent();
        start(context, intent);
    }

    /**
     * Does nothing when context is null; otherwise it retargets the given intent, so callers can
     * preload extras such as INTENT_FROM_PK_SCORE or is_parent.
     */
    public static final void start(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, FriendsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtils.PageTracker.onPageCreate(this);

        setContentView(R.layout.study_lib_my_fridents_layout);
        
        // Order matters: parseIntent sets isParent, which initViews reads for the title, and
        // initUserData sets userId, which initViews uses for the scroll-position key.
        parseIntent();
        initUserData();
        initViews();
    }

    private void initUserData() {
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        
        dbHelper = new FriendDBHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Both branches close this dialog: the database path calls hideLoading at once, and the
        // network path closes it in either callback.
        showLoading("正在加载，请稍后", true);
        
        // The default of 0 sends each user's first visit to the network. Example: saved at
        // 1,000,000 ms and now 1,700,000 ms gives 700,000 > 600,000, so it refetches; at 1,500,000
        // it reads the database instead.
        long lastUpdateTime = PreferenceUtils.getLong("friends_update_time" + userId, 0L);

        Log.e("XIAOMING", "[FriendGet]lastUpdateTime = " + lastUpdateTime);
        Log.e("XIAOMING", "[FriendGet]nowTime = " + System.currentTimeMillis());
        
        if (System.currentTimeMillis() - lastUpdateTime > UPDATE_INTERVAL)
        {
            Log.e("XIAOMING", "[FriendGet]NetworkRequest = " + lastUpdateTime);
            loadFriendsFromNetwork();
        }
        else
        {
            Log.e("XIAOMING", "[FriendGet]GetFromDB = " + lastUpdateTime);
            // Relies on initViews having created friends during onCreate; clearing first keeps
            // repeated resumes from stacking rows.
            friends.clear();
            ArrayList<Friend> tmpFriendList = dbHelper.queryFriends(this.userId);
            
            for (int i = 0; i < tmpFriendList.size(); i++)
            {
                friends.add(tmpFriendList.get(i));
            }
            hideLoading();
            // Database rows carry no separators, so sorting and addSeparators are redone here
            // exactly as after a network load.
            Collections.sort(friends, new FriendComparator());
            addSeparators(friends);
            adapter.notifyDataSetChanged();
            
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();

        // If the extra is absent or holds any other value, fromPkScore stays false and friend taps
        // do nothing.
        if (intent.hasExtra(INTENT_FROM_PK_SCORE)) {
            fromPkScore = intent.getStringExtra(INTENT_FROM_PK_SCORE).equalsIgnoreCase(FROM_PK_SCORE);
        } else {
            fromPkScore = false;
        }
        
        if (intent.hasExtra(IS_PARENT)) {
            isParent = intent.getBooleanExtra(IS_PARENT, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, with a user cancel reason, whatever the paper engine's HttpClient holds under
        // this activity's hash-code string.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);

    }

    @Override
    protected void onPause() {
        // Saved per user before super.onPause so that initViews in a later instance can restore it
        // with setSelection.
        ResponseCache.getInstance().put("friends_list_scrollY" + this.userId, scrollPosition);
        super.onPause();
    }

    /**
     * Estimates a pixel scroll offset by assuming every row has the first visible row's height.
     * Example: first visible position 3, row height 100 and row top at -40 give 3*100 + 40 = 340.
     * Returns 0 when no child is laid out.
     */
    public int getListScrollY() {
        int position = 0;
        View c = listView.getChildAt(0); // this is the first visible row
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = -c.getTop();
            // get the height of first element
            int elementHeight = c.getHeight();
            position = (firstVisiblePosition * elementHeight + top);
        }
        return position;
    }

    private void initViews() {

        headView = (HeadView) findViewById(R.id.fridents_head_view);
        headView.setOnHeadViewClickListener(headViewListener);
        
        if (isParent) {
            headView.setTitle("孩子的好友");
        } else {
            headView.setTitle("我的好友");
            headView.setRightIcon(R.drawable.friends_add);
        }
        
        friends = new ArrayList<Friend>();
        adapter = new FriendsAdapter(this, friends, getDefaultIconResId());
        listView = (ListView) findViewById(R.id.fridents_listView);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ScrollTracker());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only real friend rows react, and only when launched from PK score: the tapped
                // Friend is returned as a Serializable under "INTENT_FRIEND" with RESULT_OK.
                // Separator rows match neither check and do nothing, while an
                // "APPLY_FRIEND_BANNER" row opens ApplyFriendsActivity.
                if("friend".equals(friends.get(position).mUserRelationType)){
                if (fromPkScore) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FRIEND", (Serializable) friends.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }}else
                if("APPLY_FRIEND_BANNER".equals(friends.get(position).mUserRelationType))
                {
                    ApplyFriendsActivity.start(FriendsActivity.this);
                }
            }
        });

        int scrollY = 0;
        try {
            // Unboxing throws when nothing is cached (null) or when the value is not an Integer;
            // the empty catch keeps scrollY at 0, so the list starts at the top.
            scrollY = (Integer)ResponseCache.getInstance().get("friends_list_scrollY" + this.userId);
        } catch (Exception e) {
        }
        
        listView.setSelection(scrollY);
        
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptEnabled(true);
    }

    /**
     * Expects friends already sorted by first letter. It walks the list once and inserts a
     * "LIST_SEPARATOR" row, carrying the letter in its name slot, before the first entry and
     * wherever the letter changes, ignoring case. Example: letters A, a, B become [sep A, A, a,
     * sep B, B]. An empty list is left untouched.
     */
    private void addSeparators(ArrayList<Friend> friends) {
        if (friends.size() == 0) {
            return;
        }
        ArrayList<Friend> friendsWithSeparators = new ArrayList<Friend>();
        friendsWithSeparators.add(new Friend("", "", "", friends.get(0)
                .getNamePinyinFirstLetter(), "LIST_SEPARATOR"));
        friendsWithSeparators.add(friends.get(0));
        for (int i = 1; i < friends.size(); ++i) {
            Friend iFriend = friends.get(i);
            Friend iMinusOneFriend = friends.get(i - 1);
            if (!iFriend.getNamePinyinFirstLetter().equalsIgnoreCase(
                    iMinusOneFriend.getNamePinyinFirstLetter())) {
                Logger.error("xiaohong", "add separator: "
                        + friends.get(i).getNamePinyinFirstLetter());
                friendsWithSeparators.add(new Friend("", "", "", friends.get(i)
                        .getNamePinyinFirstLetter(), "LIST_SEPARATOR"));
            }
            friendsWithSeparators.add(iFriend);
        }
        // The result is built in a separate list and copied back into the caller's instance, so
        // the adapter's data sees it.
        friends.clear();
        friends.addAll(friendsWithSeparators);
        Logger.error("xiaohong", "addListSeparator friends.size():" + friends.size());
    }

    private int getDefaultIconResId() {
        return R.drawable.icon_logo;
    }

    /**
     * 显示加载动画对话框
     */
    private void showLoading(String loadingMsg, boolean canCancel) {
        synchronized (dialogLocker) {
            mLoadingDialog.showLoading(loadingMsg);
        }
    }

    /**
     * 关闭加载动画对话框
     */
    private void hideLoading() {
        synchronized (dialogLocker) {
            mLoadingDialog.hideLoading();
        }
    }

    /**
     * 是否显示Listview下的emptyView
     */
    private void setEmptyViewVisible(boolean isVisible) {
        // Showing the prompt hides the list; hiding it restores the list. The null checks cover a
        // layout without prompt_view.
        if (isVisible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                promptView.showPrompt("暂无好友，请去添加", R.drawable.excepion_empty_message);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hide();
            }
        }
    }
    
    /**
     * 显示网络请求失败
     */
    private void setNetworkErrorVisible(boolean isVisible) {
        if (isVisible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                // The retry action shows the loading dialog and calls loadFriendsFromNetwork
                // again; the error prompt stays until a later success calls
                // setEmptyViewVisible(false).
                promptView.showPrompt("服务器繁忙，请稍后再试", R.drawable.excepion_network_error, "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        showLoading("正在加载，请稍后", true);
                        loadFriendsFromNetwork();
                    }
                });
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hide();
            }
        }
    }

    /**
     * 显示暂无好友提示
     */
    private void setNoFriendsVisible(boolean isVisible) {
        if (isVisible) {
            listView.setVisibility(View.GONE);
            if (promptView != null) {
                promptView.showPrompt("暂无好友，请去添加", R.drawable.excepion_empty_message);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            if (promptView != null) {
                promptView.hide();
            } 
        }
    }
    
    /**
     * 请求好友信息
     */
    private void loadFriendsFromNetwork() {

        
        Log.i(TAG, "getFriends.");
        // The request is made with the child ID from CommonUserInfo, or an empty one if that
        // throws, while the database rows and timestamp stay keyed by userId.
        String childUserId = "";
        try {
            childUserId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        
        StudyEngine.getInstance().getNetworkManager()
                .getFriends(this, childUserId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.i(TAG, "getFriends | success.");
                        hideLoading();
                        // Restores the list and hides any empty or error prompt left by an earlier
                        // failed attempt.
                        setEmptyViewVisible(false);
                        friends.clear();
                        friends.addAll(FriendsJsonParser
                                .parseFriends(result.toString()));
                        // Sorted before storing, so database rows are written in display order.
                        Collections.sort(friends, new FriendComparator());
                        // Replaces this user's stored friends wholesale rather than merging with
                        // them.
                        dbHelper.deleteFriends(userId);
                        for (int i = 0; i < friends.size(); i++)
                        {
                            dbHelper.insertFriend(friends.get(i).mUserId, friends.get(i).mUserCode, friends.get(i).mUserName, friends.get(i).mUserAvatarUrl, userId);
                        }
                        // The timestamp is written only after a successful load, so a failure
                        // makes the next resume try the network again.
                        PreferenceUtils.putLong("friends_update_time" + userId, System.currentTimeMillis());
                        // Separators are added after the database write, so only real friend rows
                        // are stored.
                        addSeparators(friends);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int errCode, String error) {
                        hideLoading();
                        // Error code 40012 is handled as "no friends": the list is emptied and the
                        // add-friends prompt shown instead of the retry prompt.
                        if (errCode == 40012) {
                            friends.clear();
                            adapter.notifyDataSetChanged();
                            setNoFriendsVisible(true);
                        }else{
                            setNetworkErrorVisible(true);
                            Log.e(TAG, "getFriends failed | errCode="
                                    + errCode + " error: " + error);
                        }
                    }
                });
    }

    /**
     * The right button opens AddFriendsActivity; the left button finishes this screen.
     */
    private HeadView.OnHeadViewClickListener headViewListener = new HeadView.OnHeadViewClickListener() {
        @Override
        public void onRightViewClick(View v, View anchor) {
            Intent intent = new Intent(FriendsActivity.this,
                    AddFriendsActivity.class);
            startActivity(intent);
        }

        @Override
        public void onLeftViewClick() {
            finish();
        }
    };
    
    /**
     * Records only the first visible row index on each scroll callback; scroll state changes are
     * ignored.
     */
    private class ScrollTracker implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            FriendsActivity.this.scrollPosition = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
