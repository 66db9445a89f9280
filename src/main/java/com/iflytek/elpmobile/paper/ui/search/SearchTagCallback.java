/*
 * A tag list that can report the picked tag to the search screen; true when the listener was
 * taken over.
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchTagCallback {
    boolean bindSelectListener(SearchSelectListener listener);
}
