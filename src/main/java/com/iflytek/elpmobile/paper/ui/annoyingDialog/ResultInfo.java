/*
 * One pop-up of the hub as the pop-up list returns it: its id and tag, the picture, where a tap
 * leads (an outside web address or an in-app route) and whether it may be closed.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

public class ResultInfo {

    private String id;
    private String tag;
    private String image;
    private String externalLink;
    private String internalLink;
    private boolean cancelable = true;

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getImage() {
        return image;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
