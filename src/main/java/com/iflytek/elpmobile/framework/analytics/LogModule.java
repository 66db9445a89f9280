package com.iflytek.elpmobile.framework.analytics;

/**
 * The parts of the app that operation logs are filed under.
 */
public class LogModule {

    public enum Module {
        HOME("app_home"), MINE("mine"), APPMINE("app_mine"), COMMUNITY("community"),
        APP_COMMUNITY("app_community"), LOGIN("login");

        public final String name;

        Module(String name) {
            this.name = name;
        }
    }
}
