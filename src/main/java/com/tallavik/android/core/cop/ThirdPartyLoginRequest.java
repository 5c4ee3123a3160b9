package com.tallavik.android.core.cop;

import java.io.IOException;

/**
 * Third-party login through a GET endpoint whose parameters live entirely in the URL path and
 * query.
 */
public class ThirdPartyLoginRequest extends CopRequest
{
    private LoginResponse response;
    private String rawResponse;
    private String path;

    public ThirdPartyLoginRequest(String synapseToken, String userId, String providerName, String thirdPartyCode, String app)
    {
        // Values are inserted as given, with no URL encoding, so each one must already be valid in
        // a path or query string.
        path = String.format("/razerapi/%s/thirdpartycode/%s.xml?thirdparty_name=%s&return_token=%s&app=%s", synapseToken, userId, providerName, thirdPartyCode, app);
        response = new LoginResponse();
    }

    /**
     * Executes the request that is generated from constructor
     *
     * @return true or false depending if request executed successfully or not
     * @throws IOException
     */
    public boolean Execute() throws IOException
    {
        // The raw response is kept so GetRawResponse can return it after parsing.
        rawResponse = ExecuteGetRequest();
        response.Parse(rawResponse);
        return response.IsSucces();
    }

    public String GetRawResponse()
    {
        return rawResponse;
    }

    /**
     * Gets response
     *
     * @return formatted COP response in LoginResponse object
     */
    public LoginResponse GetResponse()
    {
        return response;
    }

    @Override
    protected String GetUrl()
    {
        return URL + path;
    }
}
