/*
 * Stand-in for simplifyspan (cn.iwgang.simplifyspan, a rich-text builder that is not served): one
 * piece of the text with its styling.
 */
package cn.iwgang.simplifyspan.unit;

import java.util.List;

public abstract class BaseSpecialUnit {

    protected final String text;
    protected int gravity;

    protected BaseSpecialUnit(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public abstract List<Object> createSpans();
}
