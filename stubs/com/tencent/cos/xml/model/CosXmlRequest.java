/*
 * Stand-in for the COS XML SDK's request: bucket, object key, signature lifetime and progress
 * listener.
 */
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

import java.util.Set;

public abstract class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    long signDuration = 600;
    CosXmlProgressListener progressListener;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath.startsWith("/") ? cosPath : "/" + cosPath;
    }

    /**
     * @param duration seconds the signature stays valid; the header and parameter sets name what
     *                 is signed besides the method and path (the stand-in signs only those two)
     */
    public void setSign(long duration, Set<String> headerKeys, Set<String> parameterKeys) {
        this.signDuration = duration;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public long getSignDuration() {
        return signDuration;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }
}
