/*
 * A lazily created singleton sends a GET to /check with the given ID as a query parameter and
 * reports the plain-text reply as a boolean.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import java.net.URLEncoder;

import okhttp3.Request;

public class CheckRazerIdRequest {

    private static CheckRazerIdRequest instance;
    private CheckRazerIdRequest() {

    }

    public static CheckRazerIdRequest getInstance() {
        if (instance == null) {
            instance = new CheckRazerIdRequest();
        }

        return instance;
    }

    /**
     * Returns false only when the body is exactly "0". Any other body, such as "1" or "", and any
     * exception, including an encoding or network failure, returns true.
     */
    public boolean CheckRazerId(String razerId) {
        try {
            // The ID is URL-encoded as UTF-8, so characters such as & or spaces cannot break the
            // query string.
            String url = CopRequest.URL.concat("/check?rzrid=").concat(URLEncoder.encode(razerId, "UTF-8"));
            Request.Builder builder = OAuthRequest.createRequestBuilder().url(url);
            Request request = builder.build();
            String responseData = HttpUtility.getInstance().getStringResponse(request);
            if (responseData.equals("0")) return false;
        } catch (Exception e) {
            Logger.e("CheckRazerIdRequest", "CheckRazerId failed", e);
            return true;
        }

        return true;
    }
}
