/*
 * Serializable community board with public fields that Gson fills from the board list response.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import java.io.Serializable;

/**
 * 社区板块
 */
public class Board implements Serializable {
    public String id;
    public String boardName;
    public String icon;
    public String description;
    public int postCount;
}
