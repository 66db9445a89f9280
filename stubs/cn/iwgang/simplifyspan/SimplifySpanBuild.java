/*
 * Stand-in for simplifyspan (cn.iwgang.simplifyspan, a rich-text builder that is not served): joins
 * text and label units into one styled text.
 */
package cn.iwgang.simplifyspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;

public class SimplifySpanBuild {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild append(BaseSpecialUnit unit) {
        int start = builder.length();
        builder.append(unit.getText());
        int end = builder.length();
        for (Object span : unit.createSpans()) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
