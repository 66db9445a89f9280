/*
 * Stand-in for the iLive SDK's room options (live-class host, can't be had here): the settings a
 * room is entered with.
 */
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    protected String controlRole;
    protected boolean autoSpeaker;
    protected boolean autoCamera;
    protected boolean autoMic;
    protected String privateMapKey;

    public ILiveRoomOption controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    public ILiveRoomOption autoSpeaker(boolean autoSpeaker) {
        this.autoSpeaker = autoSpeaker;
        return this;
    }

    public ILiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public ILiveRoomOption privateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
        return this;
    }

    public boolean isAutoMic() {
        return autoMic;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }
}
