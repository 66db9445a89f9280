/*
 * The app stores the rating can open, keyed by channel code, read once from the asset
 * zxb/market_channels.json ({"code": ChannelInfo, ...}, in priority order).
 */
package com.iflytek.elpmobile.paper.evaluation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChannelSet {

    private static ChannelSet instance;

    /**
     * Starts empty, so the getters return empty results when the asset is missing or cannot be
     * read.
     */
    private Map<String, ChannelInfo> channelMap = new LinkedHashMap<String, ChannelInfo>();

    /**
     * The instance is built with the first context passed in; contexts passed later are ignored.
     */
    static synchronized ChannelSet getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelSet(context);
        }
        return instance;
    }

    private ChannelSet(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("zxb/market_channels.json"), "UTF-8")) {
            // Reading into a LinkedHashMap keeps the file's key order, so the lists below come out
            // in priority order.
            Map<String, ChannelInfo> map = new Gson().fromJson(reader,
                    new TypeToken<LinkedHashMap<String, ChannelInfo>>() {
                    }.getType());
            // Gson returns null for an empty document; the empty map is kept in that case.
            if (map != null) {
                channelMap = map;
            }
        } catch (Exception e) {
            // Any read or parse failure is only printed, leaving the empty map.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public Map<String, ChannelInfo> getChannelMap() {
        return channelMap;
    }

    public List<ChannelInfo> getChannelList() {
        // Both list getters return new lists, while getChannelMap hands out the live map itself.
        return new ArrayList<ChannelInfo>(channelMap.values());
    }

    public List<String> getChannelCodes() {
        return new ArrayList<String>(channelMap.keySet());
    }
}
