package com.iflytek.elpmobile.framework.mvp.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen whose presenter {@link MvpAspect} attaches and detaches around its onCreate and
 * onDestroy.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MvpTarget {
}
