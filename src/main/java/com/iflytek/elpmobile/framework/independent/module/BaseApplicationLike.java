package com.iflytek.elpmobile.framework.independent.module;

/**
 * What a module running as its own app knows about that app.
 */
public class BaseApplicationLike {

    /** The app is the English listening-and-speaking edition of the pocket courses. */
    public static boolean eListenAndSpeaking;
}
