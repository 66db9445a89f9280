/*
 * Holds the arguments of an advised AppInterface.buryCourseDetailActionLog call so AspectJ advice
 * can run buryCourseDetailActionLog_aroundBody6 with them.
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
    public Object run(Object[] _state) {
        // Unpacks the constructor's array, ignoring _state: the target, one string, then the
        // JoinPoint; no int conversion is needed here.
        PocketCourseDetailActivity.AppInterface.buryCourseDetailActionLog_aroundBody6((PocketCourseDetailActivity.AppInterface) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
