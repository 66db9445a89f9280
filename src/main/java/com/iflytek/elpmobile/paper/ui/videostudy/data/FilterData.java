/*
 * The grades (keyed by grade code) and lessons a subject's videos can be filtered by, and the
 * grade shown first.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.HashMap;

public class FilterData {

    private String selectedKey;
    private HashMap<String, ChapterData> chapterMap;

    public String getSelectedKey() {
        return selectedKey;
    }

    public HashMap<String, ChapterData> getChapterMap() {
        return chapterMap;
    }
}
