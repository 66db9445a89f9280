/*
 * Runs the body of AboutInterface.jsGetAppVersion from the state array the closure was built with:
 * index 0 is the instance and index 1 is the join point.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutInterface$AjcClosure1 extends AroundClosure {
    public AboutInterface$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        return AboutInterface.jsGetAppVersion_aroundBody0((AboutInterface) state[0], (JoinPoint) state[1]);
    }
}
