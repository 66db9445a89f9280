/*
 * Draws one month as a 7-column by 6-row grid of day numbers and turns a tap on a day into the
 * selected date. The month shown is the static sShowDate, shared by every instance; leftSlide,
 * rightSlide and update move it or report it through CallBack.changeDate. setClickDate stores the
 * selection and reports it through CallBack.clickDate. The first time any instance gets a non-zero
 * size, it reports the month and selects today. The static sTodayClicked guards this until reset
 * clears both statics.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 月历：6行7列，点击日期回调clickDate，有课的日期下方画圆点。所有页面共用当前显示的月份sShowDate。
 */
public class CalendarView extends View {

    /**
     * Host hooks: the row height after a size change, the tapped or auto-selected date, the month
     * now shown, and whether a date gets the small marker dot.
     */
    public interface CallBack {
        void onMesureCellHeight(int cellHeight);

        void clickDate(CustomDate date);

        void changeDate(CustomDate date);

        boolean needDrawBottomCircle(CustomDate date);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /** 当前显示的月份（day为选中日） */
    public static CustomDate sShowDate;
    /** 日历第一次显示时通知当前月份（回调changeDate）并替用户点中今天（回调clickDate），只做一次，reset后重来 */
    private static boolean sTodayClicked;

    private final CallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomDate clickDate;
    private float downX;
    private float downY;

    public CalendarView(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        // Only the first instance, or the first after reset, sets the month; later instances keep
        // the shared month.
        if (sShowDate == null) {
            sShowDate = CustomDate.today();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // 14sp text, scaled with the user's font-size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 回到当前月份 */
    public static void reset() {
        sShowDate = null;
        sTodayClicked = false;
    }

    public void setClickDate(CustomDate date) {
        clickDate = date;
        if (callBack != null) {
            callBack.clickDate(date);
        }
        invalidate();
    }

    /** 显示上一个月 */
    public void leftSlide() {
        // Moves the shared month for every instance; addMonths clamps the day to the new month's
        // length.
        sShowDate = sShowDate.addMonths(-1);
        update();
    }

    /** 显示下一个月 */
    public void rightSlide() {
        sShowDate = sShowDate.addMonths(1);
        update();
    }

    public void update() {
        if (callBack != null) {
            callBack.changeDate(sShowDate);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callBack != null) {
            // Reports one sixth of the height; e.g. a view 360px tall gives 60px rows.
            callBack.onMesureCellHeight(h / ROWS);
        }
        // Waits for a real size so the first selection happens after layout; the static flag makes
        // this run once across all instances.
        if (!sTodayClicked && w > 0 && h > 0) {
            sTodayClicked = true;
            update();
            setClickDate(CustomDate.today());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int year = sShowDate.getYear();
        int month = sShowDate.getMonth();
        // Column of day 1, with Sunday as 0; e.g. first 3 puts day 1 at row 0, column 3 and day 5
        // at index 7, which is row 1, column 0.
        int first = DateUtil.getFirstWeekday(year, month);
        int days = DateUtil.getMonthDays(year, month);
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellWidth;
            float cy = (index / COLUMNS + 0.5f) * cellHeight;
            CustomDate date = new CustomDate(year, month, day);
            // Matched on year, month and day, so a date selected in another month is not
            // highlighted here.
            boolean selected = clickDate != null && clickDate.getYear() == year && clickDate.getMonth() == month
                    && clickDate.getDay() == day;
            if (selected) {
                paint.setColor(0xFF06C1AE);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, paint);
            }
            paint.setColor(selected ? 0xFFFFFFFF : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            // The callback is asked about every day of the month on every draw.
            if (callBack != null && callBack.needDrawBottomCircle(date)) {
                paint.setColor(0xFFFF8A00);
                canvas.drawCircle(cx, cy + cellHeight * 0.32f, cellHeight * 0.05f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down keeps the matching up event coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved less than 10 pixels on each axis; a
                // larger move selects nothing.
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    int column = (int) (downX / (getWidth() / (float) COLUMNS));
                    int row = (int) (downY / (getHeight() / (float) ROWS));
                    // Inverts the drawing layout; with first 3, a tap at row 1, column 0 gives
                    // 1*7+0-3+1 = 5. Blank cells before day 1 or after the last day fall outside
                    // 1..days and are ignored.
                    int day = row * COLUMNS + column - DateUtil.getFirstWeekday(sShowDate.getYear(), sShowDate.getMonth()) + 1;
                    if (day >= 1 && day <= DateUtil.getMonthDays(sShowDate.getYear(), sShowDate.getMonth())) {
                        setClickDate(new CustomDate(sShowDate.getYear(), sShowDate.getMonth(), day));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
