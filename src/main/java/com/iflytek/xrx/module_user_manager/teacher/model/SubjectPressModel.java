/*
 * A subject the teacher teaches, with the textbook editions (presses) it can use and which one the
 * teacher has chosen.
 */
package com.iflytek.xrx.module_user_manager.teacher.model;

import java.util.List;

public class SubjectPressModel {
    private List<PressModel> pressModels;

    public List<PressModel> getPressModels() {
        return pressModels;
    }

    /** 一个教材版本 */
    public static class PressModel {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }
    }
}
