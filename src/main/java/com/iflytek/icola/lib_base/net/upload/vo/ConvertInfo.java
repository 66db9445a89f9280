/*
 * Response data from starting a conversion: a context id and one entry with a conversion id for
 * each conversion started.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import java.util.List;

/**
 * 文件服务器开始转码的返回
 */
public class ConvertInfo {
    public String contextId;
    public List<Convert> converts;

    public static class Convert {
        public String convId;
    }
}
