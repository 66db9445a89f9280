package com.iflytek.elpmobile.modules.filedownload;

/**
 * A paper downloaded on its own (a PDF): what it is, for whom, where from, and how it is grouped
 * and sorted in the download list. DownloadRepository keeps it and downloads "url" to "name".
 */
public class SeparatePaperDTO {

    public String id;
    private String paperId;
    private String name;
    private String url;
    private String tag;
    private String userId;
    private String codeInfo;
    private String nameInfo;
    private String forSortTime;
    private String timeStamp;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The subject's code, by which the list groups papers. */
    public String getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    /** The subject's name, shown over its group. */
    public String getNameInfo() {
        return nameInfo;
    }

    public void setNameInfo(String nameInfo) {
        this.nameInfo = nameInfo;
    }

    /** When the download was started (milliseconds, as text). */
    public String getForSortTime() {
        return forSortTime;
    }

    public void setForSortTime(String forSortTime) {
        this.forSortTime = forSortTime;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
