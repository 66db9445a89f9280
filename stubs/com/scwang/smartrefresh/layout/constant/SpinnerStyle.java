/* Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves with the pull. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** moves along with the content */
    Translate
}
