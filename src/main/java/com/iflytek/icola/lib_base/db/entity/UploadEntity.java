/*
 * One file queued for upload: the local file, who uploads it for which homework and question, and what the file server and the homework service answered.
 * Stored by greenDAO (table UPLOAD_ENTITY).
 */
package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity behind UploadEntityDao. Its fields are public but also have getters and setters,
 * and the DAO reads and writes only through those accessors. The order the fields are declared in
 * matches the DAO's column ordinals 0 to 16.
 */
@Entity
public class UploadEntity {

    /**
     * Row key: null until the entity is inserted, then set by the DAO from the new row id.
     * autoincrement makes the _id column AUTOINCREMENT.
     */
    @Id(autoincrement = true)
    public Long id;
    public String token;
    public String local_path;
    /**
     * Like the other int fields, this one is stored in a NOT NULL column, so it is never read back
     * as missing; an unset field holds 0.
     */
    public int resourceType;
    public int sortOrder;
    public String schoolId;
    public String userId;
    public String business_id;
    public int business_type;
    public String question_id;
    public int upload_status;
    /**
     * Stored as 1 or 0; on reading, any non-zero value counts as true.
     */
    public boolean needConvert;
    public String serverInfo;
    public String resourceId;
    public String resourcePath;
    public String convert_info;
    public String convertStatus;

    /**
     * Leaves every reference field null, the int fields 0 and needConvert false.
     */
    public UploadEntity() {
    }

    /**
     * The DAO's readEntity passes cursor columns here by position, so the parameter order has to
     * stay the column order. Several neighbouring parameters share a type (token and local_path;
     * schoolId, userId and business_id), so a reordering would still compile and would silently
     * swap values.
     */
    public UploadEntity(Long id, String token, String local_path, int resourceType, int sortOrder, String schoolId, String userId, String business_id, int business_type, String question_id, int upload_status, boolean needConvert, String serverInfo, String resourceId, String resourcePath, String convert_info, String convertStatus) {
        this.id = id;
        this.token = token;
        this.local_path = local_path;
        this.resourceType = resourceType;
        this.sortOrder = sortOrder;
        this.schoolId = schoolId;
        this.userId = userId;
        this.business_id = business_id;
        this.business_type = business_type;
        this.question_id = question_id;
        this.upload_status = upload_status;
        this.needConvert = needConvert;
        this.serverInfo = serverInfo;
        this.resourceId = resourceId;
        this.resourcePath = resourcePath;
        this.convert_info = convert_info;
        this.convertStatus = convertStatus;
    }

    /**
     * null for an entity that has not been inserted yet.
     */
    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert and when it refreshes an entity from a row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    /**
     * Named get rather than is; bindValues calls it under this name.
     */
    public boolean getNeedConvert() {
        return needConvert;
    }

    public void setNeedConvert(boolean needConvert) {
        this.needConvert = needConvert;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getConvert_info() {
        return convert_info;
    }

    public void setConvert_info(String convert_info) {
        this.convert_info = convert_info;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }
}
