/*
 * Closes a non-null Closeable and swallows any exception its close throws; null is ignored.
 */
package com.iflytek.idata.util;

import java.io.Closeable;

/**
 * 流的关闭
 */
public class HeaderParser {
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// 忽略
			}
		}
	}
}
