/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the cache of chat emoticons (gifMap, cleared by reflection).
 */
package com.gensee.chat.gif;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class SpanResource {

    private static Map<String, Drawable> gifMap = new HashMap<String, Drawable>();
}
