/*
 * Wraps a single list of HomeTitle entries, null unless filled from outside.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SubjectCourseData implements Serializable {
    private List<HomeTitle> titles;

    public List<HomeTitle> getTitles() {
        return titles;
    }
}
