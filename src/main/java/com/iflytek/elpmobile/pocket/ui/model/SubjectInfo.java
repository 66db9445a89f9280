/*
 * Subject code and name with its list of SubTag entries, all read-only; the list stays null unless
 * filled from outside.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SubjectInfo implements Serializable {
    private String code;
    private String name;
    private List<SubTag> subTags;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<SubTag> getSubTags() {
        return subTags;
    }
}
