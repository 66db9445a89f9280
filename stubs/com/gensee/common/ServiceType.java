/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the kind of room served.
 */
package com.gensee.common;

public enum ServiceType {
    WEBCAST,
    TRAINING
}
