package com.iflytek.elpmobile.framework.model;

/**
 * A multiple-choice part.
 */
public class MutiChoiceAccessoryInfo extends ChoiceAccessoryInfo {
}
