package com.iflytek.elpmobile.framework.bridge.aop;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The advice woven around the JavaScript methods of {@link AOPIntercept} interfaces: logs each
 * call and how long it took, then hands back its result.
 */
public class TraceAspect {

    private static final TraceAspect INSTANCE = new TraceAspect();

    public static TraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object logAndExecute(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        Logger.log("AOP", joinPoint.getSignature().toShortString() + " " + (System.currentTimeMillis() - start) + "ms");
        return result;
    }
}
