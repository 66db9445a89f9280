/*
 * Stand-in for the TIM (IM SDK) message element types used here.
 */
package com.tencent;

public enum TIMElemType {
    Text,
    Custom
}
