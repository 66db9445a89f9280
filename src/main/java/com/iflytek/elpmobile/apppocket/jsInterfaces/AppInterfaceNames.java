/*
 * Holds five public, non-final static names that all start as the same string, and any code can
 * reassign them at run time.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

public class AppInterfaceNames
{
	public static String jsInterfaceName = "AppInterface";
	public static String jsBridgeName = "AppInterface";
	public static String jsHostName = "AppInterface";
	public static String jsCallbackName = "AppInterface";
	public static String jsTagName = "AppInterface";
}
