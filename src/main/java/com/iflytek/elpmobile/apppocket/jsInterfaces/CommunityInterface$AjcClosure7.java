/*
 * Runs the body of CommunityInterface.zxAppSocialLike from the saved state, with the instance at
 * index 0 and the join point at 1, and returns null.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityInterface$AjcClosure7 extends AroundClosure {
    public CommunityInterface$AjcClosure7(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        CommunityInterface.zxAppSocialLike_aroundBody6((CommunityInterface) state[0], (JoinPoint) state[1]);
        return null;
    }
}
