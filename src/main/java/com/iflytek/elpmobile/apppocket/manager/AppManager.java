/*
 * Builds POST requests for the community endpoints behind one gateway base address. Each public
 * method names an endpoint path and passes its fields to send as alternating key/value arguments.
 * send adds the token, skips pairs whose value is null, turns every value into text, and hands the
 * request to the base class's sendRequest. The last argument of each method decides the request's
 * context and tag: a Context is used as the request's context, a String becomes the handle's tag,
 * and anything else falls back to mContext with no tag.
 */
package com.iflytek.elpmobile.apppocket.manager;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.ui.community.model.PostInfo;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpClient.RequestCallback;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 社区接口走API网关时（key_user_api_gateway为1）的请求：参数与NetworkManager相同，另带token。
 * 最后一个参数为请求的标记（字符串），或发起请求的界面（Context）
 */
public class AppManager extends BaseNetworkManager {
    /**
     * Paths are appended directly, so "getPosts" becomes this base plus "getPosts", and
     * "personal/sendFlower" adds a sub-path under it.
     */
    private static final String GATEWAY = "https://gateway.example/sns/";

    public AppManager() {
        // The application object from AppController goes to the base constructor, so the manager
        // is not bound to any one screen.
        super(AppController.getInstance().getApplication());
    }

    /**
     * params为键值交替；值为null的不发送
     */
    private void send(String path, String token, RequestCallback callback, Object tag, Object... params) {
        RequestParams rp = new RequestParams();
        // The token is added unconditionally, unlike the other fields, which are filtered for null
        // below.
        rp.put("token", token);
        // Reads the varargs two at a time; the i + 1 < params.length test stops before an unpaired
        // trailing key, so with 5 elements the pairs (0,1) and (2,3) are read and element 4 is
        // ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value drops the whole pair, so optional fields such as a null topicId or
            // notifyId are simply not sent.
            if (params[i + 1] != null) {
                // Keys must be Strings or the cast throws ClassCastException; values pass through
                // String.valueOf, so an int pageIndex of 2 is sent as "2" and a boolean as "true"
                // or "false".
                rp.put((String) params[i], String.valueOf(params[i + 1]));
            }
        }
        // A Context tag means the calling screen; any other tag, including null or a String, uses
        // the manager's own context.
        Context context = tag instanceof Context ? (Context) tag : mContext;
        RequestHandle handle = sendRequest(context, HttpClient.POST, GATEWAY + path, rp, false, callback);
        // Only a String tag is stored on the handle; a Context tag serves as the context and is
        // not also set as a tag.
        if (tag instanceof String) {
            handle.setTag(tag);
        }
    }

    public void createPost(String token, PostInfo post, RequestCallback callback, Object tag) {
        // The boardId field is filled from the post's type, not from a separate board property.
        send("post", token, callback, tag, "boardId", post.getType(), "title", post.getTitle(),
                "topicId", post.getTopic(), "content", post.getContent());
    }

    public void getMyPosts(String token, int pageIndex, RequestCallback callback, Object tag) {
        // pageIndex is an int, so once boxed it is never null and is always sent.
        send("getMyPosts", token, callback, tag, "pageIndex", pageIndex);
    }

    public void getMyFavorites(String token, int pageIndex, RequestCallback callback, Object tag) {
        send("getMyFavorites", token, callback, tag, "pageIndex", pageIndex);
    }

    public void getMyMsg(String token, RequestCallback callback, Object tag) {
        send("getMyMsg", token, callback, tag);
    }

    public void getPosts(String token, String boardId, String postTag, String pullType, String notifyId, int count,
                         RequestCallback callback, Object tag) {
        // Null boardId, postTag, pullType or notifyId are omitted; count is always sent.
        send("getPosts", token, callback, tag, "boardId", boardId, "tag", postTag, "pullType", pullType,
                "notifyId", notifyId, "count", count);
    }

    public void getPostsByTopic(String token, String boardId, String topicId, String postTag, String pullType,
                                String notifyId, int count, RequestCallback callback, Object tag) {
        // Uses the same "getPosts" path as getPosts and only adds topicId; with a null topicId the
        // request is identical to getPosts.
        send("getPosts", token, callback, tag, "boardId", boardId, "topicId", topicId, "tag", postTag,
                "pullType", pullType, "notifyId", notifyId, "count", count);
    }

    public void getPostInfo(String token, String notifyId, RequestCallback callback, Object tag) {
        send("getPostInfo", token, callback, tag, "notifyId", notifyId);
    }

    public void getHotThreads(String token, String pullType, String notifyId, int count, RequestCallback callback,
                              Object tag) {
        // Posts to the "getHomeRCMD" path, which differs from the method's name.
        send("getHomeRCMD", token, callback, tag, "pullType", pullType, "notifyId", notifyId, "count", count);
    }

    public void getMyMsgCount(String token, RequestCallback callback, Object tag) {
        send("getMyMsgCount", token, callback, tag);
    }

    public void likePost(String token, String notifyId, boolean like, RequestCallback callback, Object tag) {
        // The like flag always goes out as "true" or "false".
        send("like", token, callback, tag, "notifyId", notifyId, "like", like);
    }

    public void reportPost(String token, String notifyId, boolean report, String content, RequestCallback callback,
                           Object tag) {
        send("report", token, callback, tag, "notifyId", notifyId, "report", report, "content", content);
    }

    public void favoritePost(String token, long notifyId, boolean favorite, RequestCallback callback, Object tag) {
        // notifyId is a long here and in removePost but a String in most other methods;
        // String.valueOf makes both forms plain text on the wire.
        send("favorite", token, callback, tag, "notifyId", notifyId, "favorite", favorite);
    }

    public void removePost(String token, long notifyId, RequestCallback callback, Object tag) {
        send("removePost", token, callback, tag, "notifyId", notifyId);
    }

    public void replyPost(String token, String rootId, String notifyId, String content, RequestCallback callback,
                          Object tag) {
        send("replyPost", token, callback, tag, "rootId", rootId, "notifyId", notifyId, "content", content);
    }

    public void getReplies(String token, String boardId, String notifyId, String rootId, String pullType, int count,
                           RequestCallback callback, Object tag) {
        // The rootId argument is sent under the key "replyId".
        send("getReplies", token, callback, tag, "boardId", boardId, "notifyId", notifyId, "replyId", rootId,
                "pullType", pullType, "count", count);
    }

    public void getPostDetail(String token, String notifyId, RequestCallback callback, Object tag) {
        send("getPostDetail", token, callback, tag, "notifyId", notifyId);
    }

    public void viewPost(String token, String notifyId, RequestCallback callback, Object tag) {
        send("viewPost", token, callback, tag, "notifyId", notifyId);
    }

    public void sharePost(String token, String notifyId, RequestCallback callback, Object tag) {
        send("sharePost", token, callback, tag, "notifyId", notifyId);
    }

    public void getUserScore(String token, RequestCallback callback, Object tag) {
        send("getUserScore", token, callback, tag);
    }

    public void getBlackboardPosts(String token, String boardId, RequestCallback callback, Object tag) {
        send("getBlackboardPosts", token, callback, tag, "boardId", boardId);
    }

    public void sendFlower(String token, String toUserId, String notifyId, RequestCallback callback, Object tag) {
        // toUserId is sent under the key "userId".
        send("personal/sendFlower", token, callback, tag, "userId", toUserId, "notifyId", notifyId);
    }
}
