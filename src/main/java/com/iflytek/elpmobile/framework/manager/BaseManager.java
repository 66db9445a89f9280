package com.iflytek.elpmobile.framework.manager;

/**
 * One of the managers an engine hands out by type (activities and messages, network, database).
 */
public interface BaseManager {
}
