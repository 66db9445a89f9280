/*
 * Draws a half-ring score gauge. It paints a fixed background arc across the top half of a square
 * derived from the view's width, then a gradient progress arc over it whose sweep is proportional
 * to score over maximum, then the caption 总分 and five small dots. setCurrentCount converts a score
 * to a sweep angle and animates it from zero; each animation frame stores the new angle and
 * invalidates, so onDraw repaints with it. animaText separately drives a RiseNumberTextView that
 * counts up to the number.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import java.math.BigDecimal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;

public class StepArcView extends View 
{	
	/**
	 * id标签最好写上自己类的名字,比较容易找错
	 */
	private final String TAG = "StepArcView";
	
	/**
	 * Inset from the view edge in pixels; init replaces this default with the px10 dimension.
	 */
	private float borderWidth = 38;//左右弧形间距宽度
	
	private float borderWidthw=3;
	
	/**
	 * Extra inset applied to the left, right and bottom of the arc rectangle but not to the top;
	 * init sets it to 3.
	 */
	private float marginWidth=10;//内外圆环直接的间隙
	
	private float totalStepNum;//总分
	
	private float centerX;
	
	private String stepNumber="0";
	
	private Paint mPaint;
	
	/**
	 * Android measures angles clockwise from three o'clock, so 180 starts the arc at nine o'clock
	 * and it sweeps over the top.
	 */
	private float startAngle=180;//起始角度
	
	/**
	 * Sweep of the background arc, and also the sweep the progress arc reaches at a full score.
	 */
	private float angleLength = 178.5f;//包含角度

	/**
	 * Sweep of the progress arc; setCurrentCount sets it and the animator then rewrites it every
	 * frame.
	 */
	private float currentAngleLength = 180;//进度弧当前的角度
	
	private int animationLength = 1000;
	
	private PointF point
    ;
	
	private RectF rectF = new RectF();
	
    public StepArcView(Context context) 
    {
		super(context);
		init();
	}
	
	public StepArcView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public StepArcView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	private void init()
	{
		point = new PointF();
		setBorderWidth(this.getContext().getResources().getDimensionPixelOffset(AppResources.Dimen.px10));
		setBorderWidthw(1);
		setMarginWidth(3);
	}
	
	public float getBorderWidth() {
		return borderWidth;
	}
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
	public float getBorderWidthw() {
		return borderWidthw;
	}
	public void setBorderWidthw(float borderWidthw) {
		this.borderWidthw = borderWidthw;
	}
	public float getMarginWidth() {
		return marginWidth;
	}
	public void setMarginWidth(float marginWidth) {
		this.marginWidth = marginWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// Geometry comes from the width alone and the height is never read; width 400 with
		// borderWidth 10 and marginWidth 3 gives the rectangle (13, 10, 387, 387).
		centerX = this.getWidth()/2;
		rectF.set(borderWidth+marginWidth, borderWidth, (centerX * 2 - borderWidth - marginWidth), (centerX * 2 - borderWidth - marginWidth));
	    // The background arc is drawn first so the progress arc paints on top of it.
	    drawArcYellow(canvas,rectF);
	    drawArcRed(canvas,rectF);
	    drawTextStepString(canvas,centerX);
		drawCircleRing(canvas);
	}
	
	/**
	 * 绘制圆环
	 * @param canvas
	 */
	private  void drawCircleRing(Canvas canvas)
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(this.getResources().getColor(AppResources.Color2.base_half_circle_color));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(3.0f);
		// The five dots sit at fixed fractions of centerX; with centerX 200 the top dot is at
		// (200, 40) and the two outer ones at (50, 170) and (350, 170).
		canvas.drawCircle(centerX , centerX * 0.2f,this.getResources().getDimensionPixelOffset(AppResources.Dimen.px5),mPaint);
		canvas.drawCircle(centerX * 0.5f, centerX * 0.4f, this.getResources().getDimensionPixelOffset(AppResources.Dimen.px5),mPaint);
		canvas.drawCircle(centerX * 1.5f, centerX * 0.4f, this.getResources().getDimensionPixelOffset(AppResources.Dimen.px5),mPaint);
		canvas.drawCircle(centerX * 1.75f, centerX * 0.85f, this.getResources().getDimensionPixelOffset(AppResources.Dimen.px5),mPaint);
		canvas.drawCircle(centerX * 0.25f, centerX * 0.85f, this.getResources().getDimensionPixelOffset(AppResources.Dimen.px5),mPaint);

	}
	/**
	 * 绘制黄色底盘弧形
	 * @param canvas
	 * @param RectF
	 */
	private void drawArcYellow(Canvas canvas,RectF RectF) {
		mPaint = new Paint();
		mPaint.setColor(this.getResources().getColor(AppResources.Color2.base_half_circle_color));
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(this.getResources().getDimensionPixelOffset(AppResources.Dimen.px15));
		canvas.drawArc(RectF, startAngle, angleLength, false, mPaint);
	}
	
	/**
	 * 绘制弧形
	 * @param canvas
	 * @param RectF
	 */
	private void drawArcRed(Canvas canvas,RectF RectF) {
		mPaint = new Paint();
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(this.getContext().getResources().getDimensionPixelOffset(AppResources.Dimen.px15));
		// The sweep gradient is centred on (centerX, centerX) and runs clockwise from three
		// o'clock. Stops 0.5, 0.8 and 1.0 put the first colour at nine o'clock, the second just
		// past twelve and the last back at three, so the colours follow the arc; below 0.5 the
		// first colour is used.
		Shader shader = new SweepGradient(centerX, centerX, new int[] { this.getResources().getColor(AppResources.Color2.score_half_circle_first_color),
				this.getResources().getColor(AppResources.Color2.score_half_circle_second_color), this.getResources().getColor(AppResources.Color2.score_half_circle_last_color) }, new float[] {0.5f, 0.8f,1.0f });
		mPaint.setShader(shader);
		canvas.drawArc(RectF, startAngle, currentAngleLength, false, mPaint);

	}
	
	/**
	 * 绘制“总分”文字
	 * @param canvas
	 * @param centerX
	 */
	private void drawTextStepString(Canvas canvas,float centerX)
	{
		Paint mPaint = new Paint();
		mPaint.setTextSize(this.getResources().getDimensionPixelSize(AppResources.Dimen.px26));
		mPaint.setTextAlign(Paint.Align.CENTER); 
		mPaint.setAntiAlias(true);
		mPaint.setColor(this.getResources().getColor(AppResources.Color2.center_text_color));
		Rect mRect = new Rect();
		String text = "总分";
		mPaint.getTextBounds(text, 0, text.length(), mRect);
		// The baseline sits at 0.55 of centerX and Align.CENTER centres the text horizontally; the
		// bounds measured into mRect are not used for placement.
		canvas.drawText(text,centerX, centerX * 0.55f,mPaint);
		canvas.save();
	}
	
	private int dpToPx(float dp) 
	{
		// Rounds half away from zero: 10 dp at density 1.5 gives 15 + 0.5, which truncates to 15,
		// and -10 dp gives -15.
		return (int) (dp * this.getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
	}
	public int px2dip(float pxValue) 
    {  
        // 30 px at density 2 gives 15 + 0.5, which truncates to 15.
        return (int) (pxValue / this.getContext().getResources().getDisplayMetrics().density + 0.5f);  
    }  
	@RequiresApi(api = 11)
	public void setCurrentCount(float max,float score)
	{
		// The target sweep is score / max × 178.5; max 150 and score 120 give 0.8 × 178.5 = 142.8
		// degrees, which is then animated from 0 over 1000 ms.
		this.totalStepNum = max;
		this.stepNumber = ""+score;
		//设置角度
		currentAngleLength = (score*1.0f / totalStepNum) * angleLength;
		//刷新界面
		setAnimation(0,currentAngleLength,animationLength);
	}
	/**
     * 设置动画
     * @param last
     * @param current
     * @param length
     */
    @RequiresApi(api = 11)
	public void setAnimation(float last, float current, int length)
    {  
        // Animates from last to current over length ms; each update overwrites currentAngleLength
        // and calls invalidate, so the arc grows frame by frame to the target.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(last,current);  
        progressAnimator.setDuration(length);  
        progressAnimator.setTarget(currentAngleLength);  
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
            @Override  
            public void onAnimationUpdate(ValueAnimator animation) {  
                currentAngleLength = (Float) animation.getAnimatedValue();  
                invalidate();  
            }  
        });  
        progressAnimator.start();
    }  
    /**
     * 设置Text值的动画
     * @param v
     * @param toNum
     */
    @RequiresApi(api = 11)
	public void animaText(RiseNumberTextView v,float toNum)
    {
        // Splits the number into its integer part and first decimal digit: 87.5 gives 87 and 5, so
        // the decimal value is shown, while 90.04 gives 90 and 0 and is shown as the integer 90.
        int tenof = ((int)toNum);
        int one = new BigDecimal(Float.toString(toNum)).subtract(BigDecimal.valueOf(tenof)).movePointRight(1).intValue();
        //小数部分为0时显示整数
        if (one == 0)
        {
            v.withNumber(tenof);//分数没有小数点
        }
        else
        {
        	v.withNumber(toNum);
        }
        // The text count-up runs for 1000 ms, the same as animationLength for the arc.
        v.setDuration(1000);
        v.start();
    }
}
