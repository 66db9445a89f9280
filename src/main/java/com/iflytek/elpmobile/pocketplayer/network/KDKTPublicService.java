/*
 * An empty interface; it declares no methods at all.
 */
package com.iflytek.elpmobile.pocketplayer.network;

public interface KDKTPublicService {
}
