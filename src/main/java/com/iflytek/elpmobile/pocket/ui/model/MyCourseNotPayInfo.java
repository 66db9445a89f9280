/*
 * Carries head and foot text strings, a course id string and a list of AuditionLessions entries.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCourseNotPayInfo implements Serializable {
    private String copywritingHead;
    private String copywritingFoot;
    private String superValuCid;
    private ArrayList<AuditionLessions> auditionLessions;

    public String getCopywritingHead() {
        return copywritingHead;
    }

    public String getCopywritingFoot() {
        return copywritingFoot;
    }

    public String getSuperValuCid() {
        return superValuCid;
    }

    /**
     * Returns the concrete ArrayList the object holds, or null, so edits through it change this
     * object.
     */
    public ArrayList<AuditionLessions> getAuditionLessions() {
        return auditionLessions;
    }
}
