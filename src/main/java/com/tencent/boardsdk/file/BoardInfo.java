/*
 * Describes one whiteboard by id, background URL and fill mode, where the id alone decides
 * identity and ordering. Equality and hashing use only boardId, so changing the URL or fill mode
 * never moves an instance within a hash set. Ordering parses a timestamp out of the id and, on a
 * tie, compares the index that FileInfo.decodeIndexFromBoardId returns for each id.
 */
package com.tencent.boardsdk.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.config.FillMode;

/**
 * Implements raw Comparable, so compareTo accepts any Object and has to check the type itself.
 */
public class BoardInfo implements Comparable {
    private static final String TAG = "BoardInfo";
    private String boardId;
    private String backroundUrl; // 背景图路径
    private int fillMode;   // 填充模式

    public BoardInfo(String boardId, String backroundUrl) {
        this.boardId = boardId;
        this.backroundUrl = backroundUrl;
        // Boards created without a mode take FillMode.FILL_DEFAULT's value.
        this.fillMode = FillMode.FILL_DEFAULT.getValue();
    }

    public BoardInfo(String boardId, String backroundUrl, int fillMode) {
        this.boardId = boardId;
        this.backroundUrl = backroundUrl;
        this.fillMode = fillMode;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getBackroundUrl() {
        return backroundUrl;
    }

    public void setBackroundUrl(String backroundUrl) {
        this.backroundUrl = backroundUrl;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    // 以boardId判断两个对象是否相等
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoardInfo)) {
            return false;
        }
        BoardInfo o = (BoardInfo) obj;
        // boardId must be non-null for equals and hashCode; two instances with the same id but
        // different backgrounds are equal.
        return boardId.equals(o.boardId);
    }

    // 以boardId计算哈希值
    @Override
    public int hashCode() {
        return boardId.hashCode();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        int result = 0;
        if (o == null || !(o instanceof BoardInfo)) {
            Log.e(TAG, "compareTo: empty object or invalid object");
            // A null or foreign object compares as equal rather than throwing.
            return 0;
        }
        BoardInfo oFile = (BoardInfo) o;

        // Ids without a parsable timestamp get -1, so they sort before #DEFAULT, which gets 0, and
        // before every positive timestamp.
        if (getTimestampFromBoardId(boardId) > getTimestampFromBoardId(oFile.getBoardId())) {
            result = 1;
        } else if (getTimestampFromBoardId(boardId) < getTimestampFromBoardId(oFile.getBoardId())) {
            result = -1;
        } else {   // 时间相等时按照index大小排序
            if (FileInfo.decodeIndexFromBoardId(boardId) > FileInfo.decodeIndexFromBoardId(oFile.getBoardId())) {
                result = 1;
            } else if (FileInfo.decodeIndexFromBoardId(boardId) < FileInfo.decodeIndexFromBoardId(oFile.getBoardId())) {
                result = -1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    private long getTimestampFromBoardId(String boardId) {
        long timestamp = -1;
        if (TextUtils.isEmpty(boardId)) {
            return timestamp;
        }
        if ("#DEFAULT".equals(boardId)) {
            timestamp = 0;
        } else {
            // The timestamp is the third segment from the end, so a_500_b_c splits into four parts
            // and yields 500.
            String[] boardIdSplit = boardId.split("_");
            int length = boardIdSplit.length;
            if (boardIdSplit.length < 3) {  // 无法从该boardId中解析时间戳
                Log.e(TAG, "getTimestampFromBoardId: not support boardid");
            } else {
                try {
                    timestamp = Long.valueOf(boardIdSplit[length - 3]);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getTimestampFromBoardId: parse string to long error: NumberFormatException", e);
                    // A non-numeric segment yields 0, the same value as #DEFAULT, so such boards
                    // tie with it and fall back to the index comparison.
                    timestamp = 0;
                }
            }
        }
        return timestamp;
    }

    /**
     * Only the background is reset; id and fill mode stay, so equality and ordering are unchanged.
     */
    public void clear() {
        this.backroundUrl = "";
    }

    @Override
    public String toString() {
        return "BoardInfo{" +
                "boardId='" + boardId + '\'' +
                ", backroundUrl='" + backroundUrl + '\'' +
                ", fillMode=" + fillMode +
                '}';
    }
}
