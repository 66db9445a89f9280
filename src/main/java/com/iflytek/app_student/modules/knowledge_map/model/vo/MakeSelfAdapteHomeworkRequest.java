/*
 * Request to generate an adaptive homework from selected chapters of one book. It is sent with the
 * token and the type, book and press codes.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 生成自适应作业请求
 */
public class MakeSelfAdapteHomeworkRequest extends BaseRequest {
    private String token;
    private String typeCode;
    /**
     * A single string, so several chapter codes must be joined into one value before building the
     * request.
     */
    private String chapterCodes;
    private String bookCode;
    private String pressCode;

    public MakeSelfAdapteHomeworkRequest(String token, String typeCode, String chapterCodes, String bookCode, String pressCode) {
        this.token = token;
        this.typeCode = typeCode;
        this.chapterCodes = chapterCodes;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
    }
}
