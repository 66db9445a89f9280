/*
 * A dropdown whose options are subject models: each row shows the subject's name, and getItemCode
 * gives the subject code at a position.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.app_student.modules.study_situation.model.SubjectModel;

/**
 * 科目下拉选择
 */
public class StuSpinnerView extends SpinnerView {

    public StuSpinnerView(Context context) {
        super(context);
    }

    public StuSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String itemText(Object item) {
        // Every option must be a SubjectModel; any other type throws ClassCastException.
        return ((SubjectModel) item).getSubjectName();
    }

    /**
     * 第 position 项的科目编码
     */
    public String getItemCode(int position) {
        // The position must be a valid index into the options set with setDatas.
        return ((SubjectModel) getItem(position)).getSubjectCode();
    }
}
