/*
 * Loads two server configs for the learning-resource screen, the banner ad list and the menu list,
 * with a cache-then-network pattern. Each request first hands whatever ResponseCache holds for a
 * user-specific key to the callback, even null. It then fires an HTTP request and calls the same
 * callback again with the fresh result, or with the cached list on failure. The callback therefore
 * normally runs twice per request, and its argument may be null or empty.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.ResponseCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;

import java.util.List;

public class MoreResourceModel implements MoreResourceMvpContract.IMoreResourceMvpModel {

    private OnMoreResourceModelCallback mCallback;

    public MoreResourceModel(OnMoreResourceModelCallback callback) {
        mCallback = callback;
    }


    @Override
    public void requestKnowledgeConfig(final Context context) {
        final String userId = UserManager.getInstance().getUserId();
        // A missing student id becomes "", so the concatenated key never contains the text "null".
        final String studentId = TextUtils.isEmpty(UserManager.getInstance().getStudentUserId()) ?
                "" : UserManager.getInstance().getStudentUserId();
        // STUDENT gets "STU_STUDY_BODY"; every other role gets "PAR_STUDY_BODY".
        final String bodyType = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT
                ? "STU_STUDY_BODY" : "PAR_STUDY_BODY";

        // Example: user "u1", no student id and student role give "u1STU_STUDY_BODY".
        final String key =  userId + studentId + bodyType;
        final List<AdInfo> cachedInfoList = (List<AdInfo>) ResponseCache.getInstance().get(key);
        // The cached list is delivered before the request so the view can show something at once.
        mCallback.requestKnowledgeConfigSuccess(cachedInfoList);
        PaperEngine.getInstance().getNetworkManager().requestBannerListWithTag(
                context, userId, bodyType,  new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // A reply that is not a String produces no second callback.
                        if (object instanceof String) {
                            List<AdInfo> infoList = AdInfo.parserListFormJson((String) object);
                            // Only a non-empty list overwrites the cache, but the callback still
                            // gets the parsed result, even null or empty.
                            if (infoList != null && infoList.size() > 0) {
                                ResponseCache.getInstance().put(key, infoList);
                            }
                            mCallback.requestKnowledgeConfigSuccess(infoList);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        // On failure, the cached list captured before the request is delivered
                        // again.
                        mCallback.requestKnowledgeConfigSuccess(cachedInfoList);
                    }
                }, "ZhixuebaoWholeFragment");
    }

    @Override
    public void requestDetailConfig(final Context context) {
        final String userId = UserManager.getInstance().getUserId();
        final String studentId = TextUtils.isEmpty(UserManager.getInstance().getStudentUserId()) ?
                "" : UserManager.getInstance().getStudentUserId();
        // A fixed body type, so this key ignores the role and differs from the banner key only by
        // its suffix.
        final String bodyType = "STU_ZXB_STUDY";

        final String key = userId + studentId + bodyType;
        final List<LearningCenterMenu> cachedList = (List<LearningCenterMenu>) ResponseCache.getInstance().get(key);
        mCallback.requestDetailConfigSuccess(cachedList);
        PaperEngine.getInstance().getNetworkManager().requestMenuWithTag(context, bodyType,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if(o instanceof String) {
                            List<LearningCenterMenu> menuList = LearningCenterMenu.parseMenuList(o.toString());
                            // Unlike the banner path, the parsed list is stored even when null or
                            // empty, replacing earlier cached data.
                            ResponseCache.getInstance().put(key, menuList);
                            mCallback.requestDetailConfigSuccess(menuList);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        mCallback.requestDetailConfigSuccess(cachedList);
                    }
                }, "ZhixuebaoWholeFragment");
    }

    /**
     * Cached and fresh data arrive through the same method, so implementations cannot tell the two
     * apart.
     */
    public interface OnMoreResourceModelCallback {
        void requestKnowledgeConfigSuccess(List<AdInfo> infoList);
        void requestDetailConfigSuccess(List<LearningCenterMenu> menuList);
    }
}
