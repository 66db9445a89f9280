/*
 * Told which search word the user picked (a popular or a history tag).
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchSelectListener {
    void onSelected(String tag);
}
