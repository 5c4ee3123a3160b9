/*
 * Builds a COP request that names one user-profile field as an empty element, posts it to
 * /1/user/delete, and parses the reply into a CopResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class DeleteUserProfileRequest extends CopRequest
{
	private CopResponse response;

	public DeleteUserProfileRequest(IRazerUser user, String tag)
	{		
		// tag becomes an element name exactly as given, so "Avatar" yields <Avatar/>. It is not
		// escaped and must be a valid XML name.
		m_request =
		"<COP>\n" +
			"  <User>\n" +
			"    <ID>" + user.GetId() + "</ID>\n" +
			"    <Token>" + user.GetToken() + "</Token>\n" +
			"    <" + tag + "/>\n" +
			"  </User>\n" +
			"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
			"</COP>\n";

		response = new CopResponse();
	}

	/**
	 * Unlike the other requests here, an IOException is rethrown to the caller instead of
	 * returning false. Other exceptions are logged and give false.
	 */
	public boolean Execute() throws IOException {	
		try {
			String responseData = ExecuteRequest();
			response.Parse(responseData);

			return response.IsSucces();
		} catch(IOException ioe) {
			throw ioe;
		}catch (Exception ex) {
			Logger.e("DeleteUserProfileRequest", "Execute failed", ex);
		}

		return false;
	}

	public CopResponse GetResponse() {
		return response;
	}

	@Override
	protected String GetUrl() {
		return URL.concat("/1/user/delete");
	}
}
