package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

/**
 * One picture of a post's picture grid: its thumbnail and full-size address.
 */
public class ImageInfo {

    public String thumbnailUrl;
    public String bigImageUrl;
}
