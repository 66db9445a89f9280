package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import java.util.List;

/**
 * Told which tags are selected after each tap.
 */
public interface FlowTagSelectListener {
    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
