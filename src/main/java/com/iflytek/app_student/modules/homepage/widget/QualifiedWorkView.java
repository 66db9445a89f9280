/*
 * Summary panel for qualified homework. The constructors inflate its layout, onFinishInflate then
 * caches three text views, and the count setters format numbers into string resources on two of
 * them.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

public class QualifiedWorkView extends RelativeLayout {
    private TextView qualifiedRateView, eliminatingErrorCountView, noErrorCountView;

    public QualifiedWorkView(Context context) {
        this(context, null);
    }

    public QualifiedWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualifiedWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResources.layout.stu_home_qualified_list, this);
    }

    /**
     * The lookups happen here rather than in the constructor, so the text fields stay null until
     * the framework calls onFinishInflate; the setters must not run before then.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qualifiedRateView = findViewById(AppResources.id.qualified_rate_tv);
        eliminatingErrorCountView = findViewById(AppResources.id.eliminating_error_count);
        noErrorCountView = findViewById(AppResources.id.no_eliminating_error_count);
    }

    public void setQualifiedRateText(String text) {

    }

    /**
     * count is turned into a string and substituted into the corrected-count resource template;
     * for example, 3 fills the template with "3".
     */
    public void setCorrectedCount(int count) {
        String str = getContext().getString(AppResources.string.stu_corrected_count, String.valueOf(count));
        eliminatingErrorCountView.setText(str);
    }

    /**
     * Same pattern as setCorrectedCount, using the need-correct template and noErrorCountView.
     */
    public void setNeedCorrectCount(int count) {
        String str = getContext().getString(AppResources.string.stu_need_correct_count, String.valueOf(count));
        noErrorCountView.setText(str);
    }
}
