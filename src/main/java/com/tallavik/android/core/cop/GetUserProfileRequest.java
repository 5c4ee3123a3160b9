/*
 * Builds an XML request carrying the user's ID, token and service code, sends it through the
 * inherited ExecuteRequest, and parses the reply into a UserProfileResponse that GetResponse
 * exposes once Execute has run.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserProfileRequest extends CopRequest
{
	private UserProfileResponse response;
	
	/**
	 * The service code is zero-padded to four digits under an English locale, e.g. 7 becomes
	 * "0007".
	 */
	public GetUserProfileRequest(IRazerUser user)
	{
		/**
		 * <COP>
		 * 	<User>
		 * 		<ID>userId</ID>
		 * 		<Token>token</Token>
		 *  </User>
		 *  <ServiceCode>serviceCode</ServiceCode>
		 * </COP>
		 */
		
		String xmlRequest =
			"<COP>\n" +
			"  <User>\n" +
			"    <ID>"+ user.GetId() +"</ID>\n" +
			"    <Token>"+ user.GetToken() +"</Token>\n" +
			"  </User>\n" +
			"  <ServiceCode>"+ String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +"</ServiceCode>\n" +
			"</COP>\n";
		
		m_request = xmlRequest;
		response = new UserProfileResponse();
	}

	/**
	 * Network failures surface as IOException; any other failure, such as a parse error, is logged
	 * and reported as false, as is a reply whose success flag is unset.
	 */
	public boolean Execute() throws IOException
	{
		try
		{
			String response = ExecuteRequest();
			this.response.Parse(response);

			return this.response.IsSucces();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Logger.e("GetUserProfileRequest", "Execute failed", e);
		}
		
		return false;
	}
	
	public UserProfileResponse GetResponse()
	{
		return this.response;
	}

	@Override
	protected String GetUrl()
	{
		return URL.concat("/5/user/get");
	}
}
