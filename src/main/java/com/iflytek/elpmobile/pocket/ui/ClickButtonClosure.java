/*
 * Carries the arguments of an advised AppInterface.clickButton call in the closure state so
 * AspectJ advice can later invoke clickButton with them.
 */
package com.iflytek.elpmobile.pocket.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the original clickButton body
public class ClickButtonClosure extends AroundClosure {
    public ClickButtonClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) throws Throwable {
        // Ignores _state and unpacks the constructor's array: slot 0 is the target, slot 1 is
        // unboxed to an int, slots 2 and 3 are strings, slot 4 is the JoinPoint; always returns
        // null.
        ((PocketCourseDetailActivity.AppInterface) this.state[0]).clickButton(Conversions.intValue(this.state[1]), (String) this.state[2], (String) this.state[3]);
        return null;
    }
}
