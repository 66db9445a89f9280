/*
 * Tells the server a secret paper was downloaded and may be shared, which is what unlocks the
 * share reward.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.paper.engine.PaperEngine;

public class VolumeDownLoadShareData {

    public void shareVolumeDownLoad() {
        PaperEngine.getInstance().getNetworkManager().notifyShareDownload(null);
    }
}
