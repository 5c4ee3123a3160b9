/*
 * Wraps android.util.Log behind a static enabled switch that starts false, so every method except
 * longInfo logs nothing until package code sets it. Messages pass through Utility.buildString
 * before logging.
 */
package com.tallavik.android.core;

import android.util.Log;

public class Logger
{
	public static void d(String strTag, String strMsg)
	{
		if (enabled)
			Log.d(strTag, Utility.buildString(strMsg));
	}

	public static void e(String strTag, String strMsg, Throwable e)
	{
		if (enabled)
			Log.e(strTag, Utility.buildString(strMsg), e);
	}

	public static void i(String strTag, String strMsg)
	{
		if (enabled)
			Log.i(strTag, Utility.buildString(strMsg));
	}

	/**
	 * Always logs at error level, ignoring enabled, and splits text longer than 4000 characters
	 * recursively, so 9000 characters produce lines of 4000, 4000 and 1000.
	 */
	public static void longInfo(String tag, String str)
	{
		if(str.length() > 4000)
		{
			Log.e(tag, str.substring(0, 4000));
			longInfo( tag, str.substring(4000));
		}
		else
			Log.e(tag, str);
	}

	public static void e(String tag, String str)
	{
		if (enabled)
			longInfo(tag, Utility.buildString(str));
	}
	public static void e(String tag, boolean bool)
	{
		if (enabled)
			Log.e(tag, Utility.buildString( "" + bool));
	}

	public static void e(String tag, int c)
	{
		if (enabled)
			Log.e(tag, Utility.buildString( c));
	}

	public static void e(String a)
	{
		if (enabled)
			Log.e("LOG", Utility.buildString(a));
	}

	public static void e(int errorCode)
	{
		if (enabled)
			Log.e("LOG", Utility.buildString(errorCode));
	}

	static boolean enabled = false;
}
