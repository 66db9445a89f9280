/*
 * Callbacks through which an update dialog reports the user's choice.
 */
package com.iflytek.elpmobile.framework.ui.update;

public interface UpdateActionListener {

    public void startDownload(boolean forced);

    public void onDismissed();

    public void onIgnored();

}
