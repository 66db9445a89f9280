/*
 * Stand-in for the answer-sheet SDK's (com.iflytek.zxuesdk, native) crop callback.
 */
package com.iflytek.zxuesdk.callback.interfaces;

public interface CropCallback {

    /** 0 on success, any other value on failure */
    void onResult(int iResult);
}
