/*
 * Shows one post. A header placed above the reply list holds two things: a WebViewEx that loads
 * the post body through a CommunityInterface bridge, and two non-scrolling lists of related
 * threads and videos; the list body itself holds the replies. onCreate reads the ThreadInfo extra,
 * builds the views, then starts three separate requests (detail, replies, related), and each one
 * refills a shared field or list and notifies its adapter when it returns. The like, favorite,
 * report and reply buttons all act on the shared thread field, and both reply entry points end in
 * submitReply. onMessage lets the web page trigger a like and lock list scrolling.
 */
package com.iflytek.elpmobile.apppocket.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.jsInterfaces.AppInterfaceNames;
import com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.CommunityReplyAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.RecommendThreadAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.RecommendVideoAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.message.CommunityMessageCenter;
import com.iflytek.elpmobile.apppocket.ui.community.model.PostReply;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.apppocket.ui.community.model.VideoRecommendInfo;
import com.iflytek.elpmobile.apppocket.ui.community.widget.CommunityDetailInputPop;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情：正文网页（CommunityInterface）、点赞、收藏、举报、回复列表与相关推荐
 */
public class PostDetailActivty extends BaseActivity implements View.OnClickListener,
        CommunityReplyAdapter.OnReplyClickListener, CommunityDetailInputPop.OnInputSubmitListener {
    /**
     * Key of the Serializable ThreadInfo extra. It must be present, because initViews reads
     * thread.title and thread.id without a null check.
     */
    private static final String EXTRA_THREAD = "threadInfo";
    /**
     * Boolean extra added only by launchFromHome; launch leaves it out.
     */
    private static final String EXTRA_FROM_HOME = "fromHome";
    /**
     * Number of replies asked for by each loadReplies call, which always passes the two paging
     * arguments as null.
     */
    private static final int REPLY_COUNT = 20;

    private ThreadInfo thread;
    private ListView replyListView;
    private TextView likeView;
    private TextView collectView;
    private CommunityReplyAdapter replyAdapter;
    /**
     * Handed to replyAdapter at construction. loadReplies clears and refills this same list in
     * place and then notifies the adapter, so the field is never reassigned.
     */
    private List<PostReply> replies = new ArrayList<PostReply>();
    /**
     * Filled in place by loadRelated and shown by threadAdapter, which received this instance in
     * initViews.
     */
    private List<ThreadInfo> relatedThreads = new ArrayList<ThreadInfo>();
    /**
     * Filled in place by loadRelated and shown by videoAdapter in the header.
     */
    private List<VideoRecommendInfo> relatedVideos = new ArrayList<VideoRecommendInfo>();
    private RecommendThreadAdapter threadAdapter;
    private RecommendVideoAdapter videoAdapter;
    private CommunityDetailInputPop postInputPop;
    /**
     * Set from message 10011. While false, the list's touch listener swallows move events so the
     * reply list cannot be dragged.
     */
    private boolean listScrollable = true;

    public static void launch(Context context, ThreadInfo threadInfo) {
        Intent intent = new Intent(context, PostDetailActivty.class);
        intent.putExtra(EXTRA_THREAD, threadInfo);
        context.startActivity(intent);
    }

    public static void launchFromHome(Context context, ThreadInfo threadInfo) {
        Intent intent = new Intent(context, PostDetailActivty.class);
        intent.putExtra(EXTRA_THREAD, threadInfo);
        intent.putExtra(EXTRA_FROM_HOME, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_activity);
        // The rest of setup dereferences this object, so it has to be read before initViews runs.
        thread = (ThreadInfo) getIntent().getSerializableExtra(EXTRA_THREAD);
        initViews();
        // These three requests run independently and their callbacks can arrive in any order.
        // loadDetail may swap in a new thread object after the other two have already used the old
        // one's ids.
        loadDetail();
        loadReplies();
        loadRelated();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        // Falls back to the fixed default title when the post has no title.
        headView.setTitle(TextUtils.isEmpty(thread.title) ? "帖子详情" : thread.title);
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

        replyListView = (ListView) findViewById(R.id.post_detail_list);
        View header = View.inflate(this, R.layout.post_detail_header, null);
        WebViewEx webView = (WebViewEx) header.findViewById(R.id.post_detail_web);
        // The bridge is given the post id before any page loads, so calls made from the page's
        // script refer to this post.
        CommunityInterface communityInterface = new CommunityInterface(this, webView);
        communityInterface.setPostId(thread.id);
        webView.addJavascriptInterface(communityInterface, AppInterfaceNames.jsInterfaceName);
        // The body is loaded only when the post carries a non-empty clickValue; otherwise the web
        // view stays empty.
        if (thread.options != null && !TextUtils.isEmpty(thread.options.clickValue)) {
            webView.loadUrl(thread.options.clickValue);
        }
        threadAdapter = new RecommendThreadAdapter(this, relatedThreads);
        ((NoScrollListView) header.findViewById(R.id.post_detail_related_threads)).setAdapter(threadAdapter);
        videoAdapter = new RecommendVideoAdapter(this, relatedVideos);
        ((NoScrollListView) header.findViewById(R.id.post_detail_related_videos)).setAdapter(videoAdapter);
        // The header is added before the adapter is set below. Older ListView versions reject
        // headers added after setAdapter.
        replyListView.addHeaderView(header);

        View anchor = findViewById(R.id.post_detail_bottom);
        // The bottom bar view goes to the reply adapter, and onClick also anchors the reply popup
        // on it.
        replyAdapter = new CommunityReplyAdapter(this, replies, anchor);
        replyAdapter.setReplyListener(this);
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed, and only while locked. Down and up still pass
                // through, so taps on replies keep working.
                return !listScrollable && event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        postInputPop = new CommunityDetailInputPop(this);
        postInputPop.setOnInputSubmitListener(this);
        likeView = (TextView) findViewById(R.id.btn_post_like);
        collectView = (TextView) findViewById(R.id.btn_post_collect);
        likeView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        findViewById(R.id.btn_post_reply).setOnClickListener(this);
        findViewById(R.id.btn_post_accuse).setOnClickListener(this);
        // Draws the bottom bar from the intent's thread until loadDetail replaces it.
        updateActions();
    }

    private void updateActions() {
        // For example, like true with likeCount 12 gives "已赞 12", and like false with 0 gives "赞
        // 0".
        likeView.setText((thread.like ? "已赞 " : "赞 ") + thread.likeCount);
        collectView.setText(thread.favorite ? "已收藏" : "收藏");
    }

    private void loadDetail() {
        AppEngine.getInstance().getNetworkManager().getPostDetail(this, thread.id, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // When the body is JSON null, Gson returns null and the intent's thread is kept.
                // When it succeeds, only the bottom bar is redrawn; the title set in initViews
                // stays as it was.
                ThreadInfo detail = new Gson().fromJson(String.valueOf(result), ThreadInfo.class);
                if (detail != null) {
                    thread = detail;
                    updateActions();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PostDetailActivty.this, errorMsg, 2000);
            }
        });
    }

    private void loadReplies() {
        AppEngine.getInstance().getNetworkManager().getReplies(this, thread.boardId, thread.id, null, null, REPLY_COUNT,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A JSON null body yields a null list. The replies are still cleared, so
                        // the list shows empty.
                        List<PostReply> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<PostReply>>() {
                                }.getType());
                        replies.clear();
                        if (list != null) {
                            replies.addAll(list);
                        }
                        replyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(PostDetailActivty.this, errorMsg, 2000);
                    }
                });
    }

    private void loadRelated() {
        AppEngine.getInstance().getNetworkManager().getRelatedPosts(thread.id, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Expects an object with "threads" and "videos" arrays. A missing key falls
                    // back to "[]", which empties that list instead of keeping old items.
                    JSONObject json = new JSONObject(String.valueOf(result));
                    Gson gson = new Gson();
                    List<ThreadInfo> threads = gson.fromJson(json.optString("threads", "[]"),
                            new TypeToken<List<ThreadInfo>>() {
                            }.getType());
                    List<VideoRecommendInfo> videos = gson.fromJson(json.optString("videos", "[]"),
                            new TypeToken<List<VideoRecommendInfo>>() {
                            }.getType());
                    relatedThreads.clear();
                    relatedThreads.addAll(threads);
                    relatedVideos.clear();
                    relatedVideos.addAll(videos);
                    threadAdapter.notifyDataSetChanged();
                    videoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_post_like) {
            like();
        } else if (id == R.id.btn_post_collect) {
            collect();
        } else if (id == R.id.btn_post_accuse) {
            // The report screen gets the post and its author's name, or an empty string when the
            // post has no user.
            AccuseActivity.launch(this, thread, thread.user == null ? "" : thread.user.userName);
        } else if (id == R.id.btn_post_reply) {
            // Replying to the post itself: post stays null, so submitReply targets thread.id.
            PostReply target = new PostReply();
            target.reply = thread;
            postInputPop.setReply(target);
            // Clears text left from an earlier reply before the popup is shown.
            postInputPop.resetInput();
            postInputPop.showAtLocation((View) findViewById(R.id.post_detail_bottom),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void like() {
        // The desired state is the opposite of the current flag. thread.like changes only in
        // onSuccess, so a failed request leaves the bar unchanged.
        final boolean like = !thread.like;
        AppEngine.getInstance().getNetworkManager().likePost(this, thread.id, like, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                thread.like = like;
                // The count is adjusted locally without refetching. For example, 5 becomes 6 on
                // like and 6 becomes 5 on unlike.
                thread.likeCount += like ? 1 : -1;
                updateActions();
                CustomToast.show(PostDetailActivty.this, like ? "点赞成功" : "取消点赞成功", 2000);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PostDetailActivty.this, errorMsg, 2000);
            }
        });
    }

    private void collect() {
        // Same pattern as like: the flag is flipped only after the server confirms.
        final boolean favorite = !thread.favorite;
        AppEngine.getInstance().getNetworkManager().favoritePost(this, thread.id, favorite, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                thread.favorite = favorite;
                updateActions();
                CustomToast.show(PostDetailActivty.this, favorite ? "收藏成功" : "已取消收藏", 2000);
                // A single Message with what 1001 carries the thread in obj and its cagelogId in
                // arg1. The same instance goes to the community message center and to the two
                // activities below.
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = thread;
                msg.arg1 = thread.cagelogId;
                CommunityMessageCenter.getInstance().postMessage(msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(MyCollectListActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(BoardActivity.class, msg);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(PostDetailActivty.this, errorMsg, 2000);
            }
        });
    }

    /**
     * 回复列表中点了某条回复并提交
     */
    @Override
    public void onReplyClick(PostReply postReply) {
        submitReply(postReply);
    }

    /**
     * 回复帖子本身
     */
    @Override
    public void onInputSubmit(PostReply postReply) {
        submitReply(postReply);
    }

    private void submitReply(PostReply postReply) {
        // Replying to a reply targets that reply's post id; otherwise it targets the thread. The
        // text always comes from postReply.reply.content.
        String targetId = postReply.post == null ? thread.id : postReply.post.id;
        AppEngine.getInstance().getNetworkManager().replyPost(thread.id, targetId, postReply.reply.content,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CustomToast.show(PostDetailActivty.this, "回复成功", 2000);
                        // The count is bumped locally and the whole first page of replies is
                        // refetched, rather than appending the new reply.
                        thread.replyCount++;
                        loadReplies();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(PostDetailActivty.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns true for the two codes handled here and false for everything else.
        switch (msg.what) {
            // The page can only add a like, never remove one, because like() runs only when the
            // post is not liked yet.
            case 10008:
                // 网页中点了赞
                if (!thread.like) {
                    like();
                }
                return true;
            case 10011:
                // When the key is missing, scrolling is re-enabled (default true).
                listScrollable = msg.getData().getBoolean("scrollable", true);
                return true;
            default:
                return false;
        }
    }
}
