/*
 * Builds a COP request that sends an empty Data value for one named setting under a path, for the
 * given user and the SDK's project, posts it to /1/setting/delete, and parses the reply into a
 * CopResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class DeleteSettingRequest extends CopRequest
{
	private CopResponse response;
	
	public DeleteSettingRequest(IRazerUser user, String path, String name)
	{		
		SynapseSDK sdk = SynapseSDK.GetInstance();
		// The user ID and token are inserted as given, while the setting name, path and project
		// name go through Sanitize. The project name comes from the SDK singleton, and the version
		// is left empty.
		m_request =
			"<COP>\n" +
				"  <User>\n" +
				"    <ID>" + user.GetId() + "</ID>\n" +
				"    <Token>" + user.GetToken() + "</Token>\n" +
				"  </User>\n" +
				"  <Setting>\n" +
				"    <Name>" + Sanitize(name) + "</Name>\n" +
				"    <Path>" + Sanitize(path) + "</Path>\n" +
				"    <Data></Data>\n" + // clear the data
				"  </Setting>\n" +
				"  <Product>\n" +
				"    <Name>" + Sanitize(sdk.GetProjectName()) + "</Name>\n" +
				"    <Version></Version>\n" +
				"  </Product>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";

		response = new CopResponse();
	}

	/**
	 * Returns true only for a reply with no error codes. Any exception, I/O included, is logged
	 * and gives false.
	 */
	public boolean Execute()
	{	
		try {
			String responseData = ExecuteRequest();
			response.Parse(responseData);

			return response.IsSucces();
		} catch (Exception ex) {
			Logger.e("GetSettingRequest", "Execute failed", ex);
		}

		return false;
	}

	public CopResponse GetResponse()
	{
		return response;
	}

	@Override
	protected String GetUrl()
	{
		return URL.concat("/1/setting/delete");
	}
}
