/*
 * Draws a round progress bar whose centre shows a label over a course count like 3/12, with the
 * current count bold in an accent color and the total in light gray. setCourseInfoCount turns the
 * counts into the parent's percentage progress. onDraw lets the parent draw first, then writes the
 * texts with one shared paint whose size, color and boldness are reset for each piece.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.R;

/**
 * 带课程数的圆形进度条
 */

public class CourseRoundProgressBar extends RoundProgressBar {

    private Paint mCouresPaint;                     //课程数画笔
    private final static int sTextTextColor = Color.parseColor("#666666");
    private final static int sTextNorColor = Color.parseColor("#d8d8d8");
    private final static int sProgressTextColor = Color.parseColor("#06c1ae");

    private int mCourse;
    private int mTotalCourse;

    private float mTxtTextSize;             // 文字字体大小
    private float mProgressTextSize;        // 进度数字体大小

    public CourseRoundProgressBar(Context context) {
        this(context, null);
    }

    public CourseRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置默认起始角度
        setSartAngle(90);

        mTxtTextSize = getResources().getDimension(R.dimen.px20);
        mProgressTextSize = getResources().getDimension(R.dimen.px30);

        mCouresPaint = new Paint();
        mCouresPaint.setStyle(Paint.Style.FILL);
        mCouresPaint.setStrokeWidth(0);
        mCouresPaint.setAntiAlias(true);
        mCouresPaint.setTextSize(20);
    }

    public void setCourseInfoCount(int course, int totalCourse) {
        mCourse = course;
        mTotalCourse = totalCourse;

        // With no total the progress is 0 instead of dividing by zero; otherwise the percentage is
        // truncated, e.g. 1 of 3 gives 33.
        if (mTotalCourse == 0) {
            setProgress(0);
        } else {
            setProgress((int) (100.0 * mCourse / mTotalCourse));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width is used as both the horizontal and the vertical centre.
        int centre = getWidth() / 2;
        String w = "上课进度";
        String c;
        String total;
        float textSize;
        float fontHeight;
        float measureSize;


        mCouresPaint.setFakeBoldText(false);
        mCouresPaint.setColor(sTextTextColor);
        mCouresPaint.setTextSize(mTxtTextSize);
        fontHeight = getFontHeight(mTxtTextSize);
        measureSize = mCouresPaint.measureText(w);
        canvas.drawText(w, centre - measureSize / 2, centre - fontHeight / 3, mCouresPaint);

        textSize = mProgressTextSize;
        mCouresPaint.setTextSize(textSize);

        int len = String.format("%d", mCourse).length();

        // Counts of two or more digits get a space before the slash; total below repeats the same
        // rule so it stays the tail of c.
        if (len < 2) {
            c = String.format("%d/%d", mCourse, mTotalCourse);
        } else {
            c = String.format("%d /%d", mCourse, mTotalCourse);
        }
        // The whole line c is measured and centred, but only the count is drawn at its start; the
        // total is placed separately.
        measureSize = mCouresPaint.measureText(c);        //文字的长

        fontHeight = getFontHeight(textSize);

        float x = centre - measureSize / 2;
        float y = centre + fontHeight * 2 / 3;
        mCouresPaint.setFakeBoldText(true);
        mCouresPaint.setColor(sProgressTextColor);
        canvas.drawText(String.format("%d", mCourse), x, y, mCouresPaint);  //绘制上课数

        // 绘制总课数
        mCouresPaint.setColor(sTextNorColor);
        if (len < 2) {
            total = String.format("/%d", mTotalCourse);
        } else {
            total = String.format(" /%d", mTotalCourse);
        }
        mCouresPaint.setFakeBoldText(false);
        // The total's start is estimated from its share of c's characters, not measured: for c
        // "3/12" and total "/12", x = centre - (1 - 3/4) * measureSize / 2 = centre - measureSize
        // / 8.
        x = centre - (1 - total.length() * 1.0F / c.length()) * measureSize / 2;
        canvas.drawText(total, x, y, mCouresPaint);
    }

    /**
     * Sets the shared paint to the given size as a side effect and returns the span from top to
     * descent, rounded up, plus 2 pixels.
     */
    private float getFontHeight(float px) {
        Paint paint = mCouresPaint;

        paint.setTextSize(px);

        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

}
