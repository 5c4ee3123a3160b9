/*
 * Defines what the provider and its clients must agree on: the authority, the two content URIs,
 * and the column layouts of the three kinds of one-row cursor that query returns. The first column
 * is always response_type, and its value tells a client which layout the row uses.
 */
package com.tallavik.android.ui.content_provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content Provider Information
 **/
public class RazerInfo {
    /**
     * The provider's UriMatcher uses this as its authority, so only URIs built from it match.
     */
    public static final String PROVIDER_NAME = "com.razer.RazerContentProvider";
    static final Uri hasAppUri = Uri.parse("content://" + PROVIDER_NAME + "/hasApp");
    static final Uri tokensUri = Uri.parse("content://" + PROVIDER_NAME + "/tokens");

    /**
     * The order of names in each array must match the order in which query passes values to
     * addRow.
     */
    public static String[]
            CAN_BE_CONSUMED_COLUMNS = {
            Entry.COLUMN_RESPONSE_TYPE,
            Entry.COLUMN_APP_NAME,
            Entry.COLUMN_MKIT_VERSION
    },
            ERROR_COLUMNS = {
                    Entry.COLUMN_RESPONSE_TYPE,
                    Entry.COLUMN_MKIT_ERROR
            },
            TOKEN_COLUMNS = {
                    Entry.COLUMN_RESPONSE_TYPE,
                    Entry.COLUMN_ACCESS_TOKEN,
                    Entry.COLUMN_REFRESH_TOKEN,
                    Entry.COLUMN_EXPIRY_TIME,
                    Entry.COLUMN_SCOPES
            };

    /**
     * The column names and the response_type values that select a layout. BaseColumns only adds
     * the _ID and _COUNT names, which none of these layouts use.
     */
    public class Entry implements BaseColumns {
        public static final String COLUMN_RESPONSE_TYPE = "response_type";
        public static final String COLUMN_MKIT_ERROR = "error";
        public static final String COLUMN_APP_NAME = "app_name";
        public static final String COLUMN_MKIT_VERSION = "mkit_version";
        public static final String COLUMN_ACCESS_TOKEN = "access_token";
        public static final String COLUMN_REFRESH_TOKEN = "refresh_token";
        public static final String COLUMN_EXPIRY_TIME = "expiry_time";
        public static final String COLUMN_SCOPES = "scopes_approved";
        public static final String RESPONSE_TYPE_APP_INFO = "RESPONSE_TYPE_APP_INFO";
        public static final String RESPONSE_TYPE_ERROR = "RESPONSE_TYPE_ERROR";
        public static final String RESPONSE_TYPE_TOKEN = "RESPONSE_TYPE_TOKEN";
    }
}
