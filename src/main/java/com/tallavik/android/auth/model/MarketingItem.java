/*
 * Marketing-email consent items and the calls to the email preference service behind them.
 * getMarketingItems fetches items with the logged-in JWT and parses each JSON object into a
 * MarketingItem. The other static methods read the user's consent flag, post newsletter choices or
 * a decline, and keep a local consent flag in the CACHE_KEY_MARKETING preferences. Every call
 * picks the staging or production base URL from the KEY_BOOLEAN_USE_TEST_SERVER setting, and a
 * system property can replace the production URL. Requests send a JSON Accept header and a Bearer
 * token.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerBackedStandardsSynapseHelper;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingItem {
    public String id;
    public String title;
    public String description;
    public boolean checked;
    public int order;

    public MarketingItem() {

    }

    /**
     * Fields map from JSON keys that differ from their names: id from "name", title from
     * "description", and description from "addition_description".
     */
    public MarketingItem(JSONObject jsonObject) {
        // Each key is read in its own try, so a missing or mistyped key leaves only that field at
        // its default (null, 0 or false) while the rest are still read.
        try {
            id = jsonObject.getString("name");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem",e.getMessage());
        }
        try {
            title = jsonObject.getString("description");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem",e.getMessage());
        }
        try {
            description = jsonObject.getString("addition_description");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem",e.getMessage());
        }
        try {
            order = jsonObject.getInt("order");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem",e.getMessage());
        }
        try {
            // For example, a default_checked of 1 gives true, and 0 or a negative value gives
            // false.
            checked = jsonObject.getInt("default_checked") > 0;
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem",e.getMessage());
        }
    }

    public static List<MarketingItem> getMarketingItems(Context context) throws WSException, UsageException, UnauthorizedException, IOException, JSONException {
        String token = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
        // Uses the staging URL when the test-server flag is set, otherwise the production URL
        // unless a system property overrides it.
        String url = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://emailpreference-staging.service.example" : System.getProperty("patricia.auth.emailpref.url", "https://emailpreference.service.example");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + token);

        String lang = RazerBackedStandardsSynapseHelper.getBackendFriendlyLanguage();

        Object data;

        try {
            // The first request names the backend language and a limit of 7; on a WSException it
            // retries once on the bare app endpoint, and a failure there is thrown.
            data = ApiRequestHelper.jsonGet(url + "/api/v1/appname/lang/" + lang + "/limit/7", 200, null, headers);
        } catch (WSException ex) {
            Log.e("MarketingItem", Log.getStackTraceString(ex));
            data = ApiRequestHelper.jsonGet(url + "/api/v1/appname", 200, null, headers);
        }

        // The result stays null when the response is neither a JSON array nor an object, and a
        // single object gives a one-item list.
        List<MarketingItem> list = null;
        if (data instanceof JSONArray) {
            list = new ArrayList<>();
            JSONArray jsonMarketingItems = (JSONArray) data;
            for (int i = 0; i < jsonMarketingItems.length(); i++) {
                // getJSONObject throws if an array element is not an object, and that
                // JSONException leaves the method.
                JSONObject jsonObject = jsonMarketingItems.getJSONObject(i);
                list.add(new MarketingItem(jsonObject));
            }
        } else if (data instanceof JSONObject) {
            list = new ArrayList<>();
            JSONObject jsonObject = (JSONObject) data;
            list.add(new MarketingItem(jsonObject));
        }

        return list;

    }

    public static boolean hasBeenShownMakertingConsent(Context c, String token) throws IOException, UnauthorizedException, WSException, UsageException {
        // An empty or null token falls back to the logged-in JWT.
        if (TextUtils.isEmpty(token)) {
            token = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
        }
        String url = ConfigurationHelper.getInstance(c).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://emailpreference-staging.service.example" : System.getProperty("patricia.auth.emailpref.url", "https://emailpreference.service.example");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + token);


        // The cast expects a JSON object; any other response type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) ApiRequestHelper.jsonGet(url + "/api/v1/user/newsletter_consent/", 200, null, headers);
        try {
            // Only a true consent is cached, so a false result leaves any stored flag unchanged; a
            // missing has_consent key returns false.
            boolean hasConsent = jsonObject.getBoolean("has_consent");
            if (hasConsent) {
                c.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().putBoolean("KEY_HAS_MARKETING_CONSENT", hasConsent).commit();
            }
            return hasConsent;
        } catch (JSONException ex) {
            Log.e("MarketingItem", Log.getStackTraceString(ex));
            return false;
        }
    }

    /**
     * Returns null rather than false when nothing is stored, so callers can tell unknown apart
     * from a stored false.
     */
    public static Boolean hasBeenShownMarketingConsentCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE);
        if (!sp.contains("KEY_HAS_MARKETING_CONSENT")) {
            return null;
        }
        return sp.getBoolean("KEY_HAS_MARKETING_CONSENT", false);
    }


    public static boolean saveNewsLetterSelection(Context context, JSONObject data) throws IOException, UnauthorizedException, WSException, UsageException {
        String token = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
        String url = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://emailpreference-staging.service.example" : System.getProperty("patricia.auth.emailpref.url", "https://emailpreference.service.example");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + token);

        // Success means only that jsonPost did not throw, so the method returns true whenever it
        // returns.
        ApiRequestHelper.jsonPost(url + "/api/v1/newsletter/internal", 200, data, headers);
        return true;
    }

    public static boolean saveNewsLetterSelectionDecline(Context context) throws NotLoggedInException, InvalidRefreshTokenException, ServerErrorException, IOException, UnauthorizedException, WSException, UsageException {
        // The decline body is {"apps":[{}]}, a single empty app entry.
        JSONObject data = new JSONObject();
        try {
            JSONObject innerData = new JSONObject();
            JSONArray jsonApps = new JSONArray();
            jsonApps.put(innerData);
            data.put("apps", jsonApps);

        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
        }

        // Unlike the other calls, this one authorizes with a refreshed access token from the
        // authentication model, not the JWT.
        String token = ModelCache.getInstance(context).getAuthenticationModel().refreshAndGetAccessToken();
        String url = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://emailpreference-staging.service.example" : System.getProperty("patricia.auth.emailpref.url", "https://emailpreference.service.example");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + token);

        ApiRequestHelper.jsonPost(url + "/api/v1/newsletter/internal", 200, data, headers);
        return true;
    }

    public static void setMarketingHasBeenShown(Context context, boolean b) {
        // Writes the same key the consent readers use, so passing false can overwrite a cached
        // true.
        context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().putBoolean("KEY_HAS_MARKETING_CONSENT", b).commit();
    }
}
