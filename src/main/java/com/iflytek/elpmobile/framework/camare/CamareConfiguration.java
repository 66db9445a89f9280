package com.iflytek.elpmobile.framework.camare;

/**
 * How the photo screen takes a picture: whether it is cropped afterwards, how far it is turned, and
 * where it is saved.
 */
public class CamareConfiguration {

    public enum Action {
        CROPPER, NOCROPPER
    }

    private Action action = Action.CROPPER;
    private int angle;
    private String savePath;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
