/*
 * Adds fixed JSON headers, the app's package name, an origin picked by a stored test-server flag
 * and a Base64 SHA digest of the app's first signing certificate to every outgoing OkHttp request,
 * plus a bearer token when the user is logged in. The static context must be set before any
 * request passes through, and the digest is computed on the first request and reused afterwards.
 */
package com.tallavik.android.auth.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;

import java.io.IOException;
import java.security.MessageDigest;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * class TokenInjectorInterceptor
 * An interceptor that injects access token to request
 */
public class TokenInjectorInterceptor implements Interceptor {
    /**
     * Shared by every instance; intercept dereferences it on each call, so it must be assigned
     * before the first request.
     */
    public static Context context;
    private static String cachedHash;

    /**
     * Returns null when the package has no signatures or any lookup or digest step throws. Base64
     * flag 0 wraps its output with line breaks, which are stripped so the value fits in one
     * header.
     */
    public static String getHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                return new String(Base64.encode(digest, 0)).replace("\n", "");
            }
        } catch (Exception e) {}
        return null;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        requestBuilder.addHeader("accept", "application/json, text/plain, */*");
        requestBuilder.addHeader("accept-charset", "UTF-8");
        requestBuilder.addHeader("content-type", "application/json");
        requestBuilder.addHeader("packageName", context.getPackageName());
        // An unset flag reads as false, so the production origin is the default.
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")){
            requestBuilder.addHeader("origin", "https://id-staging.vendor.example");
        } else {
            requestBuilder.addHeader("origin", "https://id.vendor.example");
        }

        if (cachedHash == null) {
            // Signature hash is computed once and cached
            cachedHash = getHash(context);
        }
        requestBuilder.addHeader("sha", cachedHash);
        // matches must fit the whole URL, so .../user/abc/exists gets no token but
        // .../user/abc/exists?x=1 does.
        if(!original.url().toString().matches(".*user/.*/exists")){
            if (CertAuthenticationModel.getInstance().isLoggedIn()) {
                try {
                    // Add access token;
                    requestBuilder.addHeader("Authorization", "Bearer " + CertAuthenticationModel.getInstance().getLoggedInJWTToken());
                } catch (Exception e) {
                    // A token lookup failure aborts the call as an unchecked exception instead of
                    // sending the request without authorization.
                    throw new RuntimeException(e);
                }
            }
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
