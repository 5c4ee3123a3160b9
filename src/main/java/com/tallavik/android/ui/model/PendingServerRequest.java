/*
 * Describes an HTTP request to be sent later: URL, body, request type, headers and a flag for
 * adding a bearer access-token header. Instances are created only through the nested Builder,
 * which is filled either by setters or from a JSON object. Its build() checks that a URL and a
 * request type were supplied. Because every setter on the built object is private, callers can
 * only read it.
 */
package com.tallavik.android.ui.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingServerRequest {
    public static final String KEY_HEADERS = "headers";
    private String url;
    private String body;
    /**
     * -1 marks an unset type; build() rejects it but accepts any other integer, not only the two
     * constants below.
     */
    private int requestType = -1;
    public static final int REQUEST_TYPE_POST = 0;
    public static final int REQUEST_TYPE_GET = 1;
    private HashMap<String, String> headers;
    private boolean injectBearerAccessTokenHeader = false;

    private void setBody(String body) {
        this.body = body;
    }

    private void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    private void setInjectBearerAccessTokenHeader(boolean injectBearerAccessTokenHeader) {
        this.injectBearerAccessTokenHeader = injectBearerAccessTokenHeader;
    }

    private void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    private void setUrl(String url) {
        this.url = url;
    }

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
        return injectBearerAccessTokenHeader;
    }

    public String toJsonString()
    {
        JSONObject returnObj = new JSONObject();

        return returnObj.toString();

    }

    public static class Builder
    {
        private String url;
        private String body;
        private int requestType = -1;
        private HashMap<String, String> headers;
        private boolean injectAccessTokenHeader = false;

        public Builder() {
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Stores the caller's map reference itself, so later changes to that map show up in the
         * built request.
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

        /**
         * Throws RuntimeException when url is null or requestType is still -1; body and headers
         * may stay null, so a GET with no body builds fine.
         */
        public PendingServerRequest build()
        {
            PendingServerRequest pendingServerRequest = new PendingServerRequest();

            if(url != null)
                pendingServerRequest.setUrl(url);
            else
                throw new RuntimeException("url cant be null");

            pendingServerRequest.setBody(body);
            if(requestType != -1)
            {
                pendingServerRequest.setRequestType(requestType);
            }
            else
            {
                throw new RuntimeException("invalid request Type");
            }


            pendingServerRequest.setHeaders(headers);
            pendingServerRequest.setInjectBearerAccessTokenHeader(injectAccessTokenHeader);
            return pendingServerRequest;
        }

        /**
         * Each key is read separately, and a missing or mistyped one is only logged, leaving that
         * field at its default; a JSON without "url" or "request_type" therefore fails later in
         * build().
         */
        public Builder(JSONObject requestObject)
        {
            try {
                body = requestObject.getString("body");
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            try {
                url = requestObject.getString("url");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            try {
                requestType = requestObject.getInt("request_type");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            try {
                // An absent "inject_access_token" keeps the default false.
                injectAccessTokenHeader = requestObject.getBoolean("inject_access_token");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            // Headers may be a JSON object of name-value pairs or an array of such objects; with
            // an array a later duplicate name overwrites an earlier one, e.g.
            // [{"A":"1"},{"A":"2"}] gives A=2.
            if (requestObject.has(KEY_HEADERS)) {
                headers = new HashMap<>();
                try {
                    // Any other JSON type under "headers" leaves an empty map rather than null.
                    if (requestObject.get(KEY_HEADERS).getClass().equals(JSONObject.class)) {
                        JSONObject headerset = requestObject.getJSONObject("headers");
                        Iterator<String> iters = headerset.keys();
                        while (iters.hasNext()) {
                            String key = iters.next();
                            headers.put(key, headerset.getString(key));
                        }
                    } else if (requestObject.get("headers").getClass().equals(JSONArray.class)) {
                        JSONArray headerset =   requestObject.getJSONArray("headers");
                        for(int i=0;i<headerset.length();i++) {
                            JSONObject headerObject = headerset.getJSONObject(i);
                            Iterator<String> iters = headerObject.keys();
                                while (iters.hasNext()) {
                                    String key = iters.next();
                                    headers.put(key, headerObject.getString(key));
                                }
                        }
                    }
                } catch (JSONException e) {
                    // A failure midway keeps the headers already copied into the map.
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
        }
    }
}
