/*
 * Holds the module name strings "boardsdk" and "HTTP" as shared constants.
 */
package com.tencent.boardsdk.board;

public class WbConstants {
    public static final String MODULE_WB = "boardsdk";
    public static final String MODULE_HTTP = "HTTP";
}
