/*
 * Stand-in for a TIM (IM SDK) message element.
 */
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
