/*
 * Public-field data holder for one resource to save. Every field is a String, including sortOrder
 * and resourceType, which HwResourceModel stores as int.
 */
package com.iflytek.icola.lib_base.net.upload.model;

/**
 * 保存到作业资源的文件
 */
public class SaveResourceModel {
    public String resExtensionName;
    public String resourceId;
    public String resourcePath;
    public String resourceName;
    public String resourceType;
    public String schoolId;
    public String sortOrder;
    public String userId;
}
