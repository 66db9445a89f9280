/*
 * Serializable record of one answer resource in a submission: its id, its place in the order and a
 * numeric type code. It has setters only, so nothing in the class reads the values back.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;

/**
 * 作答资源
 */
public class HwResourceModel implements Serializable {
    private String resourceId;
    private int sortOrder;
    private int resourceType;

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
