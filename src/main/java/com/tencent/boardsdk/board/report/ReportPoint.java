/*
 * A single whiteboard draw point carrying a sequence number and integer x/y coordinates.
 * buildJsonData and buildFromJson write and read the same flat seq/x/y object. Equality and
 * hashing rest on uid and seq, and compareTo orders points by seq.
 */
package com.tencent.boardsdk.board.report;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板draw上报内容
 */
public class ReportPoint extends ReportBase implements Comparable {
    /**
     * x坐标
     */
    public int x;

    /**
     * y坐标
     */
    public int y;

    public ReportPoint() {

    }

    /**
     * Only seq is passed through to the base; the coordinates are kept here.
     */
    public ReportPoint(long seq, int x, int y) {
        super("", seq, 0L, "");
        this.x = x;
        this.y = y;
    }

    /**
     * 设置point content内容
     * @return
     * @throws JSONException
     */
    @Override
    public JSONObject buildJsonData() throws JSONException {
        // Builds a flat object: a point with seq 5 at (10, 20) gives {"seq":5,"x":10,"y":20}, and
        // buildFromJson reads exactly these keys back.
        JSONObject toJsonObject = new JSONObject();
        toJsonObject.put("seq", seq);
        toJsonObject.put("x", x);
        toJsonObject.put("y", y);
        return toJsonObject;
    }

    /**
     * 从Json获取
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    public ReportPoint buildFromJson(JSONObject jsonObject) throws JSONException {
        // A missing key throws JSONException, and any fields read before it stay overwritten.
        seq = jsonObject.getLong("seq");
        x = jsonObject.getInt("x");
        y = jsonObject.getInt("y");

        // Returns this so the call can be chained onto new ReportPoint().
        return this;
    }

    @Override
    public String toString() {
        return "PointReportData{" +
                "x=" + x +
                ", y=" + y +
                ", seq=" + seq +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReportBase that = (ReportBase) o;
        // Above KITKAT, seq and uid must both match, and two null uids count as equal. Otherwise points also
        // match when seq is equal and uid is the same reference.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return seq == that.seq && Objects.equals(uid, that.uid);
        } else {
            return (seq == that.seq && uid == that.uid) || (uid != null && uid.equals(that.uid));
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            result = Objects.hash(seq, uid);
        } else {
            // For non-negative seq this gives the same value as Objects.hash(seq, uid); for
            // example, seq 1 with a null uid gives 31 * 32 = 992.
            result = 31 + (int) (seq ^ (seq >> 32));
            result = 31 * result + (uid != null ? uid.hashCode() : 0);
        }
        return result;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // A null argument is logged and counts as equal, and a non-ReportPoint argument throws
        // ClassCastException. Order is ascending seq, so seq 3 against seq 7 gives -1; equal seq
        // gives 0 even when the coordinates differ.
        if (o == null) {
            Log.e(TAG, "compareTo: empty object");
            return 0;
        }
        int result = 0;
        ReportPoint data = (ReportPoint) o;
        if (seq > data.getSeq()) {
            result = 1;
        } else if (seq < data.getSeq()) {
            result = -1;
        }

        return result;
    }

}
