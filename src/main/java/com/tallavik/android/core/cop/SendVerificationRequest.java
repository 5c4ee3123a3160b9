/*
 * Builds and sends a COP XML request that posts a verification key together with an email address
 * or phone number to the login verification endpoint, and reports only whether the reply signals
 * success.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SendVerificationRequest extends CopRequest {
    private CopResponse response;

    public SendVerificationRequest(String id, String value, LoginType loginType) {
        String tag;
        // Only Email and Phone choose a tag; any other login type throws from the constructor, so
        // no request object exists to execute.
        if (loginType == LoginType.Email) {
            tag = "email";
        } else if (loginType == LoginType.Phone) {
            tag = "phone";
        } else {
            throw new IllegalArgumentException("Invalid login type");
        }

        // Both values go through BuildTag, and the second element's name follows loginType, so
        // Phone gives a phone element.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    " + BuildTag("verification-key", id) +
                "    " + BuildTag(tag, value) +
                "  </User>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/5/loginverification/post");
    }

    public boolean Execute() {
        try {
            String responseText = ExecuteRequest();
            response.Parse(responseText);
            return response.IsSucces();

        } catch (Exception ex) {
            Logger.e("SendVerificationRequest", "Execute failed", ex);
        }

        return false;
    }


    public CopResponse GetResponse() {
        return response;
    }
}
