/*
 * A block of a page that loads its own data and takes part in a page-wide refresh run by
 * RefreshManager: prepareRefresh gets it ready, refresh starts its request, and it reports the
 * outcome when done. getModuleName tells the blocks apart.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

public interface RefreshableView {

    void prepareRefresh();

    void refresh(RefreshManager.ItemListener listener);

    String getModuleName();

    void setVisibility(int visibility);
}
