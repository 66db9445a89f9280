/*
 * Four public int fields with no methods, each 0 until assigned.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CourseChapterItem implements Serializable {
    public int itemType;
    public int resBtnId;
    public int resTxtId;
    public int type;
}
