/*
 * Event object for one student homework's change of submit status, with an optional server error
 * code and message.
 */
package com.iflytek.icola.lib_base.net.upload.event;

/**
 * 作业提交状态变化：homework_id 为学生作业id，submit_status 同作业列表的提交状态；
 * 提交失败时 code、msg 为服务端的返回
 */
public class HomeworkSubmitEvent {
    public String homework_id;
    public int submit_status;
    public int code;
    public String msg;

    public HomeworkSubmitEvent(String homework_id, int submit_status) {
        this.homework_id = homework_id;
        this.submit_status = submit_status;
    }

    /**
     * Failure form; with the two-argument constructor code stays 0 and msg stays null.
     */
    public HomeworkSubmitEvent(String homework_id, int submit_status, int code, String msg) {
        this(homework_id, submit_status);
        this.code = code;
        this.msg = msg;
    }
}
