/*
 * Implementers supply one value as bytes ready for direct JSON embedding.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * 提供转义后的JSON值
 */
public interface JsonValueInterface {

    public byte[] getEscapedJsonValue();

}
