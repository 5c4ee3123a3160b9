/*
 * Fetches one stored setting, identified by name and path, for the current user and project over
 * COP. The constructor embeds the user credentials, the sanitized setting name and path, and the
 * SDK's project name into the XML body. Execute posts the body to the setting endpoint and parses
 * the reply into a GetSettingResponse, which GetResponse returns.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class GetSettingRequest extends CopRequest
{
    private GetSettingResponse response;

    public GetSettingRequest(IRazerUser user, String path, String settingName)
    {
        SynapseSDK core = SynapseSDK.GetInstance();
        // Data and Version are sent empty in this get request. The service code is padded to at
        // least four digits, so 5 is sent as 0005 and 12345 stays as it is.
        m_request = "<COP>\n" + "  <User>\n" + "    <ID>" + user.GetId() + "</ID>\n" + "    <Token>" + user.GetToken() + "</Token>\n" + "  </User>\n" + "  <Setting>\n" + "    <Name>" + CopRequest.Sanitize(settingName) + "</Name>\n" + "    <Path>" + CopRequest.Sanitize(path) + "</Path>\n" + "    <Data></Data>\n" + "  </Setting>\n" + "  <Product>\n" + "    <Name>" + CopRequest.Sanitize(core.GetProjectName()) + "</Name>\n" + "    <Version></Version>\n" + "  </Product>\n" + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" + "</COP>\n";

        response = new GetSettingResponse();
    }

    public boolean Execute()
    {
        try
        {
            String responseStr = ExecuteRequest();
            response.Parse(responseStr);
            return response.IsSucces();
        } catch (Exception ex)
        {
            Logger.e("GetSettingRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetSettingResponse GetResponse()
    {
        return response;
    }

    @Override
	protected String GetUrl()
    {
        return CopRequest.URL.concat("/1/setting/get");
    }
}
