/*
 * Holds the values pulled from a login reply: the registration key, server ID, token and OTP token
 * found under the User element, plus the raw reply text set by the request. Parse(RootElement)
 * only registers end-of-text listeners, and the fields are filled as the document is walked. Any
 * element missing from the reply leaves its field null.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

public class LoginResponse extends CopResponse 
{
	private String registrationKey;
	private String serverId;
	private String token;
	/**
	 * Unparsed reply text, as passed to SetRawResponse.
	 */
	private String rawResponse2;
	private String otpToken;
	
	public String GetRawResponse()
	{
		return this.rawResponse2;
	}
	public String GetRegistrationKey()
	{
		return registrationKey;
	}
	
	public String GetServerId()
	{
		return serverId;
	}
	
	public String GetToken()
	{
		return token;
	}
	
	@Override
	protected void Parse(RootElement rootNode)
	{
		// All four listeners hang off the single User child, so matching elements outside User are
		// not captured.
		Element userNode = rootNode.getChild("User");
		Element registrationKeyNode = userNode.getChild("registration-key");
		registrationKeyNode.setEndTextElementListener(new EndTextElementListener()
		{			
			@Override
			public void end(String body)
			{
				registrationKey = body;
			}
		});
		
		Element idNode = userNode.getChild("ID");
		idNode.setEndTextElementListener(new EndTextElementListener()
		{			
			@Override
			public void end(String body)
			{
				serverId = body;
			}
		});

		Element tokenNode = userNode.getChild("Token");
		tokenNode.setEndTextElementListener(new EndTextElementListener()
		{			
			@Override
			public void end(String body)
			{
				token = body;
			}
		});

		Element otpTokenNode = userNode.getChild("OTPToken");
		otpTokenNode.setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String body) {
				otpToken = body;
			}
		});
	}
	public void SetRawResponse(String s)
	{
		rawResponse2 = s;
	}

	public String getOTPToken() {
		return otpToken;
	}
}
