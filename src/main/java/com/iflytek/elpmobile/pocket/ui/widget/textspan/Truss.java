/*
 * Builds styled text with a stack of open spans. Each span covers the text appended between its
 * push and its pop, and build closes any span left open.
 */
package com.iflytek.elpmobile.pocket.ui.widget.textspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 拼接带样式的文字：pushSpan后append的文字都带上该样式，直到popSpan
 */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss pushSpan(Object span) {
        // Records the span together with the current length, which becomes its start offset.
        stack.push(new Object[]{span, builder.length()});
        return this;
    }

    public Truss popSpan() {
        Object[] span = stack.pop();
        // Spans close in last-in, first-out order, and popping with nothing pushed throws from
        // ArrayDeque. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
        // span.
        builder.setSpan(span[0], (Integer) span[1], builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }
}
