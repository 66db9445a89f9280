/*
 * Carries one int, res_value, with a getter and a setter; it reads 0 until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class AddCoinInfo implements Serializable {
    private int res_value;

    public int getRes_value() {
        return res_value;
    }

    public void setRes_value(int res_value) {
        this.res_value = res_value;
    }
}
