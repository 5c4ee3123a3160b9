/*
 * Builds a COP password-change request, posts it to /1/user/post, and parses the reply into a
 * plain CopResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class ChangePasswordRequest extends CopRequest
{
	private CopResponse response;

	public ChangePasswordRequest(String serverId, String session,
			String oldPassword, String newPassword1, String newPassword2)
	{		
		// Only the three passwords go through Sanitize; serverId and session are inserted as
		// given, so they must not contain &, < or >. The service code is padded to four digits.
		m_request =
			"<COP>\n" +
				"  <User>\n" +
				"    <ID>" + serverId + "</ID>\n" +
				"    <Token>" + session + "</Token>\n" +
				"    <Password>" + Sanitize(oldPassword) + "</Password>\n" +
				"    <Password1>" + Sanitize(newPassword1) + "</Password1>\n" +
				"    <Password2>" + Sanitize(newPassword2) + "</Password2>\n" +
				"  </User>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";

		response = new CopResponse();
	}

	/**
	 * Returns true only when the reply carries no error codes; any exception is logged and gives
	 * false.
	 */
	public boolean Execute()
	{
		try {
			String responseData = ExecuteRequest();
			response.Parse(responseData);

			return response.IsSucces();
		} catch (Exception ex) {
			Logger.e("ChangePasswordRequest", "Execute failed", ex);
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
		return URL.concat("/1/user/post");
	}


}
