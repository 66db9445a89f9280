/*
 * Callback that receives the position of an item the user selected.
 */
package com.iflytek.elpmobile.assignment.ui.listener;

public interface IndexSelectListener {
    public void onIndexSelected(int index);
}
