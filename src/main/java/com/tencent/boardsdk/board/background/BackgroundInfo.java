/*
 * Pairs a background file path with the id of the board it belongs to. Both values are set once in
 * the constructor and are exposed only through getters outside the package.
 */
package com.tencent.boardsdk.board.background;

public class BackgroundInfo {
    String filePath;
    String boardId;

    public BackgroundInfo(String filePath, String boardId) {
        this.filePath = filePath;
        this.boardId = boardId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBoardId() {
        return boardId;
    }

    @Override
    public String toString() {
        return "BackgroundInfo{" +
                "filePath='" + filePath + '\'' +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
