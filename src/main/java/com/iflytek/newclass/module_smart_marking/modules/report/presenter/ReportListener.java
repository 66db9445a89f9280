package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

/**
 * 报告加载结果的监听
 */
public interface ReportListener {
}
