/*
 * Serializable record of one marking result inside a line, read only through getters and, like
 * SmartDisplayResultModel, filled reflectively. It must stay Serializable because it travels
 * inside the report passed as an Intent extra.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作文一行中的一条批改结果：级别（Error、Warn 为问题，其余为亮点）、类型、评语及所在位置
 */
public class SmartLineResultModel implements Serializable {
    private String level;
    private String type;
    private String str;
    private String comment;
    private List<PositionBean> position;

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getStr() {
        return str;
    }

    public String getComment() {
        return comment;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    /**
     * 在全文中的字符位置
     */
    public static class PositionBean implements Serializable {
        /**
         * PositionBean must be Serializable too, because serializing the enclosing report fails
         * with NotSerializableException on any non-serializable nested object; its offsets are
         * strings and need parsing before arithmetic.
         */
        private String startPos;
        private String endPos;

        public String getStartPos() {
            return startPos;
        }

        public String getEndPos() {
            return endPos;
        }
    }
}
