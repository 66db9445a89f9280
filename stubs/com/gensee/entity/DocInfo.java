/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: a value the player hands to its listener; carries nothing here.
 */
package com.gensee.entity;

public class DocInfo {
}
