/*
 * Converts entities to JSON through their public instance fields, and parses a JSON object string
 * into a flat string map. Both methods log failures through Logger2 instead of throwing.
 */
package com.iflytek.idata;

import com.iflytek.idata.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实体与JSON之间的转换
 */
public class EntityJsonConverter {

	/**
	 * 实体的公有字段转为JSON，空值不写入
	 */
	public static JSONObject toJson(Object entity) {
		if (entity == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject();
			// getFields returns only public fields, including inherited ones. Static fields are
			// skipped.
			for (Field f : entity.getClass().getFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				Object value = f.get(entity);
				if (value instanceof Map) {
					// Map values are nested as JSON objects, and other values go in as they are.
					value = new JSONObject((Map<?, ?>) value);
				}
				// Null fields are left out, but primitive fields are always written, even when
				// they are 0.
				if (value != null) {
					obj.put(f.getName(), value);
				}
			}
			return obj;
		} catch (Exception e) {
			Logger2.error("Collector", "entity to json error ", e);
			// Any reflection or JSON error gives null, the same result as a null entity.
			return null;
		}
	}

	/**
	 * JSON对象字符串解析为键值表
	 */
	public static Map<String, String> parse(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Every value is stored as the string optString returns for it.
				map.put(key, obj.optString(key));
			}
		} catch (Exception e) {
			// Input that cannot be parsed, including null, leaves the map empty instead of
			// returning null.
			Logger2.error("Collector", "parse header params error ", e);
		}
		return map;
	}
}
