/*
 * Builds and sends a COP request to /5/loginverification/put asking the server to verify an email
 * address or phone number for login. Both constructors map the LoginType to the element name email
 * or phone and reject any other type before building anything. One identifies the user by ID and
 * Token, the other by a registration-key such as the one RegisterResponse returns. Execute then
 * posts the body and reports the parsed success flag.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class RequestVerificationRequest extends CopRequest 
{
	private CopResponse m_response;
	
	/**
	 * For a signed-in user: ID and Token come from the IRazerUser, and value is placed under the
	 * element named by the login type.
	 */
	public RequestVerificationRequest(IRazerUser user, String value, LoginType type)
	{
		// argument check
		String loginType;
		if (type == LoginType.Email)
			loginType = "email";
		else if (type == LoginType.Phone)
			loginType = "phone";
		else
			throw new IllegalArgumentException("Invalid login type");
		
		// build request
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		
		// basic params
		request.append("    ").append(BuildTag("ID", user.GetId()));
		request.append("    ").append(BuildTag("Token", user.GetToken()));
		
		// email or phone
		request.append("    ").append(BuildTag(loginType, value));
		request.append("  </User>\n");

		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new CopResponse();
	}
	
	/**
	 * IOException propagates to the caller; any other failure, including a parse error, is logged
	 * and returns false.
	 */
	public boolean Execute() throws IOException 
	{
		try {
			String xml = ExecuteRequest();
			m_response.Parse(xml);
			return m_response.IsSucces();
		}
		catch (IOException ex) {
			throw ex;
		}
		catch (Exception ex) {
			Logger.e("RequestVerificationRequest", "Execute failed", ex);
			return false;
		}
	}
	
	public CopResponse GetResponse()
	{
		return m_response;
	}
	
	@Override
	protected String GetUrl() {
		return URL.concat("/5/loginverification/put");
	}
	
	/**
	 * For a user still registering: the id argument is sent as registration-key in place of ID and
	 * Token.
	 */
	public RequestVerificationRequest(String id, String value, LoginType type)
	{
		// argument check
		String loginType;
		if (type == LoginType.Email)
			loginType = "email";
		else if (type == LoginType.Phone)
			loginType = "phone";
		else
			throw new IllegalArgumentException("Invalid login type");
		
		// build request
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		
		// basic params
		request.append("    ").append(BuildTag("registration-key", id));
		
		// email or phone
		request.append("    ").append(BuildTag(loginType, value));
		request.append("  </User>\n");

		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new CopResponse();
	}

}
