/*
 * Callback for taps in a picture grid, addressed by the tapped cell's position in the grid plus the
 * position of the question row that owns the grid.
 */
package com.iflytek.app_student.modules.free_problem.listener;

public interface QuestionSelectionListener {
    void onSelectionChanged(int cellPosition, int questionPosition);

    void onSelectionChangedWithState(int cellPosition, int questionPosition, boolean visibility);

    void onPositionChanged(int cellPosition, int questionPosition);
}
