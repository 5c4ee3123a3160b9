package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * Request to verify the merge request with given job ID
 *
 */
public class VerifyMergeRequest extends CopRequest {
    /**
     * Created in the constructor, so GetResponse is non-null before Execute.
     */
    private AccountMergeResponse response;
    private String path;

    /**
     * Construct the verify merge request
     * @param id user ID
     * @param token user token
     * @param jobId merge job ID
     */
    public VerifyMergeRequest(String id, String token, String jobId) {
        // The ID, token and job ID go through Sanitize before being placed between the XML tags.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + Sanitize(id) + "</ID>\n" +
                "    <Token>" + Sanitize(token) + "</Token>\n" +
                "  </User>\n" +
                "  <merge>\n" +
                "  <account>\n" +
                "    <job-id>" + Sanitize(jobId) + "</job-id>\n" +
                "  </account>\n" +
                "  </merge>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";

        response = new AccountMergeResponse();
        // Path appended to URL by GetUrl.
        path = "/5/accountmerge/get";
    }

    @Override
    protected String GetUrl() {
        return URL + path;
    }

    /**
     * Execute the request
     * @return true if the request was successful
     */
    public boolean Execute() {
        // Any failure, network errors included, is logged and reported as false.
        try {
            String data = ExecuteRequest();
            response.Parse(data);

            return this.response.IsSucces();
        } catch (Exception ex) {
            Logger.e("TokenRequest", "Execute failed", ex);
        }

        return false;
    }

    /**
     * Get the response
     * @return the account merge response
     */
    public AccountMergeResponse GetResponse() {
        return this.response;
    }
}
