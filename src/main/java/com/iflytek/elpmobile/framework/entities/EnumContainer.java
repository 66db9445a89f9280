package com.iflytek.elpmobile.framework.entities;

/**
 * Small enums shared by the modules.
 */
public class EnumContainer {

    /** What a share is about. */
    public enum SharedType {
        st_Practice, st_Video_Practice, st_AskForDevice
    }
}
