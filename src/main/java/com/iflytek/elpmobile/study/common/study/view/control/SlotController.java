/*
 * Lets the filler ask the host page which question index is current.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

/**
 * 填充题目各部分（题干、答案、解析）时，由做题页提供当前题号
 */
public interface SlotController {

    int getCurrentIndex();
}
