/*
 * Stand-in for the TIC (live-class SDK) classroom options: the room, the role in it, the iLive
 * room settings and the listeners the classroom's messages and events go to.
 */
package com.tencent.ticsdk;

import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

public class TICClassroomOption extends ILiveRoomOption {

    public enum Role {
        STUDENT
    }

    int roomId;
    Role role;
    IClassroomIMListener classroomIMListener;
    IClassEventListener classEventListener;

    public TICClassroomOption setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public TICClassroomOption setRole(Role role) {
        this.role = role;
        return this;
    }

    @Override
    public TICClassroomOption controlRole(String controlRole) {
        super.controlRole(controlRole);
        return this;
    }

    @Override
    public TICClassroomOption autoSpeaker(boolean autoSpeaker) {
        super.autoSpeaker(autoSpeaker);
        return this;
    }

    @Override
    public TICClassroomOption autoCamera(boolean autoCamera) {
        super.autoCamera(autoCamera);
        return this;
    }

    public TICClassroomOption setClassroomIMListener(IClassroomIMListener listener) {
        this.classroomIMListener = listener;
        return this;
    }

    public TICClassroomOption setClassEventListener(IClassEventListener listener) {
        this.classEventListener = listener;
        return this;
    }
}
