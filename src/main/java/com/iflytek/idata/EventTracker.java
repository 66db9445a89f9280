/*
 * Pairs begin and end calls for custom events by idString: beginEvent stores the entity, and
 * endEvent finds the stored one, sets its duration and user id, and passes it to
 * CollectorCache.addEvent. The pending map is a static HashMap shared by all callers.
 */
package com.iflytek.idata;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logger2;

import java.util.HashMap;
import java.util.Stack;

/**
 * 开发者可以通过这个类来设置自定义事件的开始和结束<br>
 * 
 */
public class EventTracker {

	/** 记录所有触发事件的集合 **/
	private static HashMap<String, EventEntity> pendingEvents = new HashMap<String, EventEntity>();
	/** 记录事件的栈 **/
	public static Stack<EventEntity> eventStack = new Stack<EventEntity>();

	/**
	 * 触发事件开始<br>
	 * 
	 * @param event
	 */
	public static void beginEvent(EventEntity event) {
		// A second begin with the same idString replaces the first, so the later start time is
		// used.
		pendingEvents.put(event.idString, event);
	}

	/**
	 * 触发事件结束<br>
	 * 
	 * @param context
	 * @param event
	 */
	public static void endEvent(Context context, EventEntity event) {
		if (pendingEvents.containsKey(event.idString)) {
			EventEntity e = pendingEvents.get(event.idString);
			// The end entity's startTp serves as the end time: 5000 minus a begin startTp of 2000
			// gives 3000. The stored entity, not the one passed in, is the one cached.
			e.durationLong = event.startTp - e.startTp;
			if (Config.userIdEnabled && !TextUtils.isEmpty(Config.userId)) {
				e.uid = Config.userId;
			}
			CollectorCache.addEvent(context, e);
			// Removed after caching, so a second end for the same id goes to the else branch and
			// only logs.
			pendingEvents.remove(event.idString);
		} else {
			Logger2.debug("Collector", "Call onEventEnd before onEventBegin");
		}
	}
}
