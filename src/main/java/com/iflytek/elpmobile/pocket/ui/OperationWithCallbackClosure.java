/*
 * Holds the arguments of an advised AppInterface.operationWithCallback call so AspectJ advice can
 * run operationWithCallback with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the original operationWithCallback body
public class OperationWithCallbackClosure extends AroundClosure {
    public OperationWithCallbackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) throws Throwable {
        // Unpacks the constructor's array, ignoring _state: the target, an int unboxed from slot
        // 1, strings in slots 2 and 3, and the JoinPoint in slot 4; returns null.
        ((PocketCourseDetailActivity.AppInterface) this.state[0]).operationWithCallback(Conversions.intValue(this.state[1]), (String) this.state[2], (String) this.state[3]);
        return null;
    }
}
