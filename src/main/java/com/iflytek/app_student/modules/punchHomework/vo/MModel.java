/*
 * Image record with an id, type, sort order and path, matching the fields of MarkErrorImage;
 * QModel keeps a list of these.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

public class MModel {

    public String resourceId;
    public int resourceType;
    public int sortOrder;
    public String resourcePath;

    public MModel() {
    }

    public MModel(String resourceId, int resourceType, int sortOrder, String resourcePath) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.sortOrder = sortOrder;
        this.resourcePath = resourcePath;
    }
}
