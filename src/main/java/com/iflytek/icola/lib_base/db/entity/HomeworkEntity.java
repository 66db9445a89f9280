/*
 * A student's submission of one homework kept on the device: its submit status and the submit data to send again if it fails.
 * Stored by greenDAO (table HOMEWORK_ENTITY).
 */
package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * HomeworkEntityDao reads and writes rows in column order id, homeworkId, hwId, uid, submit_type,
 * submit_status, submit_data.
 */
@Entity
public class HomeworkEntity {

    /**
     * Null until the entity is inserted; HomeworkEntityDao.updateKeyAfterInsert then sets it to
     * the assigned row id, and hasKey treats null as not yet stored.
     */
    @Id(autoincrement = true)
    public Long id;
    public String homeworkId;
    public String hwId;
    public String uid;
    /**
     * submit_type and submit_status are primitive ints stored in NOT NULL columns, so an unset
     * value is saved as 0 rather than null.
     */
    public int submit_type;
    public int submit_status;
    /**
     * Nullable text; when null, the column is stored as NULL.
     */
    public String submit_data;

    public HomeworkEntity() {
    }

    /**
     * HomeworkEntityDao.readEntity builds entities from a cursor row through this constructor, so
     * the argument order must follow the column order.
     */
    public HomeworkEntity(Long id, String homeworkId, String hwId, String uid, int submit_type, int submit_status, String submit_data) {
        this.id = id;
        this.homeworkId = homeworkId;
        this.hwId = hwId;
        this.uid = uid;
        this.submit_type = submit_type;
        this.submit_status = submit_status;
        this.submit_data = submit_data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubmit_type() {
        return submit_type;
    }

    public void setSubmit_type(int submit_type) {
        this.submit_type = submit_type;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public String getSubmit_data() {
        return submit_data;
    }

    public void setSubmit_data(String submit_data) {
        this.submit_data = submit_data;
    }
}
