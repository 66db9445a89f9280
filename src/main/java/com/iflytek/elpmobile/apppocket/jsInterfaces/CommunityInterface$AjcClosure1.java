/*
 * Runs the body of CommunityInterface.startApp from the saved state (instance at index 0, json at
 * 1, join point at 2) and returns null because startApp is void.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure1 extends AroundClosure {
    public CommunityInterface$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        CommunityInterface.startApp_aroundBody0((CommunityInterface) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
