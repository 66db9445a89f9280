/*
 * Question record holding an id, mark flag, order and MModel image list.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import java.util.List;

public class QModel {

    public String questionId;
    public boolean isMark;
    public List<MModel> imageList;
    public int questionOrder;
}
