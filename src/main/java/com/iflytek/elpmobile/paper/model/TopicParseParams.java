/*
 * Settings handed to the analysis page's loadAnalysis as JSON: the topic to open, the trace
 * prefix, the publish time, whether the page may use the newer rendering, and whether the VIP
 * cover and the homework analysis are shown.
 */
package com.iflytek.elpmobile.paper.model;

public class TopicParseParams {

    private int pageIndex;
    private String prefix;
    private long publicTime;
    private boolean high;
    private int needShowCover;
    private int needShowAnalysis;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public void setNeedShowCover(int needShowCover) {
        this.needShowCover = needShowCover;
    }

    public void setNeedShowAnalysis(int needShowAnalysis) {
        this.needShowAnalysis = needShowAnalysis;
    }
}
