/*
 * Builds the XML body for a login call, sends it through the base request and feeds the reply into
 * a LoginResponse that callers read after Execute. The seven-argument constructor writes an email
 * or phone identity, plus an optional machine fingerprint and terms-of-service tokens. The
 * two-argument constructor writes a fixed ID/Password form for the version 1 endpoint. Each
 * constructor sets m_request and path, and GetUrl joins path to the base URL.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class LoginRequest extends CopRequest 
{
	/**
	 * Endpoint suffix that GetUrl appends to CopRequest.URL; the constructors set it to the
	 * version 1, 5 or 7 login path.
	 */
	private String path;
	private LoginResponse response;
	
	public LoginRequest(String userId, String password, LoginType type, int version, String fingerprint, String readToken, String consentToken)
	{
		// Element name for the user identity. Any type other than Email or Phone throws before
		// anything is built.
		String idNode = "";
		if(type == LoginType.Email)
			idNode = "email";
		else if(type == LoginType.Phone)
			idNode = "phone";
		else
			throw new IllegalArgumentException("Invalid login type");
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("<COP>\n");
		builder.append("  <User>\n");
		builder.append("    " + CopRequest.BuildTag(idNode, userId));
		builder.append("    " + CopRequest.BuildTag("password", password));
		builder.append("  </User>\n");
		// The fingerprint block is written only when the fingerprint is non-empty; null counts as
		// empty.
		if (!TextUtils.isEmpty(fingerprint)) {
			builder.append("  <auth-opts>\n");
			
			builder.append("    <machine>\n");
			builder.append("      <fingerprint>" + fingerprint + "</fingerprint>\n");
			builder.append("    </machine>\n");
			
			builder.append("  </auth-opts>\n");
		}
		// The Tos block needs both tokens. If either one is null or empty, neither is sent.
		if (!TextUtils.isEmpty(readToken) && !TextUtils.isEmpty(consentToken)) {
			builder.append("  <Tos>\n");
			builder.append("<read-token>");
			builder.append(readToken);
			builder.append("</read-token>");
			builder.append("<consent-token>");
			builder.append(consentToken);
			builder.append("</consent-token>");
			builder.append("  </Tos>\n");
		}
		builder.append("  <ServiceCode>");
		// The service code is zero-padded to four English digits, so 7 becomes 0007 while 12345
		// stays 12345.
		builder.append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
		builder.append("</ServiceCode>\n");		
		builder.append("</COP>\n");
		
		m_request = builder.toString();
				
		response = new LoginResponse();
		if(version == 5) {
			path = "/5/login/get";
		}
		else if(version == 7) {
			path = "/7/login/get";
		}
	}
	
	public LoginRequest(String userId, String password, LoginType type, int version)
	{
		this(userId, password, type, version, null, null, null);
	}

	public LoginRequest(String userId, String password) 
	{
		m_request = "<COP>\n" +
				"  <User>\n" +
				"    <ID>"+CopRequest.Sanitize(userId)+"</ID>\n" +
				"    <Password>"+CopRequest.Sanitize(password)+"</Password>\n" +
				"  </User>\n" + 
				"  <ServiceCode>"+String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +"</ServiceCode>\n" +
				"</COP>\n";
		
		response = new LoginResponse();
		path = "/1/login/get";
	}

	/**
	 * A network IOException propagates to the caller. Any other failure, such as a parse error,
	 * returns false instead of the success flag.
	 */
	public boolean Execute() throws IOException
	{
		try
		{
			String result = ExecuteRequest();
			// The raw text is stored before parsing, so it stays readable even when Parse throws.
			response.SetRawResponse(result);
			response.Parse(result);
			return response.IsSucces();
		}
		catch(IOException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public LoginResponse GetResponse()
	{
		return response;
	}
	
	@Override
	protected String GetUrl()
	{
		return CopRequest.URL.concat(path);
	}
}
