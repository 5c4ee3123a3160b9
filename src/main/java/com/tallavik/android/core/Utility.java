/*
 * Small static helpers for log text and connectivity.
 */
package com.tallavik.android.core;

import android.content.Context;

import com.tallavik.android.auth.model.AndroidConnectivityModel;

public class Utility
{
	/**
	 * Text of a log message; null becomes "null".
	 */
	public static String buildString(Object msg)
	{
		return String.valueOf(msg);
	}

	public static boolean isConnected(Context context)
	{
		// Builds a new AndroidConnectivityModel on each call, as Utils.hasNetwork does.
		return new AndroidConnectivityModel(context).isNetworkConnected();
	}
}
