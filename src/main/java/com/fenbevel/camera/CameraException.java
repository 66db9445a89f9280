package com.fenbevel.camera;

/** The camera cannot be used: no hardware, or it would not open. */
public class CameraException extends Exception {

    public CameraException(String message) {
        super(message);
    }
}
