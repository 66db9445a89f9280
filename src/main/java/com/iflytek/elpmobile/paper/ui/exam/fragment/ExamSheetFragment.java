/*
 * The answer-sheet tab of the original-paper screen: the same page tab as ExamPaperFragment,
 * opened at the answer sheet's configured URL.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

public class ExamSheetFragment extends ExamPaperFragment {
}
