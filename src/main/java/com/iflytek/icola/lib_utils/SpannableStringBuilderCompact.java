/*
 * SpannableStringBuilder whose append with a span returns this type, so spans can be chained on
 * every API level.
 */
package com.iflytek.icola.lib_utils;

import android.text.SpannableStringBuilder;

public class SpannableStringBuilderCompact extends SpannableStringBuilder {

    @Override
    public SpannableStringBuilderCompact append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilderCompact append(CharSequence text, Object what, int flags) {
        int start = length();
        super.append(text);
        setSpan(what, start, length(), flags);
        return this;
    }
}
