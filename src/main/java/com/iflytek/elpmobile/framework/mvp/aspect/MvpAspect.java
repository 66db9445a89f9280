/*
 * AspectJ reaches the one shared instance through aspectOf. The advice picks its work by method
 * name alone, and join points that are neither onCreate nor onDestroy, or whose this is not a
 * MvpDelegateCallback, pass through untouched.
 */
package com.iflytek.elpmobile.framework.mvp.aspect;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The advice woven around the onCreate and onDestroy of {@link MvpTarget} screens (each a
 * {@link MvpDelegateCallback}): after onCreate the screen's presenter is made and given the view;
 * before onDestroy it is taken away.
 */
public class MvpAspect {

    private static final MvpAspect INSTANCE = new MvpAspect();

    public static MvpAspect aspectOf() {
        return INSTANCE;
    }

    public void before(JoinPoint joinPoint) {
        if (isMethod(joinPoint, "onDestroy") && joinPoint.getThis() instanceof MvpDelegateCallback) {
            MvpPresenter presenter = ((MvpDelegateCallback) joinPoint.getThis()).getPresenter();
            if (presenter != null) {
                presenter.detachView();
            }
        }
    }

    /**
     * Proceeds unchanged, returning whatever the advised method returns.
     */
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    @SuppressWarnings("unchecked")
    public void after(JoinPoint joinPoint) {
        if (isMethod(joinPoint, "onCreate") && joinPoint.getThis() instanceof MvpDelegateCallback) {
            MvpDelegateCallback target = (MvpDelegateCallback) joinPoint.getThis();
            MvpPresenter presenter = target.getPresenter();
            // A presenter set earlier is kept, so no second one is made.
            if (presenter == null) {
                presenter = target.createPresenter();
                target.setPresenter(presenter);
            }
            // Attaches getMvpView, so a callback may name a view other than itself.
            presenter.attachView(target.getMvpView());
        }
    }

    private static boolean isMethod(JoinPoint joinPoint, String name) {
        // Matches by name only, so an onCreate taking other parameters matches too.
        return joinPoint.getSignature() != null && name.equals(joinPoint.getSignature().getName());
    }
}
