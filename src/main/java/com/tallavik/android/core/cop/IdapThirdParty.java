/*
 * Fetches third-party client information by building the clientinfo URL with client, scope and
 * package details as query parameters, then returns the response body as a string.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;

import java.io.IOException;

import okhttp3.Request;

public class IdapThirdParty extends OAuthRequest {

    public static String getThirdPartyClientInfo(String client_id, String[] scope, String client_secret, String packageName, String packageHash) throws IOException {
        Uri uri = Uri.parse(IdapThirdParty.URL.concat("/clientinfo"));

        Uri.Builder builder = uri.buildUpon();
        // client_secret is sent only when non-null, whereas client_id, package and hash are
        // appended unconditionally.
        if (client_secret != null) {
            builder.appendQueryParameter("client_secret", client_secret);
        }

        builder.appendQueryParameter("client_id", client_id);

        // Scopes are joined with single spaces into one parameter, e.g. {"profile", "email"}
        // becomes "profile email", which the builder percent-encodes.
        if (scope != null && scope.length > 0) {
            StringBuffer allScopes = new StringBuffer();
            for (int i = 0; i < scope.length; ++i) {
                allScopes.append(scope[i]);
                if (i < scope.length - 1) {
                    allScopes.append(" ");
                }
            }
            builder.appendQueryParameter("scope", allScopes.toString());
        }
        builder.appendQueryParameter("package", packageName);
        builder.appendQueryParameter("hash", packageHash);

        String reqUrl = builder.toString();

        // Starts from OAuthRequest's builder and sets only the URL; an IOException from the HTTP
        // call propagates to the caller.
        Request.Builder requestBuilder = OAuthRequest.createRequestBuilder();
        requestBuilder.url(reqUrl);

        return HttpUtility.getInstance().getStringResponse(requestBuilder.build());
    }
}
