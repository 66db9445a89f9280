package com.iflytek.elpmobile.framework.ui.widget.htmlparse;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an HTML text (a question, an answer). No formula typesetter is part of the app, so the
 * formulas' LaTeX delimiters are taken out unless typesetting is on (HtmlParseConfig), and the
 * formula reads as its source.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        if (html == null) {
            setText("");
            return;
        }
        if (!HtmlParseConfig.getInstance().isLatexEnabled()) {
            html = html.replace("\\(", "").replace("\\)", "").replace("$$", "");
        }
        setText(Html.fromHtml(html));
    }
}
