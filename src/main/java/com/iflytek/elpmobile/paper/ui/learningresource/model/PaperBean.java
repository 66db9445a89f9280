/*
 * A paper of the paper library: its id, title, subject, creation time, PDF address and status.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class PaperBean implements Serializable {

    private String id;
    private String title;
    private SubjectBean subject;
    private String dateTime;
    private String paperDownloadUrl;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getStatus() {
        return status;
    }
}
