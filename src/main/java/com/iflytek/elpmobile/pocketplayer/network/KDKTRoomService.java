/*
 * Another empty interface; it declares no methods.
 */
package com.iflytek.elpmobile.pocketplayer.network;

public interface KDKTRoomService {
}
