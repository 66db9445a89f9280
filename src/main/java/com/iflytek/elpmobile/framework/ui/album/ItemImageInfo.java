package com.iflytek.elpmobile.framework.ui.album;

/**
 * One picture of the gallery: its MediaStore id, file, size and orientation.
 */
public class ItemImageInfo {

    private final long imageId;
    private final String filePath;
    private final long size;
    private final String orientation;

    public ItemImageInfo(long imageId, String filePath, long size, String orientation) {
        this.imageId = imageId;
        this.filePath = filePath;
        this.size = size;
        this.orientation = orientation;
    }

    public long getImageId() {
        return imageId;
    }

    public String getFilePath() {
        return filePath;
    }
}
