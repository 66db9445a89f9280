package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

/**
 * One tab of a TabScrollView: the question's number, its result (right, wrong, ...) and its place.
 */
public class IndexInfo {

    private String index;
    private int result;
    private int postion;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
