/*
 * Turns a JSON array of banner entries into AdInfo objects. The fields are set only by
 * parserListFormJson and read through the getters. Being Serializable, an AdInfo can ride in an
 * Intent extra or a Bundle.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条广告（轮播图）：图片，以及点击后打开的内部插件链接、外部网页或页面类名
 */
public class AdInfo implements Serializable {
    private String id;
    private String title;
    private String imageUrl;
    private String externalLinkUri;
    private String innerLinkUri;
    private String otherInfo;

    /**
     * 解析广告列表：[{"id","title","imageUrl","externalLinkUri","innerLinkUri","otherInfo"}, ...]
     */
    public static List<AdInfo> parserListFormJson(String json) {
        // Empty or null input gives an empty list, not null.
        List<AdInfo> list = new ArrayList<AdInfo>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects (a number, a null) are skipped, so the list
                // can be shorter than the array.
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                AdInfo info = new AdInfo();
                // optString gives an empty string for a missing key, so no field of a parsed entry
                // is null.
                info.id = obj.optString("id");
                info.title = obj.optString("title");
                info.imageUrl = obj.optString("imageUrl");
                info.externalLinkUri = obj.optString("externalLinkUri");
                info.innerLinkUri = obj.optString("innerLinkUri");
                info.otherInfo = obj.optString("otherInfo");
                list.add(info);
            }
        } catch (JSONException e) {
            // Malformed JSON gives null rather than an empty list, so callers must handle both.
            return null;
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExternalLinkUri() {
        return externalLinkUri;
    }

    public String getInnerLinkUri() {
        return innerLinkUri;
    }

    public String getOtherInfo() {
        return otherInfo;
    }
}
