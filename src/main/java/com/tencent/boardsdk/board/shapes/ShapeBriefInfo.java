/*
 * Small value holder naming a shape by uid and sequence, with an optional position that stays at
 * (0,0) when the two-argument constructor is used. All fields are set only in the constructors and
 * exposed through getters.
 */
package com.tencent.boardsdk.board.shapes;

/**
 * 图形的简要信息
 */
public class ShapeBriefInfo {
    private String uid;
    private long seq;
    /**
     * Stays 0 unless the four-argument constructor supplies a position.
     */
    private float x = 0, y = 0;

    public ShapeBriefInfo(String uid, long seq) {
        this.uid = uid;
        this.seq = seq;
    }

    public ShapeBriefInfo(String uid, long seq, float x, float y) {
        this.uid = uid;
        this.seq = seq;
        this.x = x;
        this.y = y;
    }

    public String getUid() {
        return uid;
    }

    public long getSeq() {
        return seq;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ShapeBriefInfo{" +
                "uid='" + uid + '\'' +
                ", seq=" + seq +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
