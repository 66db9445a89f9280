package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

/**
 * 报告的加载方式
 */
public interface ReportLoader {
}
