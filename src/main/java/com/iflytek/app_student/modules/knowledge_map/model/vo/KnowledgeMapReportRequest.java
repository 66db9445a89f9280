/*
 * Request for a knowledge point's practice report, keyed by a catalogue id and a knowledge id;
 * unlike the other requests here, it has no token field.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 知识点报告请求
 */
public class KnowledgeMapReportRequest extends BaseRequest {
    private String catalogueId;
    private String knowledgeId;

    public KnowledgeMapReportRequest(String catalogueId, String knowledgeId) {
        this.catalogueId = catalogueId;
        this.knowledgeId = knowledgeId;
    }
}
