/*
 * Around-advice closure that runs TestMvp2Activity's onDestroy body.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure {

    public OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        // Ignores its argument array and uses the state captured at construction: index 0 is the
        // activity and index 1 the join point.
        TestMvp2Activity.runOnDestroy((TestMvp2Activity) this.state[0], (JoinPoint) this.state[1] );
        return null;
    }
}
