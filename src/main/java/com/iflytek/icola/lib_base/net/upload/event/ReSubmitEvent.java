/*
 * Single-field event object; posting it asks for one student homework to be submitted again.
 */
package com.iflytek.icola.lib_base.net.upload.event;

/**
 * 重新提交作业：businessId 为学生作业id
 */
public class ReSubmitEvent {
    public String businessId;

    public ReSubmitEvent(String businessId) {
        this.businessId = businessId;
    }
}
