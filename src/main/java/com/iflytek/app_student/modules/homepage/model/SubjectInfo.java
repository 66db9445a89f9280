/*
 * Builds a display card for a subject. A Subjects constant supplies the background color and
 * picture resource, and the caller's position picks the type label from a fixed four-entry table.
 * Values are copied out of the enum at construction, so later changes to the enum don't reach
 * cards that already exist.
 */
package com.iflytek.app_student.modules.homepage.model;

import android.graphics.Color;

import com.iflytek.app_student.AppResources;

public class SubjectInfo {
    /**
     * 同步练习，口语测评，同步练习，个性化
     */
    private static String[] types = {"同步练习", "口语测评", "同步练习", "个性化"};
    /**
     * 图片
     */
    private int picId;
    /**
     * 类型
     */
    private String typeContent;
    /**
     * 颜色
     */
    private int color;

    /**
     * Never set by the constructor, so it stays 0 until setType is called.
     */
    private int type;

    /**
     * position must be 0 to 3 to index types; any other value throws
     * ArrayIndexOutOfBoundsException. picId receives the subject's drawable resource id, not an
     * ordinal.
     */
    public SubjectInfo(Subjects subject, int position) {
        color = subject.getColor();
        setTypeContent(types[position]);
        setPicId(subject.getId());
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 科目
     */
    public enum Subjects {
        /**
         * Each constant pairs a parsed color int with a drawable resource id. Enum constants are
         * shared, so the setters below change the values every later SubjectInfo reads from that
         * subject.
         */
        MATH(Color.parseColor("#D4F2FF"), AppResources.Drawable2.stu_pic_math),
        PHYSICS(Color.parseColor("#FFE8EC"), AppResources.Drawable2.stu_pic_physic),
        BIOLOGY(Color.parseColor("#E2FEFB"), AppResources.Drawable2.stu_pic_biology),
        CHEMISTRY(Color.parseColor("#EDEEFE"), AppResources.Drawable2.stu_pic_chemistry);

        private int color;
        private int id;

        Subjects(int color, int id) {
            this.color = color;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
