/*
 * Base of the response value objects: every answer of the homework service carries a code (200 on
 * success, see ERROR) and a message; subclasses add their result.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.net.exception.ERROR;

public class BaseResponse {
    public int code;
    public String msg;

    public boolean isOK() {
        return code == ERROR.SUCCESS;
    }
}
