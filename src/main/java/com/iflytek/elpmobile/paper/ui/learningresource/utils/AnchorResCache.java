/*
 * Keeps one process-wide cache of AnchorRes objects keyed by anchor point id and fetches missing
 * ones over HTTP. Callers use getInstance and then loadAnchorRes. A cache hit answers the callback
 * synchronously. A miss parses the server reply, stores it on first arrival and answers
 * asynchronously. Failed requests are dropped silently, so the callback may never fire.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnchorRes;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.HashMap;
import java.util.Map;

public class AnchorResCache {

    private volatile static AnchorResCache instance = null;
    /**
     * Plain HashMap with no locking. It is filled only in onSuccess and never cleared in this
     * class, so an id keeps its first parsed result.
     */
    private Map<String, AnchorRes> anchorResCache = null;


    public AnchorResCache () {
        anchorResCache = new HashMap<>();
    }

    public static synchronized AnchorResCache getInstance() {
        if(instance == null) {
            // The method is synchronized and also re-checks inside a lock on PaperEngine.class, so
            // only one instance is created.
            synchronized (PaperEngine.class) {
                if(instance == null) {
                    instance = new AnchorResCache();
                }
            }
        }
        return instance;
    }

    public void loadAnchorRes(final Context context, final CommonTopic topic, final AnchorResCallback callback) {

        // A topic without an anchor point gets no callback at all.
        if (topic == null || topic.getAnchorPoint() == null) {
            return;
        }
        final String anchorId = topic.getAnchorPoint().getId();
        // The hit path needs a callback; with a null callback, a cached id still goes to the
        // network.
        if(anchorResCache.containsKey(anchorId) && callback != null) {
            AnchorRes anchorRes = anchorResCache.get(anchorId);
            callback.onAnchorResLoaded(anchorRes);
            return;
        }
        PaperEngine.getInstance().getNetworkManager().requestAnchorRes(context, anchorId,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if(data != null) {
                            AnchorRes anchorRes = AnchorRes.getAnchorResFormJson(data.toString());
                            // When two requests for the same id overlap, the first stored value is
                            // kept, though each caller still receives its own parsed copy.
                            if(!anchorResCache.containsKey(anchorId)) {
                                anchorResCache.put(anchorId, anchorRes);
                            }
                            if (callback != null) {
                                callback.onAnchorResLoaded(anchorRes);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {

                    }
                });
    }

    public interface AnchorResCallback {
        void onAnchorResLoaded(AnchorRes anchorRes);
    }
}
