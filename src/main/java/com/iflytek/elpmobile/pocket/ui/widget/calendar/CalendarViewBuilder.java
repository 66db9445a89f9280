/*
 * Creates count CalendarView instances that share one callback and, through CalendarView's static
 * state, one shown month.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;

public class CalendarViewBuilder {

    /** ViewPager轮流使用的若干个月历 */
    public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
        CalendarView[] views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, callBack);
        }
        return views;
    }
}
