/*
 * Requests the license code for one product on behalf of a user over COP. The constructor writes
 * the user's id and token and a single App entry into the XML body, and it creates the response.
 * Execute posts the body to the license endpoint and parses the reply into a
 * GetLicenseCodeResponse, which holds the per-app results.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class GetLicenseCodeRequest extends CopRequest
{
    GetLicenseCodeResponse response;

    public GetLicenseCodeRequest(IRazerUser user, String productId)
    {
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + user.GetId() + "</ID>\n" +
                "    <Token>" + user.GetToken() + "</Token>\n" +
                "  </User>\n" +
                "  <AppList>\n" +
                "  \t<App>\n" +
                "    \t<AppID>" + productId + "</AppID>\n" +
                "  \t</App>\n" +
                "  </AppList>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        response = new GetLicenseCodeResponse();
    }

    /**
     * Unlike the delete and user-data requests, every exception here, IOException included, is
     * logged and turned into false.
     */
    public boolean Execute()
    {
        try
        {
            String responseStr = ExecuteRequest();
            response.Parse(responseStr);
            return response.IsSucces();
        } catch (Exception ex)
        {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetLicenseCodeResponse GetResponse()
    {
        return response;
    }

    @Override
	protected String GetUrl()
    {
        return CopRequest.URL.concat("/1/license/get");
    }
}
