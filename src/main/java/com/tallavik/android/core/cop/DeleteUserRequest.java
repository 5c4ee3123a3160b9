/*
 * Builds a COP XML request that deletes the signed-in user's account and reports whether the
 * service accepted it. The constructor assembles the request body and an empty response. Execute
 * sends the body through the inherited ExecuteRequest, parses the reply into that response, and
 * GetResponse exposes it afterwards.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class DeleteUserRequest extends CopRequest {

    private CopResponse response;

    public DeleteUserRequest(IRazerUser user, String email) {
        // The service code is zero-padded to four digits using English-locale digits, so 42 is
        // sent as 0042.
        m_request = "<COP>\n" + "  <User>\n" + "    <ID>" + user.GetId() + "</ID>\n" + "    <Password>" + Sanitize(email) + "</Password>\n" + "    <Token>" + user.GetToken() + "</Token>\n" + "  </User>\n" + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" + "</COP>\n";

        response = new CopResponse();
    }

    /**
     * Network failures reach the caller as IOException, while any other failure during sending or
     * parsing is logged and reported as false.
     */
    public boolean Execute() throws IOException {
        try {
            String responseStr = ExecuteRequest();
            response.Parse(responseStr);
            return response.IsSucces();
        } catch (IOException e) {
            throw e;
        } catch (Exception ex) {
            Logger.e("DeleteUserProfileRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return response;
    }

    @Override
	protected String GetUrl() {
        return CopRequest.URL.concat("/7/account/delete");
    }

}
