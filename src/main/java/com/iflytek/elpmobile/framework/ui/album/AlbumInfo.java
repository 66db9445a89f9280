/*
 * Holds one album's id, name and pictures in the order they are added; callers read the count, one
 * picture by position, or the whole list.
 */
package com.iflytek.elpmobile.framework.ui.album;

import java.util.ArrayList;

/**
 * One album (a MediaStore bucket, or the whole gallery) and its pictures, newest first.
 */
public class AlbumInfo {

    private final long bucketId;
    private final String albumName;
    private final ArrayList<ItemImageInfo> images = new ArrayList<ItemImageInfo>();

    public AlbumInfo(long bucketId, String albumName) {
        this.bucketId = bucketId;
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void addImageInfo(ItemImageInfo info) {
        images.add(info);
    }

    public int getPhotoSize() {
        return images.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getPhotoSize() - 1.
     */
    public ItemImageInfo getImageInfoByIndex(int index) {
        return images.get(index);
    }

    /**
     * Returns the live list, so a caller's changes show up here.
     */
    public ArrayList<ItemImageInfo> getAllImageInfo() {
        return images;
    }
}
