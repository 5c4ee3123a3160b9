/*
 * Requests user data from version 7 of the COP user endpoint, starting from either an IRazerUser
 * or a raw id and access token. Both constructors go through buildRequest, which writes the XML
 * body and creates the response. Execute posts the body, parses the reply, and also stores the
 * unparsed reply text in the parsed user data.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class GetUserDataRequestV7 extends CopRequest {
    GetUserDataResponseV7 response;

    public GetUserDataRequestV7(IRazerUser user) {
        buildRequest(user.GetId(), user.GetToken());
    }


    public GetUserDataRequestV7(String ID,String AccessToken) {
        buildRequest(ID,AccessToken);

    }

    /**
     * Creating the response here rather than in each constructor means both constructor paths have
     * a response before Execute runs.
     */
    private void buildRequest(String ID,String AccessToken){
        m_request = "<COP>\n" + "  <User>\n" + "    <ID>" + ID + "</ID>\n" + "    <Token>" +AccessToken + "</Token>\n" + "  </User>\n" + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" + "</COP>\n";
        response = new GetUserDataResponseV7();
    }

    public boolean Execute() throws IOException {
        try {
            String responseStr = ExecuteRequest();
            response.Parse(responseStr);
            // If GetUserDataV7 yields null here, the resulting NullPointerException is caught
            // below, and Execute returns false even though a reply was received.
            response.GetUserDataV7().SetRawUserData(responseStr);
            return response.IsSucces();
        } catch (IOException e) {
            throw e;
        } catch (Exception ex) {
            Logger.e("GetUserDataRequest", "Execute failed", ex);
            return false;
        }
    }

    public GetUserDataResponseV7 GetResponse() {
        return response;
    }

    @Override
	protected String GetUrl() {
        return CopRequest.URL.concat("/7/user/get");
    }
}
