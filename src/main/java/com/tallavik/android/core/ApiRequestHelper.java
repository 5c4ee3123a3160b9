/*
 * Sends synchronous HTTP requests through one shared OkHttpClient and turns unexpected replies
 * into exceptions. It covers GET, POST, PUT, PATCH and DELETE, plus URL-encoded and multipart form
 * posts. The json* methods call the matching raw* method and parse its body string as JSON,
 * throwing UsageException when it does not parse. Each raw* method calls initOkHttp, builds a
 * Request, runs it on the calling thread, reads the whole body, passes request details to
 * logSanitized, then checks the status against the caller's expected code. Short overloads fill in
 * defaults and delegate to the *RawUrl variants.
 */
package com.tallavik.android.core;

import android.util.Log;

import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.interceptor.LoggingInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestHelper {
    // Only messages that mention a password are logged, with the password masked.
    static void logSanitized(String _string) {
        if (_string == null) {
            return;
        }
        if (_string.contains("password") || _string.contains("PASSWORD")) {
            // The label is stripped so that a payload line, which is JSON text after its label,
            // can be parsed as a JSON object next; other labels such as "headers:" stay in the
            // text.
            _string = _string.replaceAll("(razerAPI-payload:)", "");
            try {

                // If the text is not a JSON object, the JSONException is caught below and only its
                // stack trace is printed, so nothing reaches Log for that message.
                JSONObject jsonObject = new JSONObject(_string);
                if (jsonObject.has("password")) {
                    jsonObject.put("password", "OBFUSCATEDPASSWORD");
                }
                if (jsonObject.has("credential")) {
                    // The nested password is masked only when credential is itself a JSON object;
                    // a credential held as a string or array is logged unchanged.
                    if (jsonObject.get("credential").getClass().equals(JSONObject.class)) {
                        JSONObject jObject2 = jsonObject.getJSONObject("credential");
                        if (jObject2.has("password")) {
                            jObject2.put("password", "OBFUSCATEDPASSWORD");
                        }
                        jsonObject.put("credential", jObject2);
                    }
                }
                Log.d("razerAPI", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by every request method; initOkHttp assigns it once and its null check skips every
     * later call, so it is never replaced afterwards.
     */
    private static OkHttpClient httpClient = null;
    /**
     * Used for bodies sent with useJSON false; the declared content type is text/x-markdown with
     * UTF-8, not text/plain.
     */
    protected final static MediaType MEDIA_TYPE_PLAIN_TEXT = MediaType
            .parse("text/x-markdown; charset=utf-8");
    /**
     * Content type of JSON bodies; with useJSON true, a null payload is still sent as an empty
     * body of this type.
     */
    protected final static MediaType MEDIA_TYPE_JSON = MediaType
            .parse("application/json; charset=utf-8");

    static {
        // Runs at class load so the client exists before any request method runs; the call at the
        // top of each raw method then finds it already set.
        initOkHttp();
    }

    /**
     * Prefers the client supplied by HttpUtility so requests share its configuration. A private
     * client is built only when that returns null, with 10-second connect, read and write timeouts
     * and the LoggingInterceptor.
     */
    public static void initOkHttp() {
        if (httpClient == null) {
            httpClient = HttpUtility.getInstance().getClient();
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(new LoggingInterceptor())
                        .build();
            }
        }
    }


    /**
     * Deletes with no body and parses the reply as a JSON object, after the status checks in
     * rawDeleteRawURL have passed. An empty or non-object reply becomes a UsageException carrying
     * the raw text.
     */
    public static JSONObject jsonDelete(String url, String parameters,
                                        int expectedResponseCode) throws IOException, WSException, UsageException, UnauthorizedException {
        String response = rawDelete(url, parameters, expectedResponseCode);

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            throw new UsageException(
                    "Response from server is not jsonFormat(are you calling the correct endpoint/api?). alternatively you can call rawDelete(...)):"
                            + response);
        }
        return obj;
    }

    /**
     * Performs a GET to the specified url with a list of parameters and checks
     * whether the correct responseCode (eg. 200 OK) comes back.
     *
     * @param url                  the place you are to GET from
     * @param expectedResponseCode the response code you are expecting (eg. 200 OK)
     * @param parameters           the parameters you want to associate with the request
     * @return the JSONArray or JSONObject response from the URL
     * @throws WSException         if the response code does not match the expected
     *                             response code
     * @throws IOException         if there is an error at the I/O level with getting
     *                             the GET enabled
     * @throws UsageException      if the response from the server is not a valid
     *                             JSON String
     * @throws UnauthorizedException
     */
    public static Object jsonGet(String url, int expectedResponseCode,
                                 JSONObject parameters, HashMap<String, String> headers)
            throws IOException, WSException, UnauthorizedException, UsageException {
        String response = rawGet(url, expectedResponseCode, parameters,
                headers);

        // Tries a JSON array first and falls back to an object. A body of [1,2] returns a
        // JSONArray, while {"a":1} fails the array parse and returns a JSONObject. Anything else,
        // including an empty body, ends in UsageException.
        JSONArray obj = null;
        try {
            obj = new JSONArray(response);
        } catch (JSONException e) {
            try {
                JSONObject obj2 = new JSONObject(response);
                return obj2;
            } catch (JSONException e1) {
                Log.e("exceptionCaught", "exception:" + e1.getMessage());

                throw new UsageException(
                        "Response from server is not jsonFormat(are you calling the correct endpoint/api?. alternatively you can call rawGet(...)):"
                                + response);
            }
        }
        return obj;
    }

    /**
     * Sends the payload as a JSON POST through rawPost and requires the reply to be a JSON object;
     * a JSON array reply also fails here with UsageException.
     */
    public static JSONObject jsonPost(String url, int expectedResponseCode,
                                      JSONObject parameters, HashMap<String, String> headers)
            throws IOException, WSException, UsageException, UnauthorizedException {
        String response = rawPost(url, expectedResponseCode, parameters, headers);

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());

            throw new UsageException(
                    "Response from server is not jsonFormat(are you calling the correct endpoint/api?. alternatively you can call rawPost(...)):"
                            + response);
        }
        return obj;
    }

    /**
     * Sends payload as a JSON PUT through the four-argument rawPut, which takes its address from
     * parameters, then requires a JSON object reply.
     */
    public static JSONObject jsonPut(String url, String parameters,
                                     int expectedResponseCode, JSONObject payload) throws IOException, WSException, UnauthorizedException, UsageException {
        String response = rawPut(url, parameters, expectedResponseCode,
                payload);

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());

            throw new UsageException(
                    "Response from server is not jsonFormat(are you calling the correct endpoint/api?). alternatively you can call rawPut(...)):"
                            + response);
        }
        return obj;
    }

    /**
     * Always sends a DELETE without a body by passing a null payload.
     */
    public static String rawDelete(String url, String parameters,
                                   int expectedResponseCode) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawDeleteRawURL(url, parameters, expectedResponseCode, null);
    }

    /**
     * A non-null payload is serialized and sent as a JSON body on the DELETE; otherwise OkHttp's
     * body-less delete() is used.
     */
    public static String rawDeleteRawURL(String url, String parameters,
                                         int expectedResponseCode, JSONObject payload) throws IOException,
            WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder builder = OAuthRequest.createRequestBuilder();
        builder.url(url);
        Request request = null;
        if (payload != null) {
            String payloadString = payload.toString();
            RequestBody rb = RequestBody.create(MEDIA_TYPE_JSON, payloadString);
            request = builder.delete(rb).build();
        } else {
            request = builder.delete().build();
        }

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        // execute() blocks the calling thread until the reply arrives and throws IOException on
        // connection failure or timeout. On Android the main thread cannot do this, because
        // network access there raises NetworkOnMainThreadException.
        Response response = j.execute();
        int responseCode = response.code();
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again; the duration logged below therefore includes the download.
        String json = response.body().string();
        logSanitized("requestType: " + request.method() + ", URL:" + url);
        logSanitized("headers:" + request.headers().toMultimap().toString());
        logSanitized("response:" + responseCode + ", " + json);
        logSanitized("requestDuration:"
                + (System.currentTimeMillis() - now));

        // A matching status is still rejected when the body contains <Errno>-1</Errno>: expecting
        // 200 and receiving 200 with that marker gives WSException(200, body). Any rejected reply
        // with status 401 becomes UnauthorizedException; every other rejected reply becomes
        // WSException.
        if (responseCode != expectedResponseCode
                || (json != null && json.contains("<Errno>-1</Errno>"))) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    /**
     * Posts the payload as an application/x-www-form-urlencoded form built from its top-level
     * keys. With a null payload no body is set, and the request is built as a GET, the builder's
     * default.
     */
    public static String rawFormBodyPostRawUrl(String url,
                                               int expectedResponseCode, JSONObject payload,
                                               HashMap<String, String> headers) throws IOException,
            WSException, UsageException, UnauthorizedException {
        initOkHttp();

        Request.Builder builder = OAuthRequest.createRequestBuilder();
        builder.url(url);
        String payloadString = null;
        if (payload != null) {
            // Each value is read with getString; a key that getString rejects is logged and left
            // out of the form, and the request still goes ahead.
            Iterator<String> iterator1 = payload.keys();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                try {
                    bodyBuilder.add(key, payload.getString(key));
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
            RequestBody rb = bodyBuilder.build();
            // The body is encoded into a buffer only to capture its text for the payload log line.
            // The same RequestBody is still attached below, and a failure here only loses that log
            // text.
            Buffer buffer = new Buffer();
            try {
                rb.writeTo(buffer);
                payloadString = buffer.readUtf8();
                System.out.println("");

            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            builder.post(rb);
        }

        // addHeader appends, so a header name already present on the builder is sent twice rather
        // than replaced.
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("mkit-requestType: " + request.method() + ", URL:" + url);
        logSanitized("mkit-headers:"
                + request.headers().toMultimap().toString());
        if (payloadString != null) {
            logSanitized("mkit-payload:" + payloadString);
        }
        logSanitized("mkit-response:" + responseCode + ", " + json);
        logSanitized("requestDuration:"
                + (System.currentTimeMillis() - now));

        // Unlike the JSON post path, this check ignores the <Errno>-1</Errno> marker, so only the
        // status decides.
        if (responseCode != expectedResponseCode) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    /**
     * Posts the payload as multipart/form-data, one text part per top-level key. With a null
     * payload no body is set, and the request is built as a GET, the builder's default.
     */
    public static String rawFormPostRawUrl(String url,
                                           int expectedResponseCode, JSONObject payload,
                                           HashMap<String, String> headers) throws IOException,
            WSException, UsageException, UnauthorizedException {
        initOkHttp();

        Request.Builder builder = OAuthRequest.createRequestBuilder();
        builder.url(url);
        String payloadString = null;
        if (payload != null) {
            // The logged payload is the input's JSON text, not the multipart encoding, whose
            // boundary differs for each body built.
            payloadString = payload.toString();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            Iterator<String> iterator1 = payload.keys();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                try {
                    bodyBuilder
                            .addFormDataPart(key, payload.getString(key));
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
            RequestBody rb = bodyBuilder.build();
            Buffer buffer = new Buffer();
            try {
                rb.writeTo(buffer);
                buffer.readUtf8();
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            builder.post(rb);
        }

        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("requestType: " + request.method() + ", URL:" + url);
        logSanitized("headers:"
                + request.headers().toMultimap().toString());
        logSanitized("payload:" + payloadString);
        logSanitized("response:" + responseCode + ", " + json);
        logSanitized("requestDuration:"
                + (System.currentTimeMillis() - now));

        if (responseCode != expectedResponseCode) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    /**
     * Performs a GET to the specified url with the specified list of parameters
     * and expects the expectedResponseCode returned.
     *
     * @param url                  the place you are to GET to
     * @param expectedResponseCode the response code you are expecting (eg. 200 OK)
     * @param parameters           the parameters you want to associate with the request
     * @return the String response from the URL. check it yourself
     * @throws WSException         if the response code does not match the expected
     *                             response code
     * @throws IOException         if there is an error at the I/O level with getting
     *                             the GET enabled
     * @throws UsageException
     * @throws UnauthorizedException
     */
    public static String rawGet(String url, int expectedResponseCode,
                                JSONObject parameters, HashMap<String, String> headers)
            throws IOException, WSException, UnauthorizedException, UsageException {
        return rawGetRawURL(url, expectedResponseCode, parameters, headers);
    }

    /**
     * Sends a GET whose query string is built from the top-level keys of parameters; unlike the
     * other raw methods, it passes nothing to logSanitized.
     */
    public static String rawGetRawURL(String url,
                                      int expectedResponseCode, JSONObject parameters,
                                      HashMap<String, String> headers) throws IOException,
            WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder builder = OAuthRequest.createRequestBuilder();
        // Keys and values are appended as their toString text, with no escaping applied here, in
        // the order JSONObject iterates its keys. For example, a base address with {"a":1,"b":"x"}
        // becomes base?a=1&b=x. A null or empty parameters object leaves the address unchanged.
        StringBuffer msgBuffer = new StringBuffer(url);
        if (parameters != null) {
            Iterator<String> iterator1 = parameters.keys();
            boolean first = true;
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                if (first) {
                    first = false;
                    msgBuffer.append("?");
                } else {
                    msgBuffer.append("&");
                }
                msgBuffer.append(key + "=");
                try {
                    msgBuffer.append(parameters.get(key).toString());
                } catch (JSONException e) {
                }
            }
        }
        builder.url(msgBuffer.toString());
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();

        if (responseCode != expectedResponseCode
                || (json != null && json.contains("<Errno>-1</Errno>"))) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    public static String rawPatch(String url, int expectedResponseCode,
                                  JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPatchRawUrl(url, expectedResponseCode, payload);
    }

    /**
     * Serializes payload to JSON text, or passes null, which the next overload sends as an empty
     * JSON body.
     */
    public static String rawPatchRawUrl(String url,
                                        int expectedResponseCode, JSONObject payload) throws IOException,
            WSException, UsageException, UnauthorizedException {
        String payloadString = null;
        if (payload != null) {
            payloadString = payload.toString();
        }
        return rawPatchRawUrl(url, expectedResponseCode, payloadString,
                true);
    }

    /**
     * Sends a PATCH whose body type depends on useJSON: JSON when true, the text/x-markdown type
     * otherwise. Replies carrying <Errno>-1</Errno> are rejected even when the status matches.
     */
    public static String rawPatchRawUrl(String url,
                                        int expectedResponseCode, String payloadString, boolean useJSON)
            throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        // Starts from a plain Request.Builder rather than OAuthRequest.createRequestBuilder, so
        // the request carries nothing that builder adds; its only explicit header is USER_AGENT
        // with an empty value.
        Request.Builder builder = new Request.Builder();
        builder.addHeader("USER_AGENT", "");
        builder.url(url);
        // OkHttp requires a body for PATCH, so a null payload is sent as an empty body instead of
        // failing in builder.patch.
        if (payloadString == null) {
            payloadString = "";
        }
        if (useJSON) {
            builder.patch(RequestBody
                    .create(MEDIA_TYPE_JSON, payloadString));
        } else {
            builder.patch(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT,
                    payloadString));
        }

        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("razerAPI-requestType: " + request.method() + ", URL:" + url);
        logSanitized("razerAPI-headers:"
                + request.headers().toMultimap().toString());

        // The payload line is skipped for any URL containing /cert, so the bodies of those
        // requests are not logged.
        if (!url.contains("/cert")) {
            logSanitized("razerAPI-payload:" + payloadString);
        }
        logSanitized("razerAPI-response:" + responseCode + ", " + json);
        logSanitized("razerAPI-requestDuration:"
                + (System.currentTimeMillis() - now));

        if (responseCode != expectedResponseCode
                || (json != null && json.contains("<Errno>-1</Errno>"))) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }

        return json;
    }

    public static String rawPost(String url, int expectedResponseCode,
                                 JSONObject payload, HashMap<String, String> headers)
            throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPostRawUrl(url, expectedResponseCode, payload, headers);
    }

    public static String rawPostRawUrl(String url, int expectedResponseCode,
                                       JSONObject payload, HashMap<String, String> headers)
            throws IOException, WSException, UsageException, UnauthorizedException {
        String payloadString = null;
        if (payload != null) {
            payloadString = payload.toString();
        }
        return rawPostRawUrl(url, expectedResponseCode, payloadString, true, headers);
    }

    /**
     * Core POST path behind rawPost and the JSON overload. A null payload is sent as an empty body
     * of the chosen type, since OkHttp requires a body for POST.
     */
    public static String rawPostRawUrl(String url, int expectedResponseCode,
                                       String payloadString, boolean useJSON,
                                       HashMap<String, String> headers) throws IOException,
            WSException, UsageException, UnauthorizedException {
        initOkHttp();

        Request.Builder builder = OAuthRequest.createRequestBuilder();
        builder.url(url);
        if (payloadString == null) {
            payloadString = "";
        }
        if (useJSON) {
            builder.post(RequestBody
                    .create(MEDIA_TYPE_JSON, payloadString));
        } else {
            builder.post(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT,
                    payloadString));
        }

        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("requestType: " + request.method() + ", URL:" + url);
        logSanitized("headers:"
                + request.headers().toMultimap().toString());
        // Here the payload is logged only when the URL contains /cert. It is passed unlabelled, so
        // a JSON payload reaches the parser in logSanitized unchanged.
        if (url.contains("/cert")) {
            logSanitized(payloadString);
        }
        logSanitized("response:" + responseCode + ", " + json);
        logSanitized("requestDuration:"
                + (System.currentTimeMillis() - now));

        // This runs before the status check, so a body containing >Invalid token< raises
        // UnauthorizedException even when the status equals the expected code, for example 200
        // expected and 200 received.
        if (json != null && json.contains(">Invalid token<")) {
            throw new UnauthorizedException(json);
        }
        if (responseCode != expectedResponseCode
                || (json != null && json.contains("<Errno>-1</Errno>"))) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    /**
     * Sends payload as a JSON PUT to url through rawPutRawUrl, with an empty JSON body when
     * payload is null.
     */
    public static String rawPut(String url, int expectedResponseCode,
                                JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPutRawUrl(url, expectedResponseCode, payload);
    }

    /**
     * Sends a JSON PUT to the address given in parameters, using a builder from
     * OAuthRequest.createRequestBuilder; a null payload becomes an empty JSON body. Only the
     * status is checked, not the Errno marker.
     */
    public static String rawPutRawURL(String url,
                                      String parameters, int expectedResponseCode, JSONObject payload)
            throws UsageException, IOException, UnauthorizedException, WSException {
        initOkHttp();

        Request.Builder builder = OAuthRequest.createRequestBuilder();
        builder.url(parameters);
        String payloadString = null;
        if (payload != null) {
            payloadString = payload.toString();
            builder.put(RequestBody.create(MEDIA_TYPE_JSON, payloadString));
        } else {
            builder.put(RequestBody.create(MEDIA_TYPE_JSON, ""));
        }
        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("requestType: " + request.method() + ", URL:" + parameters);
        logSanitized("headers:"
                + request.headers().toMultimap().toString());
        logSanitized("payload:" + payloadString);
        logSanitized("response:" + responseCode + ", " + json);
        logSanitized("razerAPI-requestDuration:"
                + (System.currentTimeMillis() - now));

        if (responseCode != expectedResponseCode) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }
        return json;
    }

    /**
     * Serializes payload, or passes null, to the overload below with useJSON true.
     */
    public static String rawPutRawUrl(String url, int expectedResponseCode,
                                      JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        String payloadString = null;
        if (payload != null) {
            payloadString = payload.toString();
        }
        return rawPutRawUrl(url, expectedResponseCode, payloadString, true);
    }

    /**
     * Follows the PATCH variant: a plain builder with an empty USER_AGENT header, and an empty
     * body for a null payload because OkHttp requires one for PUT. After the status check, it also
     * rejects replies carrying the Errno marker.
     */
    public static String rawPutRawUrl(String url, int expectedResponseCode,
                                      String payloadString, boolean useJSON)
            throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("USER_AGENT", "");
        builder.url(url);
        if (payloadString == null) {
            payloadString = "";
        }
        if (useJSON) {
            builder.put(RequestBody
                    .create(MEDIA_TYPE_JSON, payloadString));
        } else {
            builder.put(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT,
                    payloadString));
        }

        Request request = builder.build();

        long now = System.currentTimeMillis();

        Call j = null;
        j = httpClient.newCall(request);
        Response response = j.execute();
        int responseCode = response.code();
        String json = response.body().string();
        logSanitized("razerAPI-requestType: " + request.method() + ", URL:" + url);
        logSanitized("razerAPI-headers:"
                + request.headers().toMultimap().toString());

        if (!url.contains("/cert")) {
            logSanitized("razerAPI-payload:" + payloadString);
        }
        logSanitized("razerAPI-response:" + responseCode + ", " + json);
        logSanitized("razerAPI-requestDuration:"
                + (System.currentTimeMillis() - now));

        if (responseCode != expectedResponseCode
                || (json != null && json.contains("<Errno>-1</Errno>"))) {
            if (responseCode == 401)
                throw new UnauthorizedException(json);
            throw new WSException(responseCode, json);
        }

        return json;
    }

    /**
     * Four-argument form used by jsonPut; it forwards to rawPutRawURL, which sends to the address
     * held in parameters.
     */
    public static String rawPut(String url, String parameters,
                                int expectedResponseCode, JSONObject payload) throws IOException, WSException, UnauthorizedException, UsageException {
        return rawPutRawURL(url, parameters, expectedResponseCode, payload);
    }

}
