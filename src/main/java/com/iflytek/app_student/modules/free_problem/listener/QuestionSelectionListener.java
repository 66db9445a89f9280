/*
 * Callback for selection changes, addressed by a big-question index plus an index within it.
 */
package com.iflytek.app_student.modules.free_problem.listener;

public interface QuestionSelectionListener {
    void onSelectionChanged(int bigPosition, int smallPosition);

    void onSelectionChangedWithState(int bigPosition, int position, boolean visibility);

    void onPositionChanged(int bigPosition, int smallPosition);
}
