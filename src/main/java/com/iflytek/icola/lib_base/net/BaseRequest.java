/*
 * Base of the request value objects: getParams turns the fields the subclasses declare into the
 * form or query map a service call sends, field name to value, leaving out fields that are null.
 */
package com.iflytek.icola.lib_base.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequest {

    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != null && c != BaseRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null && !params.containsKey(field.getName())) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }
}
