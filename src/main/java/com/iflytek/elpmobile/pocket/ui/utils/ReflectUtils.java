/*
 * Reads a static field by class and field name through reflection.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.lang.reflect.Field;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** 读取类的静态字段，类或字段不存在时返回null */
    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            // This also opens private fields; an instance field fails on get(null) and gives null.
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
