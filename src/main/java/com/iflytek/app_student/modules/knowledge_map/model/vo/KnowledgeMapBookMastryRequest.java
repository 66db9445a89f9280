/*
 * Request for a book's unit and chapter mastery. It identifies the book by book code, press code
 * and type code, and sends the user token with them.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 教材掌握度请求
 */
public class KnowledgeMapBookMastryRequest extends BaseRequest {
    private String token;
    private String bookCode;
    private String pressCode;
    private String typeCode;

    public KnowledgeMapBookMastryRequest(String token, String bookCode, String pressCode, String typeCode) {
        this.token = token;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
        this.typeCode = typeCode;
    }
}
