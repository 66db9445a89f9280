/*
 * Contract for COS back ends: accept a config, upload a local file with progress and a string
 * result, and download to a save path.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

public abstract class BaseCosHandler {

    public abstract void setConfig(CosConfig config);
    public abstract void uploadFile(String path, IWbProgressCallBack<String> callBack);
    public abstract void downloadFile(String path, String savePath, IWbCallBack callBack);
}
