/*
 * Serializable holder for one line of essay text, its starting offset and its marking results. It
 * has no setters or constructor arguments, so its fields are filled reflectively, as Gson does
 * when LockReportStore reads an archived report.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作文的一行及其批改结果，startCharPos 为该行在全文中的起始位置
 */
public class SmartDisplayResultModel implements Serializable {
    private String lineStr;
    private String startCharPos;
    private List<SmartLineResultModel> lineResult;

    public String getLineStr() {
        return lineStr;
    }

    public String getStartCharPos() {
        return startCharPos;
    }

    public List<SmartLineResultModel> getLineResult() {
        return lineResult;
    }
}
