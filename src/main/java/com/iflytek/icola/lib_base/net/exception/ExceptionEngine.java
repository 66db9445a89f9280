/*
 * Turns what went wrong in a request (a thrown error, an HTTP failure, a body with an error code)
 * into an ApiException with the message the user sees.
 */
package com.iflytek.icola.lib_base.net.exception;

import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;

import retrofit2.HttpException;

public class ExceptionEngine {

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ERROR.HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ApiException(e, ERROR.PARSE_ERROR, "解析错误");
        }
        if (e instanceof IOException) {
            return new ApiException(e, ERROR.NETWORD_ERROR, "网络连接失败，请检查网络");
        }
        return new ApiException(e, ERROR.UNKNOWN, ERROR.getDefaultHint(ERROR.UNKNOWN));
    }

    public static ApiException handleCode(int code, String msg) {
        return new ApiException(code, StringUtils.isEmpty(msg) ? ERROR.getDefaultHint(code) : msg);
    }
}
