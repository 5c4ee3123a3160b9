/*
 * Sends the user's ID and token to the version 7 login delete endpoint and reports success from
 * the plain CopResponse status. Any failure, network errors included, is logged and returns false
 * rather than propagating.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class LogoutRequest extends CopRequest
{
	CopResponse response;
	
	public LogoutRequest(IRazerUser user)
	{
		m_request = "<COP>\n" +
				"  <User>\n" +
				"    <ID>"+user.GetId()+"</ID>\n" +
				"    <Token>"+user.GetToken()+"</Token>\n" +
				"  </User>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", (SynapseSDK.GetInstance()).GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";
		response = new CopResponse();
	}

	public boolean Execute()
	{
		try
		{
			String result = ExecuteRequest();
			
			response.Parse(result);
			return response.IsSucces();
		}
		catch(Exception e)
		{
			Logger.e("LogoutRequest", "Execute failed", e);
			return false;
		}
	}
	
	public CopResponse GetResponse()
	{
		return response;
	}
	
	@Override
	protected String GetUrl()
	{
		return CopRequest.URL + "/7/login/delete";
	}
}
