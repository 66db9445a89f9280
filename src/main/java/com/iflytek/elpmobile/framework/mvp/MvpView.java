package com.iflytek.elpmobile.framework.mvp;

/**
 * A screen or view that a presenter drives.
 */
public interface MvpView {
}
