/*
 * Sends one app ID and license code, together with the user's ID and token, to the version 1
 * license put endpoint, and parses the reply into a PutLicenseCodeResponse. All values are placed
 * into the XML as given. Execute logs any exception and returns false; otherwise it returns the
 * response's success flag.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PutLicenseCodeRequest extends CopRequest
{
	PutLicenseCodeResponse response;
	
	public PutLicenseCodeRequest(IRazerUser user, String appId, String license)
	{
		m_request = "<COP>\n" + 
				"  <User>\n" + 
				"    <ID>"+user.GetId()+"</ID>\n" +
				"    <Token>"+user.GetToken()+"</Token>\n" +
				"  </User>\n" +
				"  <AppList>\n" +
				"  \t<App>\n" + 
				"    \t<AppID>"+appId+"</AppID>\n" + 
				"    \t<LicenseCode>"+license+"</LicenseCode>\n" +
				"  \t</App>\n" +
				"  </AppList>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", (SynapseSDK.GetInstance()).GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";
		
		response = new PutLicenseCodeResponse();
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
			Logger.e("GetUserDataRequest", "Execute failed", e);
			return false;
		}
	}
	
	public PutLicenseCodeResponse GetResponse()
	{
		return response;
	}
	
	@Override
	protected String GetUrl()
	{
		return CopRequest.URL + "/1/license/put";
	}

}
