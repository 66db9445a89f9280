/*
 * Holds defaultPaper and everydayPaper, each an EverydayPaperBean that wraps a DailyQuestion list;
 * all are read-only and null until filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class DailyGroupQuestion implements Serializable {
    private EverydayPaperBean defaultPaper;
    private EverydayPaperBean everydayPaper;

    public EverydayPaperBean getDefaultPaper() {
        return defaultPaper;
    }

    public EverydayPaperBean getEverydayPaper() {
        return everydayPaper;
    }

    /**
     * Static, so it can be built and serialized without an outer instance.
     */
    public static class EverydayPaperBean implements Serializable {
        private List<DailyQuestion> papers;

        public List<DailyQuestion> getPapers() {
            return papers;
        }
    }
}
