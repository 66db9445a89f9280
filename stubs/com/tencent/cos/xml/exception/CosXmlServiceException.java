/*
 * Stand-in for the COS XML SDK's server-side failure: the HTTP status and the body the COS server
 * answered with.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "CosXmlServiceException{statusCode=" + statusCode + ", message=" + getMessage() + "}";
    }
}
