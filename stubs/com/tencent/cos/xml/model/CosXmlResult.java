/*
 * Stand-in for the COS XML SDK's result: the HTTP status and the object's address without a scheme
 * (host/path), as the SDK reports it.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
