/*
 * A block of the learning center that loads again when the page is pulled down.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

public interface PocketDataView {
    void refresh();
}
