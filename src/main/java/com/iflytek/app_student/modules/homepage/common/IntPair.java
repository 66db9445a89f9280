/*
 * Holds two public, mutable int values, first and second, which the constructor sets.
 */
package com.iflytek.app_student.modules.homepage.common;

/**
 * 对整数的封装
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
