/*
 * Builds the HTTP requests for the error book, knowledge cards, friends, PK list and usage
 * statistics features. Each method fills a RequestParams and hands it, with the caller's callback,
 * to the inherited get or post. No request state is kept here; results come back only through the
 * callback passed in. Most methods tag the returned request with the caller's Context hash code or
 * with a caller-supplied tag string, so requests from one screen share a tag;
 * saveKnowledgeCardLike, likePK and sendUserAction set no tag. Optional parameters are left out
 * when empty, zero or negative, and each method picks its own threshold.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：学习插件网络访问管理器
 */

public class NetworkManager extends BaseNetworkManager {

    /**
     * Only passes the context to the base manager; ManagerProvider creates one of these per
     * provider.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    /*******************************************
     * 功能：　　相册删除接口
     * 参数：　　id
      * 参数:　　callback
     * 异常：
     *******************************************/
    public void deleteErrorBookPhoto(final Context pContext, final String pIds, final HttpClient.RequestCallback pCallback) {
        // pIds is sent as a single id value, exactly as given; it is not split or checked here.
        // The returned handle is tagged with String.valueOf(pContext.hashCode()), so a hash of
        // 123456 gives the tag "123456". As in the other tagged methods, pContext must not be
        // null.
        RequestParams params = new RequestParams();
        params.add("id", pIds);
        get("http://www.learning-portal.example/addon/app/errorbook/photo/delete?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　获得科目code,name信息
     *******************************************/
    public void getSubjects(final Context pContext, final HttpClient.RequestCallback pCallback) {
        get("http://www.learning-portal.example/addon/app/errorbook/getSubjects", (RequestParams) null, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　上传图片
     * 参数：　　subjectCode 科目
     * 参数：　　src 文件
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void uploadErrorBookPic(final Context pContext, final String pSubjectCode, final String pSrcBase64,final HttpClient.RequestCallback pCallback) {
        // The Base64 text goes out by POST as an ordinary form field named imageUrls, not as a
        // file part.
        RequestParams params = new RequestParams();
        params.put("subjectCode", pSubjectCode);
        params.put("imageUrls", pSrcBase64);
        post("http://www.learning-portal.example/addon/app/errorbook/photo/uploadPic?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　试卷集合查询
     *******************************************/
    public void getPapers(final Context pContext, final String subjectCode,final String pPages, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        // Only null omits paperCount; an empty string is still sent as an empty value.
        if(null != pPages){
            params.add("paperCount", pPages);
        }
        get("http://www.learning-portal.example/addon/app/errorbook/getPapers?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }


    /*******************************************
     * 功能：　　获得科目列表
     *******************************************/
    public void getSubjectList(final Context pContext, final HttpClient.RequestCallback pCallback) {
        get("http://www.learning-portal.example/addon/app/errorbook/getSubjects?", pCallback).setTag(String.valueOf(pContext.hashCode()));
    }


    /**
     * 添加更错解析记录
     */
    public void addCorrectedRecord(final Context pContext, final PostInfo pPostInfo, final String pUrl, final HttpClient.RequestCallback pCallback) {

        // The answer is wrapped in a JSON object with one key, text: an answer of "x=2" becomes
        // {"text":"x=2"}, and that string is the correctedAnswer value.
        RequestParams params = new RequestParams();

        params.put("topicSetId", pPostInfo.getTopicSetId());
        params.put("topicId", pPostInfo.getTopicId());
        JSONObject jsonobject = new JSONObject();
        // If put throws, the stack trace is printed and the object stays empty, so correctedAnswer
        // goes out as "{}" and the request is still sent.
        try {
            jsonobject.put("text", pPostInfo.getCorrectedAnswer());
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        params.put("correctedAnswer", jsonobject.toString());
        // The image URL parameter is added only when pUrl is neither null nor empty.
        if (!TextUtils.isEmpty(pUrl)) {
            params.put("imageUrls", pUrl);
        }
        get("http://www.learning-portal.example/addon/app/errorbook/addCorrectedRecord", params, pCallback).setTag(String.valueOf(pContext.hashCode()));

    }

    /*******************************************
     * 功能：　　获取学校最佳答案
     * 参数：　　classId 班级ID
     * 参数：　　topicSetId 试卷ID
     * 参数：　　topicId　题目ID
     * 参数:　　topicNumberList　
     * 参数:　　pCallback
     * 异常：
     *******************************************/
    public void getSchoolBestAnswer(final Context pContext, final String pClassId, final String pTopicSetId, final String pTopicId, final String pTopicNumberList, final String pExamId, final HttpClient.RequestCallback pCallback) {
        // classId, topicSetId, topicId and examId are always put. topicNumberList is added only
        // when it is non-empty.
        RequestParams params = new RequestParams();
        params.put("classId", pClassId);
        params.put("topicSetId", pTopicSetId);
        params.put("topicId", pTopicId);
        if (!TextUtils.isEmpty(pTopicNumberList)) {
            params.put("topicNumberList", pTopicNumberList);
        }
        params.put("examId", pExamId);
        post("http://www.learning-portal.example/addon/app/errorbook/getSchoolBestAnswer", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　获取拍照订正图片
     * 参数：　　topicSetId 试卷ID
     * 参数：　　topicId　题目ID
     * 参数:　　pCallback
     * 异常：
     *******************************************/
    public void getCorrectedRecord(final Context pcontext, final String pTopicSetId, final String pTopicId, final HttpClient.RequestCallback pCallback) {
        // Same two identifiers as addCorrectedRecord, but sent by POST; this method names its
        // context pcontext.
        RequestParams params = new RequestParams();
        params.put("topicSetId", pTopicSetId);
        params.put("topicId", pTopicId);
        post("http://www.learning-portal.example/addon/app/errorbook/getCorrectedRecord", params, pCallback).setTag(String.valueOf(pcontext.hashCode()));
    }

    /*******************************************
     * 功能：　　删除错题
     * 参数：　　wrongTopicId 题目ID
     * 参数:　　pCallback
     * 异常：
     *******************************************/
    public void deleteWrongTopic(final Context pContext, final String pWrongTopicId, final HttpClient.RequestCallback pCallback) {
        // Sends the one wrong-topic ID by GET; nothing is optional here.
        RequestParams params = new RequestParams();
        params.put("wrongTopicId", pWrongTopicId);
        get("http://www.learning-portal.example/addon/app/errorbook/deleteWrongTopic", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　获取错题本数据
     * 参数:　　pCallback
     * 异常：
     *******************************************/
    public void getErrorBook(final Context pContext, final String pSubjectCode, final int pPageSize, final int pPageNo, final long pStartTime, final long pEndTime, final String pTopicSetId, final HttpClient.RequestCallback pCallback) {
        // Page index and size are always sent; put turns the ints into their decimal text.
        RequestParams params = new RequestParams();
        params.put("subjectCode", pSubjectCode);
        params.put("pageIndex", pPageNo);
        params.put("pageSize", pPageSize);
        // Each time bound is checked on its own: a start of 0 and an end of 5000 send only
        // endTime=5000. getPapersByTag handles this differently.
        if (pStartTime > 0) {
            params.put("beginTime", pStartTime);
        }
        if (pEndTime > 0) {
            params.put("endTime", pEndTime);
        }
        if (!TextUtils.isEmpty(pTopicSetId)) {
            params.put("topicSetId", pTopicSetId);
        }
        post("http://www.learning-portal.example/addon/app/errorbook/getErrorbook?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　同步相册
     * 参数：　　subjectCode
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void getAlbum(final Context pContext, final String pSubjectCode, final int pIndex, final int pSize, final HttpClient.RequestCallback pCallback) {
        // add takes strings, so the ints are converted with + "": an index of 2 becomes "2".
        RequestParams params = new RequestParams();
        params.add("subjectCode", pSubjectCode);
        params.add("index", pIndex + "");
        params.add("size", pSize + "");
        get("http://www.learning-portal.example/addon/app/errorbook/photo/getAlbum?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　知识卡片顶
     * 参数：　　knowledgeCardId 知识卡片id
     * 参数:　　likeType 顶踩
     * 异常：
     *******************************************/
    public void saveKnowledgeCardLike(final String pKnowledgeCardId, final String pLikeType, final HttpClient.RequestCallback pCallback) {
        // Takes no context, so the request gets no tag.
        RequestParams params = new RequestParams();
        params.add("knowledgeCardId", pKnowledgeCardId);
        params.add("likeType", pLikeType);
        get("http://app.learning-portal.example/study/learning/saveKnowledgeCardLike?", params, pCallback);
    }

    /*******************************************
     * 功能：　　获取知识卡片
     * 参数：　　bookCode 课本ID
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void getKnowledgeCards(final Context pContext, final String pBookCode, final HttpClient.RequestCallback pCallback) {
        // Sends only the book code; the request is tagged with the context hash.
        RequestParams params = new RequestParams();
        params.add("bookCode", pBookCode);
        get("http://app.learning-portal.example/study/learning/getKnowledgeCards?", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * The child ID is sent under the key childrenId; getPkList uses childId instead.
     */
    public void getFriends(final Context pContext, final String pChildId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("childrenId", pChildId);
        get("http://app.learning-portal.example/study/social/t/getFriends", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * Same parameter and key as getFriends, sent to a different endpoint.
     */
    public void getApplyMessageUsers(final Context pContext, final String pChildId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("childrenId", pChildId);
        get("http://app.learning-portal.example/study/social/getApplyMessageUsers", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * clazzId is added only when pClassId is non-empty, so an empty ID sends the request with no
     * parameters.
     */
    public void getUsers(final Context pContext, final String pClassId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(pClassId)) {
            params.add("clazzId", pClassId);
        }
        get("http://app.learning-portal.example/study//social/t/getUsers", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * The cast on null selects the get overload that takes RequestParams, so no parameters are
     * sent.
     */
    public void getClassByGrade(final Context pContext, final HttpClient.RequestCallback pCallback) {
        get("http://app.learning-portal.example/study//social/getClassByGrade", (RequestParams) null, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * applyAddFriend and the three methods after it share one shape: a single friendId posted and
     * tagged with the context hash.
     */
    public void applyAddFriend(final Context pContext, final String pFriendId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("friendId", pFriendId);
        post("http://app.learning-portal.example/study/social/applyAddFriend", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * Posts the friend ID to accept that friend's pending request.
     */
    public void acceptFriendApply(final Context pContext, final String pFriendId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("friendId", pFriendId);
        post("http://app.learning-portal.example/study/social/acceptFriendApply", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * Posts the friend ID to refuse that friend's pending request.
     */
    public void refuseFriendApply(final Context pContext, final String pFriendId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("friendId", pFriendId);
        post("http://app.learning-portal.example/study/social/refuseFriendApply", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /**
     * Posts the friend ID to remove that friend.
     */
    public void deleteFriend(final Context pContext, final String pFriendId, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        params.add("friendId", pFriendId);
        post("http://app.learning-portal.example/study/social/deleteFriend", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　PK榜
     * 参数：　　childId 孩子ID
     * 参数：　　pageIndex 第几页
     * 参数：　　pageSize 每页条数
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void getPkList(final Context pContext, final String pChildId, final int pPageIndex, final int pPageSize, final HttpClient.RequestCallback pCallback) {
        // Page values go out as decimal strings, for example page 1 with size 20 becomes "1" and
        // "20".
        RequestParams params = new RequestParams();
        params.add("childId", pChildId);
        params.add("pageIndex", pPageIndex + "");
        params.add("pageSize", pPageSize + "");
        get("http://app.learning-portal.example/study/studentpk/getPkList", params, pCallback).setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　给PK记录点赞
     * 参数：　　pChildId 孩子Id
     * 参数：　　pkId PKId
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void likePK(final String pChildId, final String pPKId, final HttpClient.RequestCallback pCallback) {
        // Like saveKnowledgeCardLike, it takes no context, so the request gets no tag.
        RequestParams params = new RequestParams();
        params.add("childId", pChildId);
        params.add("pkId", pPKId);
        get("http://app.learning-portal.example/study/studentpk/likePK", params, pCallback);
    }

    /**
     * 发送用户行动数据
     */
    public void sendUserAction(String pUserId, String pAction, String pData) {
        // The null callback means no result is handled, and no tag is set. The action and data are
        // logged at debug level before the POST.
        RequestParams params = new RequestParams();

        params.add("userId", pUserId);
        // A fixed app value is sent with every action, next to the caller's three values.
        params.add("app", "tkyh");
        params.add("action", pAction);
        params.add("data", pData);

        Logger.debug("NetworkManager", "useraction action = " + pAction + " data = " + pData);

        post("http://app.learning-portal.example/study/stat/useraction", params, null);
    }

    /*******************************************
     * 功能：　　获取下载错题本列表
     * 参数：　　errObIds: 错题本ID列表
     * 参数:　　callback
     * 异常：
     *******************************************/
    public void getDownloadErrorBookList(final String tag, final int pageIndex,  final int pageSize, final Long[] errObIds, final HttpClient.RequestCallback pCallback) {
        // Uses the caller's tag instead of a context hash. pageIndex and pageSize are sent only
        // when greater than zero.
        RequestParams params = new RequestParams();
        if(pageIndex > 0) {
            params.add("pageIndex", String.valueOf(pageIndex));
        }
        if(pageSize > 0) {
            params.add("pageSize", String.valueOf(pageSize));
        }
        // The IDs are turned into a JSON array string: {3L, 7L} becomes "[3,7]". Each element is
        // unboxed, so elements must not be null. A null or empty array leaves errorBookIds out
        // entirely.
        if(errObIds != null && errObIds.length> 0) {
            JSONArray jsonArray = new JSONArray();
            for(long value : errObIds) {
                jsonArray.put(value);
            }
            params.put("errorBookIds", jsonArray.toString());
        }
        post("http://www.learning-portal.example/addon/app/errorbook/getDownloadErrorBookList", params, pCallback).setTag(tag);
    }

    /**
     * Same JSON-array encoding as getDownloadErrorBookList, but from primitive longs and by GET.
     * With null or empty ids the request carries no parameters.
     */
    public void deleteDownloadErrorBook(String tag,final long[] ids, final HttpClient.RequestCallback pCallback) {
        RequestParams params = new RequestParams();
        if(ids != null && ids.length> 0) {
            JSONArray jsonArray = new JSONArray();
            for(long value : ids) {
                jsonArray.put(value);
            }
            params.add("errorBookIds", jsonArray.toString());
        }
        get("http://www.learning-portal.example/addon/app/errorbook/deleteDownloadErrorBook", params, pCallback).setTag(tag);
    }

    /**
     * Sends no parameters; the cast picks the RequestParams overload of get.
     */
    public void getMenuTab(Context pContext,HttpClient.RequestCallback callback) {
        get("http://www.learning-portal.example/addon/app/errorbook/getMenuTab", (RequestParams) null, callback)
                .setTag(String.valueOf(pContext.hashCode()));
    }

    /*******************************************
     * 功能：　　试卷集合查询
     *******************************************/
    public void getPapersByTag(final String tag, final String subjectCode, final int paperCount,  final int pageIndex, final long beginTime, final long endTime, final String wrongTopicTag, final HttpClient.RequestCallback pCallback) {
        // subjectCode is always put. paperCount is sent only when above zero, but pageIndex is
        // sent when zero or more, so page 0 is sent and -1 is left out.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        if(paperCount > 0) {
            params.put("paperCount", paperCount);
        }
        if(pageIndex >= 0) {
            params.put("pageIndex", pageIndex);
        }
        // The two bounds are sent together or not at all: beginTime 0 with endTime 5000 sends
        // both, with beginTime as 0.
        if (beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(wrongTopicTag)) {
            params.put("wrongTopicTag", wrongTopicTag);
        }
        get("http://www.learning-portal.example/addon/app/errorbook/getPapers", params, pCallback).setTag(tag);
    }

    /**
     * Sends no parameters and tags the request with the caller's tag.
     */
    public void getTermInfos(final String tag, final HttpClient.RequestCallback pCallback) {
        get("http://www.learning-portal.example/addon/app/errorbook/getTermInfos", (RequestParams) null, pCallback).setTag(tag);
    }

    /*******************************************
     * 功能：　　获取错题本题目
     *******************************************/
    public void getErrorBookTopics(Context context, final String subjectCode, final String topicSetId,  final int pageIndex, final int pageSize, final long beginTime, final long endTime, final String wrongTopicTag, final HttpClient.RequestCallback pCallback) {
        // Every parameter is optional. Unlike getPapersByTag, pageIndex is sent only when above
        // zero, so page 0 is left out.
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(subjectCode)) {
            params.put("subjectCode", subjectCode);
        }
        if(!TextUtils.isEmpty(topicSetId)) {
            params.put("topicSetId", topicSetId);
        }
        if(pageIndex > 0) {
            params.put("pageIndex", pageIndex);
        }
        if(pageSize > 0) {
            params.put("pageSize", pageSize);
        }
        // Same pairing as getPapersByTag: if either bound is positive, both are sent.
        if (beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(wrongTopicTag)) {
            params.put("wrongTopicTag", wrongTopicTag);
        }
        get("http://www.learning-portal.example/addon/app/errorbook/getErrorBookTopics", params, pCallback).setTag(String.valueOf(context.hashCode()));
    }


    /*******************************************
     * 功能：　　整体入错
     *******************************************/
    public void addDLErrorBook(Context context, final String subjectCode, final String condition, final String topicSetId,
                               final long beginTime, final long endTime, final HttpClient.RequestCallback pCallback) {
        // subjectCode and condition are always put; topicSetId and the time range follow the usual
        // optional rules.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("condition", condition);
        if (!TextUtils.isEmpty(topicSetId)) {
            params.put("topicSetId", topicSetId);
        }
        if (beginTime > 0 || endTime > 0) {
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        }
        // The ternary yields either "" or the boxed hash, so a null context gives the tag ""
        // instead of throwing. A hash of 42 gives "42".
        post("http://www.learning-portal.example/addon/app/errorbook/addDLErrorBook", params,
                pCallback).setTag(String.valueOf(context==null?"":context.hashCode()));
    }



    public void retryDownloadErrorBook(String tag, String id, HttpClient.RequestCallback callback) {
        // Puts the single download record ID; the request is tagged with the caller's tag.
        RequestParams params = new RequestParams();
        params.put("id",id);
        get("http://www.learning-portal.example/addon/app/errorbook/retryDownloadErrorBook", params, callback).setTag(tag);

    }

}
