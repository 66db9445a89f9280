/*
 * Base for role entries such as LectureInfo and AssistantInfo, holding id, name, avatar, type and
 * highlight strings; all are read-only, so subclasses inherit a getter-only shape.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class BaseRoleInfo implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String type;
    private String highlight;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getHighlight() {
        return highlight;
    }
}
