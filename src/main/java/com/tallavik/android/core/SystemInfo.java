/*
 * Reports device and platform details as strings from Build, system properties and the default
 * locale, with fixed placeholder text where no value is read.
 */
package com.tallavik.android.core;

import android.os.Build;

import java.util.Locale;

public class SystemInfo {

	public static String GetArchitecture() {
		return System.getProperty("os.arch");
	}

	public static String GetLocale() {
		// Swaps underscores for hyphens, so en_US becomes en-US.
		return Locale.getDefault().toString().replace('_', '-');
	}

	public static String GetManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String GetModel() {
		return Build.MODEL;
	}

	public static String GetOsVersion() {
		return Build.VERSION.RELEASE;
	}	

	public static String GetSerial() {
		if (Build.VERSION.SDK_INT >= 9)
			return Build.SERIAL;
		else
			return "SNO-Undefined";
	}

	public static String GetOsName() {
		return "Android";
	}

	public static String GetSku() {
		return "SKU-Undefined";
	}

}
