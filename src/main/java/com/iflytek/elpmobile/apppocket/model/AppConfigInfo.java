/*
 * Serializable holder for one integer app setting, androidUserGateway, read and written through a
 * plain getter and setter with no checks.
 */
package com.iflytek.elpmobile.apppocket.model;

import java.io.Serializable;

public class AppConfigInfo implements Serializable {

    private int androidUserGateway;

    public int getAndroidUserGateway() {
        return androidUserGateway;
    }

    public void setAndroidUserGateway(int androidUserGateway) {
        this.androidUserGateway = androidUserGateway;
    }
}
