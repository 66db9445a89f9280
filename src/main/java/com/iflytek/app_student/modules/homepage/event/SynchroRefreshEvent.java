package com.iflytek.app_student.modules.homepage.event;

/**
 * 通知作业列表重新加载第一页
 */
public class SynchroRefreshEvent {
}
