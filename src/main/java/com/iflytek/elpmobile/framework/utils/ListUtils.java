package com.iflytek.elpmobile.framework.utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public class ListUtils {

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
