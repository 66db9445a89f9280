package com.iflytek.elpmobile.framework.ui.widget.htmlparse;

/**
 * How question texts are shown: with their formulas typeset (LaTeX) or as plain text.
 */
public class HtmlParseConfig {

    private static final HtmlParseConfig INSTANCE = new HtmlParseConfig();

    private boolean latexEnabled;

    public static HtmlParseConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLatexEnabled() {
        return latexEnabled;
    }

    public void setLatexEnabled(boolean latexEnabled) {
        this.latexEnabled = latexEnabled;
    }
}
