/*
 * Holds the arguments of an advised AppInterface.buryCourseDetailActionLog call so AspectJ advice
 * can run buryCourseDetailActionLog with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original buryCourseDetailActionLog body
public class BuryCourseDetailActionLogClosure extends AroundClosure {
    public BuryCourseDetailActionLogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) throws Throwable {
        // Unpacks the constructor's array, ignoring _state: the target, one string, then the
        // JoinPoint; no int conversion is needed here.
        ((PocketCourseDetailActivity.AppInterface) this.state[0]).buryCourseDetailActionLog((String) this.state[1]);
        return null;
    }
}
