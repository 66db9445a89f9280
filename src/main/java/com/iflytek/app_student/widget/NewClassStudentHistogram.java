/*
 * Draws a seven-day bar chart: each day has a value label at the top, a grey rounded track, a bar
 * growing up from the track bottom, and a day label underneath. setWeekData fills the label and
 * value lists, sets the maximum and restarts the animation. The first onDraw after that takes its
 * geometry from the size saved by onSizeChanged and caches each bar's full height in barHeights.
 * drawAnimatedBars then asks for a redraw every 20 ms, scaling bars by animationStep out of 50
 * frames until they reach full height.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.AppResources;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewClassStudentHistogram extends View {

    protected float viewHeight;
    protected float viewWidth;
    private int trackColor = 0xFFF2F2F2;
    private int barColor = 0xFF00B4FF;
    private int valueTextColor = 0xFF999999;
    private int labelTextColor = 0xFFD5D5D5;
    private int valueTextSize = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20);
    private int labelTextSize = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_18);
    private int horizontalPadding = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_40);
    private int verticalGap = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20);
    private int barWidth = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_14);
    private static final int MAX_STEPS = 1000;
    private static final int ANIMATION_MAX_FRAMES = 50;
    private Paint trackPaint;
    private Paint textPaint;
    private int animationStep = 0;
    private List<String> dayLabels;
    private List<Integer> dayValues;
    /**
     * Full pixel height of each bar, filled by the first draw after setWeekData; the heights keep
     * that draw's view size even if the view is resized later.
     */
    private List<Integer> barHeights;
    private int maxValue;

    public NewClassStudentHistogram(Context context) {
        super(context);
        initPaints();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public NewClassStudentHistogram(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        setWillNotDraw(false);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
    }

    public void setWeekData(StudentUserModel.LearnedLastWeekBean learnedLastWeekBean) {
        dayLabels = new ArrayList<>();
        dayValues = new ArrayList<>();
        barHeights = new ArrayList<>();
        dayLabels.add("Mon");
        dayValues.add(learnedLastWeekBean.getMON());
        dayLabels.add("Tue");
        dayValues.add(learnedLastWeekBean.getTUE());
        dayLabels.add("Wen");
        dayValues.add(learnedLastWeekBean.getWEN());
        dayLabels.add("Thr");
        dayValues.add(learnedLastWeekBean.getTHR());
        dayLabels.add("Fri");
        dayValues.add(learnedLastWeekBean.getFRI());
        dayLabels.add("Sat");
        dayValues.add(learnedLastWeekBean.getSAT());
        dayLabels.add("Sun");
        dayValues.add(learnedLastWeekBean.getSUN());
        // maxValue is the value that fills the whole track; 0 is replaced by 1 so the division
        // cannot fail, which leaves every bar at its minimum height.
        maxValue = Collections.max(dayValues);
        if (maxValue == 0) {
            maxValue = 1;
        }
        animationStep = 0;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setWeekData has supplied data.
        if (dayLabels == null) {
            return;
        }
        drawLabelsAndTracks(canvas);
        drawAnimatedBars(canvas);
    }

    private void drawLabelsAndTracks(Canvas canvas) {
        trackPaint.setStrokeWidth(1f);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(trackColor);

        int averageWidth = (int) ((viewWidth - horizontalPadding * 2) / dayLabels.size());
        int textDescent = (int) viewHeight;
        // Equals bottomY minus the track top (valueTextSize + verticalGap), i.e. the full track
        // height: with height 300, labels 18, values 20 and gap 20, bottomY is 268, the track top
        // is 40 and this gives 228.
        int totalUseableHeight = textDescent - labelTextSize - verticalGap + 6 - 0 - valueTextSize - verticalGap;

        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Baseline chosen so the top of the value text touches the view's top edge.
        int valueTextY = (0 - fontMetricsInt.top) ;

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelTextColor);
        // Places the top of the day label labelTextSize + 6 pixels above the bottom edge.
        int labelTextY = textDescent - labelTextSize - textPaint.getFontMetricsInt().top - 6;
        for (int i = 0; i < dayLabels.size(); i++) {
            int startX = horizontalPadding + averageWidth * i;
            int topY = 0;
            int bottomY = textDescent - labelTextSize - verticalGap + 6;

            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(labelTextColor);
            String labelText = String.valueOf(dayLabels.get(i));
            float labelTextWidth = textPaint.measureText(labelText);
            canvas.drawText(labelText, startX + (averageWidth - labelTextWidth) / 2, labelTextY, textPaint);

            textPaint.setTextSize(valueTextSize);
            textPaint.setColor(valueTextColor);
            String valueText = String.valueOf(dayValues.get(i));
            float valueTextWidth = textPaint.measureText(valueText);
            canvas.drawText(valueText, startX + (averageWidth - valueTextWidth) / 2, valueTextY, textPaint);


            RectF rectTrack = new RectF(startX + (averageWidth - barWidth) / 2,
                    topY + valueTextSize + verticalGap,
                    startX + averageWidth - (averageWidth - barWidth) / 2,
                    bottomY);
            canvas.drawRoundRect(rectTrack, barWidth / 2, barWidth / 2, trackPaint);

            if (barHeights.size() < i + 1) {
                // Scales in proportion, then clamps to [barWidth, track height]: a value of 3 with
                // a max of 6 on a 228 track gives 114, while a day of 0 still shows a
                // barWidth-tall rounded cap.
                int usableHeight = dayValues.get(i) * totalUseableHeight / (maxValue);
                if (usableHeight < barWidth) {
                    usableHeight = barWidth;
                } else if (usableHeight > totalUseableHeight) {
                    usableHeight = totalUseableHeight;
                }
                barHeights.add(usableHeight);
            }
        }
    }

    private void drawAnimatedBars(Canvas canvas) {
        trackPaint.setColor(barColor);
        int averageWidth = (int) ((viewWidth - horizontalPadding * 2) / dayLabels.size());
        int textDescent = (int) viewHeight;

        for (int i = 0; i < barHeights.size(); i++) {
            int startX = (i * averageWidth + horizontalPadding);
            int bottomY = textDescent - labelTextSize - verticalGap + 6;

            RectF rectBar = null;
            // Grows linearly with animationStep: a 114-pixel bar is 57 pixels at step 25 and full
            // at step 50, and never shorter than barWidth, so the rounded ends keep their shape.
            int usableHeight = barHeights.get(i) * animationStep / ANIMATION_MAX_FRAMES;
            if (usableHeight < barWidth) {
                usableHeight = barWidth;
            }

            rectBar = new RectF(startX + (averageWidth - barWidth) / 2,
                    bottomY - usableHeight,
                    startX + averageWidth - (averageWidth - barWidth) / 2,
                    bottomY);
            canvas.drawRoundRect(rectBar, barWidth / 2, barWidth / 2, trackPaint);
        }

        // Each draw schedules the next one while the incremented step is at most 50, so the frame
        // drawn at step 50 is the last one the animation requests.
        animationStep++;
        if (animationStep <= ANIMATION_MAX_FRAMES) {
            postInvalidateDelayed(20);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        viewWidth = w;
    }
}
