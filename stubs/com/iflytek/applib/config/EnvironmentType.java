/*
 * Stand-in for the iFlytek app library's server environments (com.iflytek.applib).
 */
package com.iflytek.applib.config;

public enum EnvironmentType {
    RELEASE, TEST
}
