/*
 * Shows one board: the class teachers in a list header, then a thread list with the blackboard
 * posts first and the board's first page of posts after them. Loading the blackboard always goes
 * on to request the posts, and that request merges both lists and tells the adapter how many
 * leading items are blackboard posts. The teachers load on their own. Favorite-change messages
 * patch matching threads in place instead of reloading.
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
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.TeacherListView;
import com.iflytek.elpmobile.apppocket.ui.community.model.Board;
import com.iflytek.elpmobile.apppocket.ui.community.model.TeacherInfo;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块：班级老师、黑板报（置顶）与板块内的帖子
 */
public class BoardActivity extends BaseActivity {
    private static final String EXTRA_BOARD = "board";
    /**
     * Size of the single page requested; no further pages are fetched here.
     */
    private static final int PAGE_COUNT = 20;

    private Board board;
    private ThreadListAdapter adapter;
    private TeacherListView teacherListView;
    /**
     * Kept between the two requests so loadPosts can put these posts first; it is cleared on each
     * successful blackboard load.
     */
    private List<ThreadInfo> blackboard = new ArrayList<ThreadInfo>();

    public static void launch(Context context, Board board) {
        Intent intent = new Intent(context, BoardActivity.class);
        intent.putExtra(EXTRA_BOARD, board);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        // Supplies the title and the id for every request, so the screen needs a board passed
        // through launch.
        board = (Board) getIntent().getSerializableExtra(EXTRA_BOARD);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(board.boardName);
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
        teacherListView = new TeacherListView(this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(teacherListView);
        adapter = new ThreadListAdapter(this, false, board);
        listView.setAdapter(adapter);
        loadTeachers();
        loadBlackboard();
    }

    private void loadTeachers() {
        AppEngine.getInstance().getNetworkManager().getClazzTeachers(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<TeacherInfo> teachers = new Gson().fromJson(String.valueOf(result),
                        new TypeToken<List<TeacherInfo>>() {
                        }.getType());
                teacherListView.setTeachers(teachers);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 黑板报帖子置顶，之后是板块帖子
     */
    private void loadBlackboard() {
        AppEngine.getInstance().getNetworkManager().getBlackboardPosts(board.id, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                        new TypeToken<List<ThreadInfo>>() {
                        }.getType());
                // Clearing before adding stops a repeated load from duplicating the pinned posts.
                blackboard.clear();
                if (list != null) {
                    blackboard.addAll(list);
                }
                loadPosts();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Posts still load on failure, with blackboard keeping what it already held, which
                // is empty on the first load.
                loadPosts();
            }
        });
    }

    private void loadPosts() {
        AppEngine.getInstance().getNetworkManager().getPosts(this, board.id, null, null, null, PAGE_COUNT,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<ThreadInfo>>() {
                                }.getType());
                        // A copy, so adding board posts does not change blackboard. Example: 2
                        // blackboard posts plus 20 board posts give a 22-item list with a count of
                        // 2, which marks the first two as pinned.
                        List<ThreadInfo> all = new ArrayList<ThreadInfo>(blackboard);
                        if (list != null) {
                            all.addAll(list);
                        }
                        adapter.setThreads(all, blackboard.size());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(BoardActivity.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // The instanceof check keeps other payloads under this id from being cast. Matching by id
        // updates every copy, so a thread listed both pinned and among the posts changes in both
        // places.
        if (msg.what == 1001 && msg.obj instanceof ThreadInfo) {
            // 收藏状态变化
            ThreadInfo changed = (ThreadInfo) msg.obj;
            for (ThreadInfo info : adapter.getThreads()) {
                if (info.id.equals(changed.id)) {
                    info.favorite = changed.favorite;
                }
            }
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
