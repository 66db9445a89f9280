/*
 * Runs the body of CommunityInterface.getNetWorkState from the saved state, with the instance at
 * index 0 and the join point at 1, returning the network type.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure5 extends AroundClosure {
    public CommunityInterface$AjcClosure5(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        return CommunityInterface.getNetWorkState_aroundBody4((CommunityInterface) state[0], (JoinPoint) state[1]);
    }
}
