/*
 * Request for the knowledge map's subject types and their books; it carries only the user token.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 知识图谱类型及教材请求
 */
public class GetKnowledgeMapTypeAndBooksListRequest extends BaseRequest {
    private String token;

    public GetKnowledgeMapTypeAndBooksListRequest(String token) {
        this.token = token;
    }
}
