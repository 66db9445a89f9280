/*
 * Holds the arguments of an advised AppInterface.operation call so AspectJ advice can run
 * operation with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the original operation body
public class OperationClosure extends AroundClosure {
    public OperationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) throws Throwable {
        // Reads the constructor's array, not _state: the target in slot 0, an int unboxed from
        // slot 1, a string in slot 2 and the JoinPoint in slot 3; returns null.
        ((PocketCourseDetailActivity.AppInterface) this.state[0]).operation(Conversions.intValue(this.state[1]), (String) this.state[2]);
        return null;
    }
}
