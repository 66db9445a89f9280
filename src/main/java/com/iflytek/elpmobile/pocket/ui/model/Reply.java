/*
 * Single public content string, set and read directly without accessors.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Reply implements Serializable {
    public String content;
}
