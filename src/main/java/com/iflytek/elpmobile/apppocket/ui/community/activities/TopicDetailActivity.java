/*
 * Shows one topic: its title wrapped in # marks in the header bar, its description in an
 * ExpandableTextView list header, and beneath it the posts filed under the topic. The topic
 * arrives as a ThreadInfo extra. onCreate builds the views and then makes a single request for the
 * posts, whose result replaces the adapter's contents with no pinned rows. No messages are
 * handled.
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
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.ExpandableTextView;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.List;

/**
 * 话题：可展开的话题说明与参与该话题的帖子
 */
public class TopicDetailActivity extends BaseActivity {
    /**
     * The extra must be present, since onCreate reads topic.title, content, boardId and id without
     * checks.
     */
    private static final String EXTRA_TOPIC = "topic";
    /**
     * Number of posts asked for by the single loadPosts request.
     */
    private static final int PAGE_COUNT = 20;

    private ThreadInfo topic;
    private ThreadListAdapter adapter;

    public static void launch(Context context, ThreadInfo topic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        topic = (ThreadInfo) getIntent().getSerializableExtra(EXTRA_TOPIC);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        // A title of "abc" shows as "#abc#".
        headView.setTitle("#" + topic.title + "#");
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
        ExpandableTextView desc = (ExpandableTextView) View.inflate(this, R.layout.topic_detail_header, null);
        // Content may be JSON holding a content field. When parsing returns null, the raw content
        // string is shown instead.
        ThreadInfo.Content content = ThreadInfo.getContentFormJson(topic.content);
        desc.setContent(content == null ? topic.content : content.content);
        // Added before setAdapter, which older ListView versions require.
        listView.addHeaderView(desc);
        // homeMode false and no board. The adapter passes both to every row container it builds.
        adapter = new ThreadListAdapter(this, false, null);
        listView.setAdapter(adapter);
        loadPosts();
    }

    private void loadPosts() {
        // Called only from onCreate with the three optional arguments null, so the list is never
        // extended past this one response.
        AppEngine.getInstance().getNetworkManager().getPostsByTopic(this, topic.boardId, topic.id, null, null, null,
                PAGE_COUNT, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<ThreadInfo>>() {
                                }.getType());
                        // A topCount of 0 means no row gets the pinned mark. A null list leaves
                        // the adapter empty, because setThreads clears before addThreads skips
                        // null.
                        adapter.setThreads(list, 0);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(TopicDetailActivity.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returning false means no message is handled by this screen.
        return false;
    }
}
