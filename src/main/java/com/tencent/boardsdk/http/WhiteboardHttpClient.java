/*
 * Sends whiteboard and COS protocol packets as JSON POST requests through its own
 * DefaultHttpClient. The short sendPacket takes the user id and signature from the whiteboard
 * report config and forwards to the full one. The full one checks the cmd, builds the query URL
 * and hands the request to the engine. Early failures call callBack.onError directly on the
 * calling thread, while HTTP outcomes come later from the engine's pool.
 */
package com.tencent.boardsdk.http;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.log.Logger;

/**
 * 功能：加群白板组件---http发送类
 */
public class WhiteboardHttpClient implements INetworkDelegate {

  private final String TAG = "WhiteboardHttpClient";
  private HttpEngine httpEngine = null;

  /**
   * Each instance builds and initialises its own engine with a default HttpConfig, so each gets
   * its own executor.
   */
  public WhiteboardHttpClient() {
    this.httpEngine = new DefaultHttpClient();
    this.httpEngine.init(new HttpConfig());
  }

  /**
   * @param service  : 请求的Service
   * @param param    : 请求的所需参数
   * @param callBack : 请求的回调函数
   */
  @Override
  public void sendPacket(String service, NetworkParam param, IWbCallBack<String> callBack) {
    WhiteboardReportConfig config = WhiteboardManager.getInstance().getReportConfig();
    if (null == config || false == config.isValid()) {
      Logger.e(TAG, "invalid report config");
      callBack.onError(TAG, 30011, "Invalid WhiteboardReportConfig");
      return;
    }
    this.sendPacket(config.getUserId(), config.getUserSig(), service, param, callBack);
  }

  @Override
  public void sendPacket(String userId, String userSig, String service, NetworkParam param, IWbCallBack<String> callBack) {
    // Only CMD_COS and CMD_WHITEBOARD pass; any other cmd, including null, fails with -1 before a
    // request is built.
    if (!ProtocalCmd.CMD_COS.equals(param.getCmd()) && !ProtocalCmd.CMD_WHITEBOARD.equals(param.getCmd())) {
      Logger.e(TAG, "not support operation");
      callBack.onError(TAG, -1, "not support operation");
      return;
    }
    HttpRequest req = new HttpRequest()
      .addHeader("Content-Type", "application/json");
    String url = BoardSDK.WB_SERVER + service + "?"
      + "sdkappid=" + BoardSDK.getInstance().getAppId()
      + "&identifier=" + userId
      + "&usersig=" + userSig
      + "&contenttype=json";
    // For COS the whiteboard URL is replaced outright: another server, capitalised parameter names
    // and no contenttype parameter.
    if (ProtocalCmd.CMD_COS.equals(param.getCmd())) {
      url = BoardSDK.WB_COS_SERVER + service + "?"
        + "SdkAppId=" + BoardSDK.getInstance().getAppId()
        + "&Identifier=" + userId
        + "&UserSig=" + userSig;
    }

    req.setUrl(url);
    // The data string is encoded with the platform default charset; a null data string throws
    // here, on the caller's thread.
    req.setData(param.getData().getBytes());
    this.httpEngine.asyncPost(req, callBack);
  }
}
