/*
 * Builds a COP XML request that looks up several external ids for one social provider and sends it
 * to the search get endpoint. The reply is parsed into a SearchGetResponse bound to the same
 * provider element name.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SocialProvider;
import com.tallavik.android.core.SynapseSDK;

import java.util.List;
import java.util.Locale;

public class SearchGetRequest extends CopRequest {
    private SearchGetResponse response;

    public SearchGetRequest(IRazerUser user, SocialProvider provider, List<String> externalIds) {
        StringBuilder ids = new StringBuilder();
        ids.append("<COP>\n");
        ids.append("  <User>\n");
        ids.append("    <ID>").append(user.GetId()).append("</ID>\n");
        ids.append("    <Token>").append(user.GetToken()).append("</Token>\n");
        ids.append("  </User>\n");
        ids.append("  <externalids>\n");
        for (String id : externalIds) {
            // Each id becomes a self-closing element named after the provider, so FACEBOOK with id
            // 12 gives <fb key="12" />; an empty list leaves externalids empty.
            ids.append("    <").append(providerName(provider));
            ids.append(" key=\"").append(Sanitize(id)).append("\" />\n");
        }
        ids.append("  </externalids>\n");
        // The service code is zero-padded to four digits, so 42 is sent as 0042.
        ids.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
        ids.append("</COP>\n");

        m_request = ids.toString();
        // The response must look for the same element name the request used.
        response = new SearchGetResponse(providerName(provider));
    }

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
        return URL.concat("/1/search/get");
    }

    /**
     * Any failure, from the network or from parsing, is logged and reported as false.
     */
    public boolean Execute() {
        try {
            String responseText = ExecuteRequest();
            response.Parse(responseText);
            return response.IsSucces();

        } catch (Exception ex) {
            Logger.e("SearchGetRequest", "Execute failed", ex);
        }

        return false;
    }


    public SearchGetResponse GetResponse() {
        return response;
    }
}
