/*
 * Fetches a list of HD news items through the app's network manager and hands the decoded list to
 * the callback given at construction. A network failure goes to onLoadFailed with the server's
 * code and text. A response is parsed with Gson into ArrayList<HDNewsInfo>, and a parse error is
 * still delivered through onLoadSuccess, with null as the list.
 */
package com.iflytek.elpmobile.apppocket.ui.news.remote;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.ui.news.model.HDNewsInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;

import java.util.ArrayList;

public class HDNewsLoader {

    public interface HDNewsCallback {

        void onLoadSuccess(ArrayList<HDNewsInfo> actNews);

        void onLoadFailed(int code, String msg);

    }

    private HDNewsCallback callback;

    public HDNewsLoader(HDNewsCallback callback) {
        this.callback = callback;
    }

    /**
     * action and id are passed through unchanged; HDFragment sends "FIRST" with -1, "PREVIOUS"
     * with the first shown id and "AFTER" with the last shown id.
     */
    public void loadNews(Context context, String action, int id) {
        AppEngine.getInstance().getNetworkManager().getActivityMessages(context, action, id, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                parseNews(o);
            }

            @Override
            public void onFailed(int i, String errorDesc) {
                callback.onLoadFailed(i, errorDesc);
            }
        });
    }

    private void parseNews(Object json) {
        ArrayList<HDNewsInfo> news;
        Gson gson = new Gson();
        try {
            news = gson.fromJson(json.toString(), new TypeToken<ArrayList<HDNewsInfo>>() {
            }.getType());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            news = null;
        }
        callback.onLoadSuccess(news);
    }

}
