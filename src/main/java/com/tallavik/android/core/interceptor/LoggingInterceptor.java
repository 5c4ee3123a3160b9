/*
 * Logs each OkHttp call passing through the interceptor chain. It records the request line,
 * headers and body, times the call, then logs the response headers, status and body, and returns
 * the response unchanged. Each call's log tag carries a shared counter so its lines can be
 * grouped. Responses other than 200 are logged at error level with the cached login email
 * appended.
 */
package com.tallavik.android.core.interceptor;

import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    /**
     * Static, so the numbering runs across all instances; it goes up once per call, after that
     * call's logging.
     */
    private static long requestCounter = 0;

    /**
     * Passes false, so these separator lines are not written.
     */
    private void logPlain(String tag, String value) {
        logDebugIf(tag, value, false);
    }

    private void logDebugIf(String tag, String value, boolean condition) {
        if (condition) {
            Log.d(tag, value);
        }
    }

    /**
     * Appends the cached login email when printToScreen is set; with no one logged in, the email
     * stays empty.
     */
    private void logErrorWithUser(String tag, String value, boolean printToScreen) {
        Log.e(tag, value);
        if (printToScreen) {
            String userEmail = "";
            try {
                userEmail = CertAuthenticationModel.getInstance().getCachedLoggedInUserData().getFirstPrimaryEmail().Login;
            } catch (NotLoggedInException e1) {
                e1.printStackTrace();
            }
            Log.e(tag, value + userEmail);
        }
    }

    /**
     * A 7000-character body gives chunkCount 2 and pieces 0 to 6000 in steps of 3000, the last one
     * running to the end. At exactly 6000 characters the last piece is empty.
     */
    private void logChunked(String tag, StringBuffer stringBuffer) {
        // If its more than 3K characters, break it and print
        if (stringBuffer.length() > 3000) {
            Log.d(tag, "sb.length = " + stringBuffer.length());
            int chunkCount = stringBuffer.length() / 3000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 3000 * (i + 1);
                if (max >= stringBuffer.length()) {
                    Log.e(tag, "chunk " + i + " of " + chunkCount + ":" + stringBuffer.substring(3000 * i));
                } else {
                    Log.e(tag, "chunk " + i + " of " + chunkCount + ":" + stringBuffer.substring(3000 * i, max));
                }
            }
        } else {
            Log.e(tag, stringBuffer.toString());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        logPlain("----------------", "----------------------------");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("url:" + request.url() + " \n" + "REQUEST type:" + request.method() + "\n" + String.format("Sending request %s%n%s", request.url(), request.headers()) + "\n");
        Buffer buffer = new Buffer();
        try {
            // A request with no body makes body() null, and the catch then skips the body part.
            request.body().writeTo(buffer);
            String toSend = buffer.readUtf8();
            logDebugIf("vendorAPI" + requestCounter, "toSend:" + toSend, false);
            stringBuffer.append("toSend:" + toSend);
        } catch (Exception ignored) {
        }
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();

        logErrorWithUser("vendorAPI" + requestCounter, "RESPONSE", false);
        stringBuffer.append(String.format("Received response for %s in %.1fms%n%s", response.request().url().toString(), (t2 - t1) / 1e6d, response.headers()) + "\n" + "statuscode:" + response.code() + "\n");
        try {
            // peekBody copies the body, so the caller can still read the response that is
            // returned.
            String received = response.peekBody(Long.MAX_VALUE).string();
            StringBuffer receivedBuffer = new StringBuffer(received);
            logChunked("vendorAPI" + requestCounter, receivedBuffer);
            stringBuffer.append("received:" + received);
            // Only status 200 counts as success here; any other code, including other 2xx codes,
            // is logged as an error with the user email.
            if (response.code() == 200) { // success responses
                logDebugIf("vendorAPI" + requestCounter, stringBuffer.toString(), true);
            } else {
                logErrorWithUser("vendorAPI" + requestCounter, stringBuffer.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebugIf("vendorAPI" + requestCounter, stringBuffer.toString(), true);
        }
        logPlain("------------------", "----------------------------");
        logPlain("vendorAPI" + requestCounter, "\n\n\n\n\n");
        requestCounter++;
        return response;
    }
}
