/*
 * Plain data holder for a level: an int number, a title and a list of tag strings, read only
 * through getters.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class Level implements Serializable {
    private int level;
    private String title;
    private List<String> tags;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }
}
