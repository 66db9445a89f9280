package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

/**
 * 作文一行的批改结果
 */
public class SmartLineResultModel {
    private String level;
    private PositionBean position;
    private String str;
    private int type;
    private String comment;

    public String getLevel() {
        return level;
    }

    public PositionBean getPosition() {
        return position;
    }

    public String getStr() {
        return str;
    }

    public int getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }


    public static class PositionBean {
        private int startPos;
        private int endPos;

        public int getStartPos() {
            return startPos;
        }

        public int getEndPos() {
            return endPos;
        }

    }
}
