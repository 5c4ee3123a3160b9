/*
 * Describes one outgoing server request: URL, body, method code, headers and a bearer-token flag.
 * Every setter on the outer class is private, so a request is built only through the nested
 * Builder. The Builder is filled either by its setters or from a JSON object with the keys "body",
 * "url", "request_type", "inject_access_token" and "headers". build() then copies its fields into
 * a new request after checking the URL and method, and callers read the result through the public
 * getters.
 */
package com.tallavik.android.auth.model;

import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingServerRequest {
    /**
     * -1 marks an unset method, which build() rejects; 0 and 1 match the POST and GET constants.
     */
    private int requestType = -1;
    private String url;
    private String body;
    public static final int REQUEST_TYPE_POST = 0;
    public static final int REQUEST_TYPE_GET = 1;
    public static final String KEY_HEADERS = "headers";
    /**
     * This is the same map object the Builder held, since build() makes no copy, and getHeaders
     * returns it as is, so a change through either reference shows in the request.
     */
    private HashMap<String, String> headers;
    private boolean injectAccessTokenHeader = false;

    public String getBody() {
        return body;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInjectBearerAccessTokenHeader() {
        return injectAccessTokenHeader;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    private void setInjectAccessTokenHeader(boolean injectAccessTokenHeader) {
        this.injectAccessTokenHeader = injectAccessTokenHeader;
    }

    private void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public String toJsonString() {
        return new JSONObject().toString();
    }

    public static class Builder {
        private int requestType = -1;
        private String url;
        private String body;
        private HashMap<String, String> headers;
        private boolean injectAccessTokenHeader = false;

        public Builder() {
        }

        /**
         * Each key is read in its own try block, so a missing or mistyped key is logged and leaves
         * that field at its default while the rest still load; a JSON without "url" or
         * "request_type" therefore fails later, in build().
         */
        public Builder(JSONObject jsonRequest) {
            try {
                this.body = jsonRequest.getString("body");
            } catch (Exception e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.url = jsonRequest.getString("url");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.requestType = jsonRequest.getInt("request_type");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.injectAccessTokenHeader = jsonRequest.getBoolean("inject_access_token");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            // Without a "headers" key the map stays null; with one, the map is created before
            // parsing, so a value of another type, such as a plain string, leaves an empty but
            // non-null map.
            if (jsonRequest.has("headers")) {
                headers = new HashMap<>();
                try {
                    if (jsonRequest.get("headers").getClass().equals(JSONObject.class)) {
                        JSONObject headers = jsonRequest.getJSONObject("headers");
                        for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                            String key = it.next();
                            this.headers.put(key, headers.getString(key));
                        }
                    } else if (jsonRequest.get("headers").getClass().equals(JSONArray.class)) {
                        JSONArray headers = jsonRequest.getJSONArray("headers");
                        for (int i = 0; i < headers.length(); i++) {
                            JSONObject header = headers.getJSONObject(i);
                            for (Iterator<String> it = header.keys(); it.hasNext(); ) {
                                String key = it.next();
                                this.headers.put(key, header.getString(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("PendingServerRequest", Log.getStackTraceString(e));
                }

            }
        }

        public PendingServerRequest build() {
            PendingServerRequest request = new PendingServerRequest();
            // Only the URL and method are required; body and headers may stay null.
            if (url == null) {
                throw new CustomRuntimeException("url cant be null");
            }
            if (requestType == -1) {
                throw new CustomRuntimeException("invalid request Type");
            }
            request.setUrl(url);
            request.setBody(body);
            request.setRequestType(requestType);
            request.setHeaders(headers);
            request.setInjectAccessTokenHeader(injectAccessTokenHeader);
            return request;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Stored by reference, so the built request shares this map with the caller.
         */
        public Builder setHeaders(HashMap headers) {
            this.headers = headers;
            return this;
        }

        public Builder setInjectAccessTokenHeader(boolean injectAccessTokenHeader) {
            this.injectAccessTokenHeader = injectAccessTokenHeader;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
