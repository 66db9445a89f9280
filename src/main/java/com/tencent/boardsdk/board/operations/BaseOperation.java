/*
 * Holds one canvas operation: its kind, the operator string and the shape it acts on, plus a
 * sequence number and timestamp that are set after construction. Identity and ordering use
 * different keys. equals and hashCode use only seq, while compareTo sorts by timestamp, so sorting
 * a list puts operations in time order. Two operations with the same timestamp compare as 0 even
 * when their seq values differ.
 */
package com.tencent.boardsdk.board.operations;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.shapes.BaseShape;

/**
 * Data model representing an operation on the Canvas, ordered by timestamp
 */
public class BaseOperation implements Comparable {
    private final String TAG = this.getClass().getSimpleName();

    protected OperationType type;
    protected String operator;
    protected BaseShape shape;
    /**
     * Both fields default to 0 until their setters run, so all operations whose seq was never set
     * are equal to each other.
     */
    protected long seq = 0;
    protected long timestamp = 0;

    public BaseOperation(OperationType type, String operator, BaseShape shape) {
        this.type = type;
        this.operator = operator;
        this.shape = shape;
    }

    public OperationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public BaseShape getShape(){
        return shape;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseOperation)) return false;

        BaseOperation op = (BaseOperation) o;

        return this.seq == op.seq;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seq into an int the same way Long.hashCode does, which keeps the hash
        // consistent with equals.
        return (int) (seq ^ (seq >>> 32));
    }

    @Override
    public String toString() {
        return "BaseOperation{" +
                "operator='" + operator + '\'' +
                ", shape=" + shape +
                ", seq=" + seq +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int compareTo(@NonNull Object object) {
        // A null argument is logged and treated as a tie rather than raising an exception.
        if (object == null) {
            Log.e(TAG, "compareTo: empty object");
            return 0;
        }
        // An argument that is not a BaseOperation throws ClassCastException at this cast.
        BaseOperation another = (BaseOperation) object;
        if (timestamp > another.getTimestamp()) {
            return 1;
        } else if (timestamp < another.getTimestamp()) {
            return -1;
        } else {
            return 0;
        }
    }
}
