/*
 * Runs the body of CommunityInterface.zxAppGetPostId from the saved state, with the instance at
 * index 0 and the join point at 1, returning the post id.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure3 extends AroundClosure {
    public CommunityInterface$AjcClosure3(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        return CommunityInterface.zxAppGetPostId_aroundBody2((CommunityInterface) state[0], (JoinPoint) state[1]);
    }
}
