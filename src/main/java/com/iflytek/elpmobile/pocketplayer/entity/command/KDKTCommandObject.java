/*
 * Generic envelope for class commands. T is the command payload, such as KDKTCommandMicObject,
 * returned by getActionData; the error code and message can only be set.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 课堂自定义消息（命令字）的外层结构：错误码、错误信息和命令数据
 */
public class KDKTCommandObject<T> {
    private int errorCode;
    private String errorMessage;
    private T actionData;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getActionData() {
        return actionData;
    }

    public void setActionData(T actionData) {
        this.actionData = actionData;
    }
}
