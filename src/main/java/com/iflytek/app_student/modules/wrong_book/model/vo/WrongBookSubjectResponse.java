/*
 * Parses the subject list reply, where result is the list itself with no wrapper object.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 错题本的科目
 */
public class WrongBookSubjectResponse extends BaseResponse {
    private List<WrongBookSubjectModel> result;

    public List<WrongBookSubjectModel> getResult() {
        return result;
    }
}
