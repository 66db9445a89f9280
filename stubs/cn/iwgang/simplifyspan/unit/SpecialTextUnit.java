/*
 * Stand-in for simplifyspan (cn.iwgang.simplifyspan, a rich-text builder that is not served): text
 * in a given size (sp) and colour.
 */
package cn.iwgang.simplifyspan.unit;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpecialTextUnit extends BaseSpecialUnit {

    private float textSizeSp;
    private Integer textColor;

    public SpecialTextUnit(String text) {
        super(text);
    }

    public SpecialTextUnit setTextSize(float sp) {
        this.textSizeSp = sp;
        return this;
    }

    public SpecialTextUnit setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Vertical alignment within the line of the given view (2: centre). */
    public SpecialTextUnit setGravity(TextView textView, int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public List<Object> createSpans() {
        List<Object> spans = new ArrayList<Object>();
        if (textSizeSp > 0) {
            spans.add(new AbsoluteSizeSpan(Math.round(textSizeSp), true));
        }
        if (textColor != null) {
            spans.add(new ForegroundColorSpan(textColor));
        }
        return spans;
    }
}
