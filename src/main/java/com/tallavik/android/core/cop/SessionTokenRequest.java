/*
 * Requests a session token for a user id and access token from a versioned token endpoint and
 * parses the reply into a LoginResponse, also keeping the raw text. IOExceptions reach the caller,
 * while other failures become false.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class SessionTokenRequest extends CopRequest {
    private LoginResponse response;
    private String rawResponse;
    private String urlPath;

    public SessionTokenRequest(String id, String token, int version, String serviceCode) {
        // A null or empty serviceCode falls back to the SDK code padded to four digits; a supplied
        // code is sent unchanged.
        String finalServiceCode = (serviceCode == null || serviceCode.isEmpty()) ? String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) : serviceCode;
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + Sanitize(id) + "</ID>\n" +
                "    <access-token>" + Sanitize(token) + "</access-token>\n" +
                "  </User>\n" +
                "  <ServiceCode>" + finalServiceCode + "</ServiceCode>\n" +
                "</COP>\n";

        response = new LoginResponse();

        // Only versions 5 and 7 set urlPath; any other version leaves it null.
        switch (version) {
            case 5:
                urlPath = "/5/token/get";
                break;
            case 7:
                urlPath = "/7/token/get";
                break;
        }
    }

    @Override
    protected String GetUrl() {
        return URL.concat(urlPath);
    }

    public boolean Execute() throws IOException {
        try {
            // Saved before parsing, so GetRawResponse still returns the text when Parse throws.
            rawResponse = ExecuteRequest();
            response.Parse(rawResponse);
            return response.IsSucces();

        } catch (IOException e) {
            // Rethrown so callers can tell a transport failure apart from a rejected or unparsable
            // reply.
            throw e;
        } catch (Exception ex) {
            Logger.e("TokenRequest", "Execute failed", ex);
        }

        return false;
    }

    public LoginResponse GetResponse() {
        return response;
    }

    public String GetRawResponse()
    {
        return rawResponse;
    }
}
