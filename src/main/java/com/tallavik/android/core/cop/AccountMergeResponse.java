/*
 * Adds to the common COP reply parsing by capturing the text of COP/User/ID as serverId, which
 * stays null if that element is absent.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

public class AccountMergeResponse extends CopResponse
{
	private String serverId;

	public String GetServerId()
	{
		return serverId;
	}

	/**
	 * CopResponse.Parse(String) calls this before the SAX pass, so the listener is registered in
	 * time to fire.
	 */
	@Override
	protected void Parse(RootElement copElement)
	{
		Element userElement = copElement.getChild("User");
		Element serverIdElement = userElement.getChild("ID");
		serverIdElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) 
			{
				serverId = body;
			}
		});
	}
}
