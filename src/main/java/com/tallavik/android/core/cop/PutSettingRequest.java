/*
 * Stores a named setting for the user at the version 1 setting put endpoint and reports success
 * from a plain CopResponse. The body carries the user's ID and token, the setting name, path and
 * data marked with Encoding 1, and the SDK project name with an empty version.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PutSettingRequest extends CopRequest
{
	private CopResponse response;
	
	public PutSettingRequest(IRazerUser user, String path, String name, String data)
	{
		SynapseSDK sdk = SynapseSDK.GetInstance();
		
		m_request = "<COP>\n" +
				"  <User>\n" +
				"    <ID>"+user.GetId()+"</ID>\n" +
				"    <Token>"+user.GetToken()+"</Token>\n" +
				"  </User>\n" +
				"  <Setting>\n" +
				"    <Name>"+CopRequest.Sanitize(name)+"</Name>\n" +
				"    <Path>"+CopRequest.Sanitize(path)+"</Path>\n" +
				"    <Data>"+data+"</Data>\n" +
				"    <Encoding>1</Encoding>\n" +
				"  </Setting>\n" +
				"  <Product>\n" +
				"    <Name>"+CopRequest.Sanitize(sdk.GetProjectName())+"</Name>\n" +
				"    <Version></Version>\n" +
				"  </Product>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", (SynapseSDK.GetInstance()).GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";
		
		response = new CopResponse();
	}

	/**
	 * Any exception, including a network failure, is logged and returns false.
	 */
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
			Logger.e("PutSettingRequest", "Execute failed", e);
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
		return CopRequest.URL + "/1/setting/put";
	}
}
