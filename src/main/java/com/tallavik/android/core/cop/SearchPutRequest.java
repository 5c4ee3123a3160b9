/*
 * Builds a COP XML request that registers one external id for a social provider with the search
 * put endpoint; the reply is parsed only for its success status.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SocialProvider;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SearchPutRequest extends CopRequest {
    private CopResponse response;

    public SearchPutRequest(IRazerUser user, SocialProvider provider, String externalId) {
        // For SKYPE and id ab this yields <skype key="ab" />; providers other than FACEBOOK and
        // SKYPE are sent as Unknown.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + user.GetId() + "</ID>\n" +
                "    <Token>" + user.GetToken() + "</Token>\n" +
                "  </User>\n" +
                "  <externalids>\n" +
                "    <" + providerName(provider) + " key=\"" + Sanitize(externalId) + "\" />\n" +
                "  </externalids>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        response = new CopResponse();
    }

    /**
     * Same mapping as in SearchGetRequest; the two must stay in step so that put and get use the
     * same element names.
     */
    private String providerName(SocialProvider provider) {
        switch (provider) {
            case FACEBOOK:
                return "fb";
            case SKYPE:
                return "skype";
        }
        return "Unknown";
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/search/put");
    }

    /**
     * Logs any thrown failure and returns false; otherwise it returns the parsed success flag.
     */
    public boolean Execute() {
        try {
            String responseText = ExecuteRequest();
            response.Parse(responseText);
            return response.IsSucces();

        } catch (Exception ex) {
            Logger.e("SearchPutRequest", "Execute failed", ex);
        }

        return false;
    }


    public CopResponse GetResponse() {
        return response;
    }
}
