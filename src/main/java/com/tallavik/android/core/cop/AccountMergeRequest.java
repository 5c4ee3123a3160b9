/*
 * Builds a COP XML request that merges one account into a user, posts it to /5/accountmerge/put
 * through CopRequest, and parses the reply into an AccountMergeResponse. Construct it, call
 * Execute, then read GetResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class AccountMergeRequest extends CopRequest
{
	private AccountMergeResponse response;
	private String path;

	public AccountMergeRequest(String accountId, String accountToken,
	                             String userId, String userToken)
	{
		// All four IDs and tokens are escaped with Sanitize. The service code is zero-padded to
		// four digits, so 7 becomes 0007.
		m_request =
			"<COP>\n" +
				"  <User>\n" +
				"    <ID>" + Sanitize(userId) + "</ID>\n" +
				"    <Token>" + Sanitize(userToken) + "</Token>\n" +
				"  </User>\n" +
				"  <merge>\n" +
				"  <account>\n" +
				"    <ID>" + Sanitize(accountId) + "</ID>\n" +
				"    <Token>" + Sanitize(accountToken) + "</Token>\n" +
				"  </account>\n" +
				"  </merge>\n" +
				"  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
				"</COP>\n";

		response = new AccountMergeResponse();
		path = "/5/accountmerge/put";
	}

	/**
	 * Returns true only when the parsed reply has no error codes. Any exception, including
	 * IOException, is logged and yields false.
	 */
	public boolean Execute()
	{
		try {
			String responseData = ExecuteRequest();
			response.Parse(responseData);

			return response.IsSucces();
		} catch (Exception ex) {
			Logger.e("TokenRequest", "Execute failed", ex);
		}

		return false;
	}

	public AccountMergeResponse GetResponse()
	{
		return response;
	}

	@Override
	protected String GetUrl()
	{
		return URL.concat(path);
	}
}
