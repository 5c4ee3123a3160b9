/*
 * Asks the version 7 recovery endpoint to send a reset link for an email address, with the method
 * fixed to RESET_LINK_PRIMARY. Execute keeps the raw reply, parses it into a PasswordResetResponse
 * and returns its success flag. Any exception is logged and returns false.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PasswordResetRequest extends CopRequest
{
	private PasswordResetResponse response;
	private String rawResponse;
	private String path;
	
	public PasswordResetRequest(String email)
	{
		m_request = "<COP>\n" + 
				"  <recovery>\n" + 
				"    <email>"+CopRequest.Sanitize(email)+"</email>\n" + 
				"    <method>"+CopRequest.Sanitize("RESET_LINK_PRIMARY")+"</method>\n" +
				"  </recovery>\n" + 
				"  <ServiceCode>"+String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +"</ServiceCode>\n" + 
				"</COP>\n";
		
		response = new PasswordResetResponse();
		path = "/7/recovery/get";
	}

	public boolean Execute()
	{
		try
		{
			String result = ExecuteRequest();
			// Saved before parsing, so GetRawResponse still has the reply if Parse throws. It
			// stays null if the request itself fails.
			rawResponse = result;
			response.Parse(result);
			return response.IsSucces();
		}
		catch(Exception e)
		{
			Logger.e("LoginRequest", "Execute failed", e);
			return false;
		}
	}
	
	public String GetRawResponse()
	{
		return rawResponse;
	}
	
	public PasswordResetResponse GetResponse()
	{
		return response;
	}
	
	@Override
	protected String GetUrl()
	{
		return CopRequest.URL.concat(path);
	}
}
