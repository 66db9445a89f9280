/*
 * One app store: its package, the activities that show an app's page (the one that matched is
 * remembered as selectChannel), its priority (-1: never tried in the fallback scan) and whether it
 * understands market:// links (support 1) or needs the web address (0).
 */
package com.iflytek.elpmobile.paper.evaluation;

import java.util.List;

class ChannelInfo {

    private String channelPackageName;
    private List<String> channelName;
    private int priority;
    private int support;
    private int selectChannel;

    public String getChannelPackageName() {
        return channelPackageName;
    }

    public List<String> getChannelName() {
        return channelName;
    }

    public int getPriority() {
        return priority;
    }

    public int getSupport() {
        return support;
    }

    public int getSelectChannel() {
        return selectChannel;
    }

    public void setSelectChannel(int selectChannel) {
        this.selectChannel = selectChannel;
    }
}
