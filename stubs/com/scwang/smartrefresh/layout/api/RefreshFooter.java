/* Stand-in for SmartRefreshLayout 1.x (not served): the view below the content, told how far it is pulled up. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** @return whether the footer now shows that everything is loaded */
    boolean setLoadmoreFinished(boolean finished);
}
