/*
 * Compound row view for a chapter. Every constructor inflates the chapter item layout into this
 * RelativeLayout and caches references to its title, its rate texts, its icons, and its data and
 * no-data containers.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

public class ChapterItemView extends RelativeLayout {

    private TextView titleView;
    private TextView rateView;
    private TextView relativeRateView;
    private ImageView relativeRateIconView;
    private ImageView enterIconView;
    private RelativeLayout dataLayout;
    private RelativeLayout noDataLayout;

    private Context context;

    public ChapterItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly, so findViewById on
     * this finds them. The lookups must come after the inflate call, or every reference would be
     * null. The context is also stored in a field.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.layout.stu_chapter_item_view, this);
        titleView = findViewById(AppResources.id.tv_chapter_title);
        rateView = findViewById(AppResources.id.tv_chapter_rate);
        relativeRateView = findViewById(AppResources.id.tv_relative_rate);
        relativeRateIconView = findViewById(AppResources.id.iv_relative_rate);
        enterIconView = findViewById(AppResources.id.iv_enter);
        dataLayout = findViewById(AppResources.id.rl_data);
        noDataLayout = findViewById(AppResources.id.rl_no_data);
    }
}
