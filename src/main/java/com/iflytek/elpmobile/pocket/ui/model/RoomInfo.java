/*
 * Room description with id, int type, number, student client token and a list of RoomAttachment
 * entries; each attachment carries its own room id and token, and nothing here ties them to this
 * room's values.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {
    private String roomId;
    private int type;
    private String number;
    private String studentClientToken;
    private List<RoomAttachment> roomAttachment;

    public String getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public List<RoomAttachment> getRoomAttachment() {
        return roomAttachment;
    }
}
