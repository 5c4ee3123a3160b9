/*
 * Describes a stored setting by name, path, timestamp and data URL; its data is fetched only when
 * GetData is called.
 */
package com.tallavik.android.core;

import android.util.Base64;

public class Setting
{
	public String Name;
	public String Path;
	public long Timestamp;
	public String DataUrl;

	public Setting(Setting data)
	{
		Name = data.Name;
		Path = data.Path;
		Timestamp = data.Timestamp;
		DataUrl = data.DataUrl;
	}

	/**
	 * Fields start as empty strings rather than null.
	 */
	public Setting()
	{
		Name = new String();
		Path = new String();
		Timestamp = 0;
		DataUrl = new String();
	}

	/**
	 * Downloads DataUrl through HttpUtility and decodes the response text as Base64, so every call
	 * makes a blocking network request.
	 */
	public byte[] GetData()
	{
		return Base64.decode(new String(HttpUtility.getInstance().HttpGetBytes(DataUrl)), Base64.DEFAULT);
	}
}
