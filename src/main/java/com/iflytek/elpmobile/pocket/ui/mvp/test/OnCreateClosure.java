package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {

    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        // Uses the state captured at construction: the activity, the bundle and the join point.
        TestMvp2Activity.runOnCreate((TestMvp2Activity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
