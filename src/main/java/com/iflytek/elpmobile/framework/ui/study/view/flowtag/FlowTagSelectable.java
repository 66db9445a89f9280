package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

/**
 * An adapter of a FlowTagLayout that knows which of its tags are selected.
 */
public interface FlowTagSelectable {
    boolean isSelected(int position);
}
