/*
 * One attachment of a room: room id, attachment id and name, a lesson id, a number and a token,
 * all read-only Strings. RoomInfo holds a list of these.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class RoomAttachment implements Serializable {
    private String roomId;
    private String attachId;
    private String attachName;
    private String lessionId;
    private String number;
    private String token;

    public String getRoomId() {
        return roomId;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getLessionId() {
        return lessionId;
    }

    public String getNumber() {
        return number;
    }

    public String getToken() {
        return token;
    }
}
