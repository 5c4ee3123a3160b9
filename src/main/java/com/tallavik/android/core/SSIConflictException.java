/*
 * Checked exception that extracts conflict details from the server's JSON message.
 */
package com.tallavik.android.core;

import org.json.JSONObject;

/**
 * The third-party login matches an existing account that must be linked first. Built from the
 * server's raw JSON reply, with the keys SSILoginResponse reads.
 */
public class SSIConflictException extends Exception
{
	private static final long serialVersionUID = 1830519271447024389L;

	public String link_key;
	public String email;
	public String razer_id;
	public String avatar;

	public SSIConflictException(String raw)
	{
		super(raw);
		// Each field is set only when its key exists: {"link_key":"k","email":"a@b"} fills those
		// two and leaves razer_id and avatar null. A non-JSON message leaves all of them null.
		try
		{
			JSONObject jo = new JSONObject(raw);
			if (jo.has("link_key"))
				link_key = jo.getString("link_key");
			if (jo.has("email"))
				email = jo.getString("email");
			if (jo.has("razer_id"))
				razer_id = jo.getString("razer_id");
			if (jo.has("avatar"))
				avatar = jo.getString("avatar");
		}
		catch (Exception ignored)
		{
		}
	}
}
