/*
 * Holds one purchasable item: its id, name, type, current and original price, a bought flag and a
 * selection flag used by the grid.
 */
package com.iflytek.elpmobile.assignment.ui.pay.model;

import java.io.Serializable;

/**
 * 假期作业的一件商品：全科包（itemType 为 quanke）或单科
 */
public class VacationPayItemsInfo implements Serializable {
    private String itemId;
    private String itemName;
    private String itemType;
    private float curPrice;
    private float oriPrice;
    private boolean isbuy;
    /**
     * Transient, so it is left out of serialization and reads back as false; it records only the
     * current screen's choice.
     */
    private transient boolean selected;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        // Never returns null, so callers can compare the result without a null check.
        return itemType == null ? "" : itemType;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public float getOriPrice() {
        return oriPrice;
    }

    /** 已经买过 */
    public boolean getIsbuy() {
        return isbuy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setisSelected(boolean selected) {
        this.selected = selected;
    }
}
