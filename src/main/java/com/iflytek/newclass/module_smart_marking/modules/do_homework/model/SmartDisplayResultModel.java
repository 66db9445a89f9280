package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import java.util.List;

/**
 * 作文批改结果的展示
 */
public class SmartDisplayResultModel {
    private String lineStr;
    private List<?> lineResult;
    private int startCharPos;

    public String getLineStr() {
        return lineStr;
    }

    public List<?> getLineResult() {
        return lineResult;
    }

    public int getStartCharPos() {
        return startCharPos;
    }

}
