/*
 * Operations the manager offers callers: request bucket creation, upload a local file with
 * progress, and download a stored object to a local path.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

public interface CosServiceBusinessInterface {
    void requestCreateBucket(String bucketName, IWbCallBack callBack);
    void uploadFile(final String srcPath, final IWbProgressCallBack<String> callBack);
    void downloadFile(final String cosPath, final String savePath, final IWbCallBack callBack);
}
