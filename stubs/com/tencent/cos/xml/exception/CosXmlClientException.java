/*
 * Stand-in for the COS XML SDK's client-side failure (no answer from the server: I/O, bad input).
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
