/*
 * Requests the user's profile data from version 5 of the COP user endpoint. The constructor puts
 * the id, token and padded service code into the XML body and creates the response. Execute posts
 * the body, parses the reply into that response and reports success, and GetResponse returns the
 * parsed data.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserDataRequest extends CopRequest {
    GetUserDataResponse response;

    public GetUserDataRequest(IRazerUser user) {
        m_request = "<COP>\n" + "  <User>\n" + "    <ID>" + user.GetId() + "</ID>\n" + "    <Token>" + user.GetToken() + "</Token>\n" + "  </User>\n" + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" + "</COP>\n";

        response = new GetUserDataResponse();
    }

    /**
     * IOException is rethrown so callers can tell a network failure apart from a bad or failed
     * reply, which returns false instead.
     */
    public boolean Execute() throws IOException {
        try {
            String responseStr = ExecuteRequest();
            response.Parse(responseStr);
            return response.IsSucces();
        } catch (IOException e) {
            throw e;
        } catch (Exception ex) {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetUserDataResponse GetResponse() {
        return response;
    }

    @Override
	protected String GetUrl() {
        return CopRequest.URL.concat("/5/user/get");
    }
}
