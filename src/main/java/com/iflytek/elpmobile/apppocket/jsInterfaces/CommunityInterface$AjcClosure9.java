/*
 * Runs the body of CommunityInterface.setListViewScrollable from the saved state, unboxing the
 * boolean at index 1 with Conversions.booleanValue, and returns null because the method is void.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommunityInterface$AjcClosure9 extends AroundClosure {
    public CommunityInterface$AjcClosure9(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        CommunityInterface.setListViewScrollable_aroundBody8((CommunityInterface) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
