/*
 * Holds a fixed cmd and sub_cmd pair for a protocol header and turns it into a two-key JSON
 * object.
 */
package com.tencent.boardsdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：通讯协议header参数中cmd、sub_cmd数据组装
 */
public class CmdHeader {

  private String cmd;
  private String subCmd;

  public CmdHeader(String cmd, String subCmd) {
    this.cmd = cmd;
    this.subCmd = subCmd;
  }

  public String getCmd() {
    return this.cmd;
  }

  public String getSubCmd() {
    return this.subCmd;
  }

  /**
   * A new object is built on each call, so callers may change the result freely; a null field
   * leaves its key out, since JSONObject.put with null removes the key.
   */
  public JSONObject getJsonObj() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("cmd", this.cmd);
    json.put("sub_cmd", this.subCmd);
    return json;
  }
}
