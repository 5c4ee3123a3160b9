/*
 * Asks the settings list endpoint for the settings matching a path and name, for one user and the
 * SDK's project. The reply is parsed into a SettingListResponse of Setting entries.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SettingListRequest extends CopRequest {
    private SettingListResponse response;

    public SettingListRequest(IRazerUser user, String path, String name) {
        SynapseSDK sdk = SynapseSDK.GetInstance();

        // Name, path and project name are sanitized while Data and Version are sent empty; the
        // service code is padded to four digits, so 7 becomes 0007.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + user.GetId() + "</ID>\n" +
                "    <Token>" + user.GetToken() + "</Token>\n" +
                "  </User>\n" +
                "  <Setting>\n" +
                "    <Name>" + Sanitize(name) + "</Name>\n" +
                "    <Path>" + Sanitize(path) + "</Path>\n" +
                "    <Data></Data>\n" +
                "  </Setting>\n" +
                "  <Product>\n" +
                "    <Name>" + Sanitize(sdk.GetProjectName()) + "</Name>\n" +
                "    <Version></Version>\n" +
                "  </Product>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        response = new SettingListResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/settingslist/get");
    }

    /**
     * Any exception is logged and gives false; if the request itself failed, Parse never ran and
     * the response's list stays unset.
     */
    public boolean Execute() {
        try {
            String responseText = ExecuteRequest();
            response.Parse(responseText);
            return response.IsSucces();

        } catch (Exception ex) {
            Logger.e("SettingListRequest", "Execute failed", ex);
        }

        return false;
    }

    public SettingListResponse GetResponse() {
        return response;
    }
}
