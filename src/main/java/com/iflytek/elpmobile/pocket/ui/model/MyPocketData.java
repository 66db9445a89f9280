package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class MyPocketData implements Serializable {
    private int todoCourseCount;

    public int getTodoCourseCount() {
        return todoCourseCount;
    }
}
