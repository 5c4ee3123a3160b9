/*
 * Holds a setting value, decoded from Base64 when the object is built, together with where it came
 * from; the getters read the same decoded bytes as text, an int or raw bytes.
 */
package com.tallavik.android.core;

import android.util.Base64;

public class SettingData
{
	public SettingData(String strValueB64, SettingSource source)
	{
		this.bytes = Base64.decode(strValueB64, Base64.DEFAULT);
		this.source = source;
	}

	/**
	 * Parses the decoded text, so "NDI=" decodes to "42" and returns 42; non-numeric text throws
	 * NumberFormatException.
	 */
	public int GetInt()
	{
		return Integer.valueOf(this.GetString());
	}

	public String GetString()
	{
		return new String(this.bytes);
	}

	/**
	 * Returns the internal array itself, so changes made by the caller affect this object.
	 */
	public byte[] GetBytes()
	{
		return this.bytes;
	}

	public SettingSource GetSource()
	{
		return this.source;
	}

	public enum SettingSource
	{
		LOCAL,
		SERVER,
		UNKNOWN
	}

	private final SettingSource source;
	private final byte[] bytes;
}
