/*
 * Describes an area by code, id and name, all read-only strings that stay null unless
 * deserialization fills them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private String areaCode;
    private String areaId;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
