/*
 * What a share sends: a title, a text, a target page and a picture given as an address or a file.
 * Each field is null until set. ShareHelper sets the title, text and file, and UmengShareHelpler
 * reads the target page as the id it reports.
 */
package com.iflytek.elpmobile.framework.utils.share;

import java.io.File;

/**
 * What is shared: a title, a text, the page it links to, and a picture (an address or a file).
 */
public class ShareParams {

    /**
     * The context is taken but not kept.
     */
    public ShareParams(android.content.Context context) {
    }

    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    private File image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }
}
