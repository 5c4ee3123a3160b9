/*
 * Keeps per-user settings, addressed by namespace and key, both on the server through request
 * objects and in a SharedPreferences file named after the current user's username. Writes go
 * through putSettingInt, putSettingString and putSettingBytes. They Base64-encode the bytes, send
 * them to the server and then cache the text with a timestamp. Reads fetch the server copy and
 * compare its timestamp with the cached one: a newer local value is pushed back to the server, and
 * otherwise the server value replaces the cache. Each local entry is two preference keys,
 * namespace+key+".DATA" and namespace+key+".TIME", which saveLocalSetting and removeLocalSetting
 * write or drop together.
 */
package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tallavik.android.core.cop.DeleteSettingRequest;
import com.tallavik.android.core.cop.GetSettingRequest;
import com.tallavik.android.core.cop.PutSettingRequest;
import com.tallavik.android.core.cop.SettingListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SettingStorage {
    /**
     * Removes the cached copy first, so it is gone even if the server call then throws.
     */
    public static void deleteSetting(String namespace, String key) throws InvalidTokenException, CopException {
        removeLocalSetting(namespace, key);
        IRazerUser user = RazerAuthManager.getInstance().getCurrentUser();
        DeleteSettingRequest request = new DeleteSettingRequest(user, namespace, key);
        // Success returns at once; failures are sorted by token state first and then by error
        // code.
        if (request.Execute()) return;
        else if (!request.GetResponse().IsTokenValid()) {
            // Only a SUCCESS refresh leads to the recursive retry, which repeats the local removal
            // on keys that are already gone; any other refresh result throws
            // InvalidTokenException.
            if (SynapseSDK.GetInstance().RefreshToken() == RefreshTokenResponse.SUCCESS)
                deleteSetting(namespace, key);
            else throw new InvalidTokenException();
        } else if (request.GetResponse().GetFirstError() != CopException.CopError.GET_SETTING_FAILED
                .GetErrorCode()) {
            // A GET_SETTING_FAILED code, which getSettingValue treats as "server setting not
            // found", falls through and returns normally; every other code with a valid token is
            // raised as CopException.
            throw new CopException(request.GetResponse());
        }
    }

    private static void removeLocalSetting(String namespace, String key) {
        Context context = SynapseSDK.AppContext;
        // Keys are plain concatenations with no separator, so namespace "ui" and key "theme" give
        // "uitheme.DATA" and "uitheme.TIME".
        String dataKey = namespace.concat(key).concat(".DATA");
        String timeKey = namespace.concat(key).concat(".TIME");

        // Mode 0 is Context.MODE_PRIVATE, and the file name is the current user's username, so
        // each user has a separate cache.
        SharedPreferences preferences = context.getSharedPreferences(
                RazerAuthManager.getInstance().getCurrentUser().GetUsername(), 0);
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.remove(dataKey);
        prefsEditor.remove(timeKey);
        // commit() writes synchronously, so both keys are removed before the server delete starts.
        prefsEditor.commit();
    }

    /**
     * Returns the cached timestamp, or 0 when none is stored; any exception is logged and also
     * yields 0, which getSettingData then treats as older than any positive server time.
     */
    private static long getLocalTime(String namespace, String key) {
        try {
            Context context = SynapseSDK.AppContext;
            String timeKey = namespace.concat(key).concat(".TIME");

            SharedPreferences preferences = context.getSharedPreferences(
                    RazerAuthManager.getInstance().getCurrentUser().GetUsername(), 0);
            return preferences.getLong(timeKey, 0);
        } catch (Exception error) {
            Logger.e("Storage", "IsSameTime Failed", error);
            return 0;
        }
    }

    /**
     * Returns the stored Base64 text, not decoded bytes. A GET_SETTING_FAILED error falls back to
     * the cached value, which is null when nothing is cached; other failures throw CopException
     * with a valid token or InvalidTokenException otherwise, with no refresh attempt.
     */
    private static String getSettingValue(String namespace, String key) throws CopException, InvalidTokenException {
        GetSettingRequest request = new GetSettingRequest(RazerAuthManager.getInstance().getCurrentUser(), namespace, key);
        if (!request.Execute()) {
            if (request.GetResponse().GetFirstError() == CopException.CopError.GET_SETTING_FAILED.GetErrorCode()) {
                Logger.i("Storage", "Server setting not found");
                return getLocalSetting(namespace, key);
            } else if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else {
                throw new InvalidTokenException();
            }
        }
        // isLocalNewer compares strictly, so equal timestamps take the server branch and simply
        // rewrite the same cache entry.
        if (isLocalNewer(namespace, key, request.GetResponse().GetTimestamp())) {
            Logger.i("Storage", "Local setting is newer");
            String localSetting = getLocalSetting(namespace, key);
            // Pushing the newer local value is best effort: any failure is logged and the local
            // value is still returned, leaving the server copy older until a later successful
            // write.
            try {
                putSettingRemote(namespace, key, localSetting);
            } catch (Exception e) {
                Logger.e("Storage", "Failed to update server with new setting.", e);
            }
            return localSetting;
        } else {
            Logger.i("Storage", "Server setting is newer");
            // The server bytes become a String with the platform default charset and are cached
            // with the server's timestamp, so the next read finds equal times and takes this
            // branch again.
            String setting = new String(request.GetResponse().GetData());
            saveLocalSetting(namespace, key, setting, request.GetResponse().GetTimestamp());
            return setting;
        }
    }

    /**
     * Null from getSettingValue means neither server nor cache had the setting. Flag 0 is
     * Base64.DEFAULT, the same flag putSettingBytes encodes with.
     */
    public static byte[] getSettingBytes(String namespace, String key) throws CopException, InvalidTokenException {
        String value = getSettingValue(namespace, key);
        if (value == null) {
            return null;
        }
        byte[] settingData = Base64.decode(value, 0);
        return settingData;
    }

    /**
     * A missing setting and unparsable text both yield 0, so callers cannot tell them from a
     * stored 0; for example "42" gives 42, while "4.2" logs an error and gives 0.
     */
    public static int getSettingInt(String namespace, String key) throws CopException, InvalidTokenException {
        String setting = getSettingString(namespace, key);
        if (setting == null) {
            return 0;
        }
        int convertedSetting = 0;
        try {
            convertedSetting = Integer.parseInt(setting);
        } catch (Exception e) {
            Logger.e("Storage", "Failed to convert ".concat(setting).concat(" to an int"), e);
        }
        return convertedSetting;
    }

    /**
     * Decoded bytes become text with the platform default charset, the same charset
     * putSettingString uses through getBytes, so a round trip returns the original string.
     */
    public static String getSettingString(String namespace, String key) throws CopException, InvalidTokenException {
        byte[] settingData = getSettingBytes(namespace, key);
        if (settingData == null) {
            return null;
        }
        String setting = new String(settingData);
        return setting;
    }

    /**
     * A GET_SETTING_LIST_FAILED error is reported as an empty list rather than an exception; the
     * local cache is neither read nor updated here.
     */
    public static List<Setting> getSettingList(String namespace, String key) throws CopException, InvalidTokenException {
        SettingListRequest request = new SettingListRequest(RazerAuthManager.getInstance().getCurrentUser(), namespace, key);
        if (!request.Execute()) {
            if (request.GetResponse().GetFirstError() == CopException.CopError.GET_SETTING_LIST_FAILED.GetErrorCode()) {
                return new ArrayList<Setting>();
            } else if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else {
                throw new InvalidTokenException();
            }
        }
        return request.GetResponse().GetSettings();
    }

    /**
     * Returns the cached Base64 text, or null when the key was never saved or has been removed.
     */
    private static String getLocalSetting(String namespace, String key) {
        Context context = SynapseSDK.AppContext;
        String dataKey = namespace.concat(key).concat(".DATA");
        SharedPreferences preferences = context.getSharedPreferences(
                RazerAuthManager.getInstance().getCurrentUser().GetUsername(), 0);
        return preferences.getString(dataKey, null);
    }

    /**
     * Like getSettingValue, but it reports whether the value came from the cache or the server and
     * never throws CopException. The value is the stored Base64 text, not decoded.
     */
    public static SettingData getSettingData(String namespace, String key)
            throws InvalidTokenException {
        // retrieve setting from server
        GetSettingRequest request = new GetSettingRequest(
                RazerAuthManager.getInstance().getCurrentUser(),
                namespace, key);

        // settings were not found on server; check if there is a local setting
        // and use it
        if (!request.Execute()) {
            // Any failure with a valid token, not only GET_SETTING_FAILED, falls back to the
            // cache; null is returned when nothing is cached.
            if (request.GetResponse().IsTokenValid()) {
                Logger.i("Storage", "Server setting not found");
                String setting = getLocalSetting(namespace, key);
                if (setting != null)
                    return new SettingData(setting,
                            SettingData.SettingSource.LOCAL);
                else
                    return null;
            } else {
                throw new InvalidTokenException();
            }
        }

        long localTime = getLocalTime(namespace, key);
        long serverTime = request.GetResponse().GetTimestamp();
        Logger.i("Storage", "Local time: ".concat(String
                .valueOf(localTime)).concat("  Server time:").concat(
                String.valueOf(serverTime)));
        // A missing or unreadable local time counts as 0, so any positive server time wins the
        // comparison.
        if (localTime > serverTime) {
            Logger.i("Storage", "Local setting is newer");
            String localSetting = getLocalSetting(namespace, key);
            try {
                // Best-effort push as in getSettingValue: failures are logged and the local value
                // is returned regardless.
                putSettingRemote(namespace, key, localSetting);
            } catch (Exception e) {
                Logger.e("Storage",
                        "Failed to update server with new setting.", e);
            }
            return new SettingData(localSetting,
                    SettingData.SettingSource.LOCAL);

        } else if (localTime < serverTime) {
            Logger.i("Storage", "Server setting is newer");
            byte[] settingData = request.GetResponse().GetData();
            // A successful response without data yields null and leaves the cache untouched.
            if (settingData == null) {
                Logger.e("Storage",
                        "Failed to retrieve setting data from server");
                return null;
            }

            String setting = new String(settingData);
            saveLocalSetting(namespace, key, setting, request.GetResponse()
                    .GetTimestamp());
            return new SettingData(setting, SettingData.SettingSource.SERVER);

        } else {
            // Unlike getSettingValue, a tie keeps the cached value and writes nothing; if both
            // times are 0, nothing is cached and the returned SettingData holds null.
            Logger.i("Storage", "Settings are the same; using local setting.");
            String setting = getLocalSetting(namespace, key);
            return new SettingData(setting, SettingData.SettingSource.LOCAL);
        }
    }

    /**
     * Compares with a strict greater-than, so a tie counts as not newer. A missing key reads as 0,
     * and any exception is logged and returns false; both outcomes send the caller down the server
     * path.
     */
    private static boolean isLocalNewer(String namespace, String key, long serverTime) {
        try {
            Context context = SynapseSDK.AppContext;
            String timeKey = namespace.concat(key).concat(".TIME");

            SharedPreferences preferences = context.getSharedPreferences(
                    RazerAuthManager.getInstance().getCurrentUser().GetUsername(), 0);
            long localTime = preferences.getLong(timeKey, 0);
            Logger.i("Storage", "Local time: ".concat(String.valueOf(localTime)).concat("  Server time:").concat(String.valueOf(serverTime)));
            return localTime > serverTime;
        } catch (Exception error) {
            Logger.e("Storage", "IsLocalNewer Failed", error);
            return false;
        }
    }

    /**
     * Integers are stored as decimal text, for example 7 becomes "7", which getSettingInt parses
     * back.
     */
    public static void putSettingInt(String namespace, String key, int value) throws CopException, InvalidTokenException {
        Logger.i("Storage",
                "Setting ".concat(namespace).concat("/").concat(key).concat(" = ").concat(String.valueOf(value)));
        putSettingString(namespace, key, String.valueOf(value));
    }

    public static void putSettingString(String namespace, String key, String value) throws CopException, InvalidTokenException {
        Logger.i("Storage",
                "Setting ".concat(namespace).concat("/").concat(key).concat(" = ").concat(value));
        // getBytes uses the platform default charset, and putSettingBytes then Base64-encodes
        // those bytes.
        putSettingBytes(namespace, key, value.getBytes());
    }

    public static void putSettingBytes(String namespace, String key, byte[] data) throws CopException, InvalidTokenException {
        // Device time is only a fallback; on success the server's timestamp replaces it, so later
        // comparisons use server time.
        long timestamp = new Date().getTime();
        String value = Base64.encodeToString(data, 0);
        try {
            // Server first and cache second, so the cached time matches what the server reports.
            // An InvalidTokenException is not caught, so in that case nothing is cached either.
            timestamp = putSettingRemote(namespace, key, value);
            saveLocalSetting(namespace, key, value, timestamp);
        } catch (CopException e) {
            // Caching with device time keeps the value readable locally and, when that time
            // exceeds the server's, lets a later getSettingValue push it up; the error is still
            // rethrown to the caller.
            saveLocalSetting(namespace, key, value, timestamp);
            throw e;
        }
    }

    /**
     * Both keys are written through one editor and committed synchronously, so the data and its
     * timestamp are replaced together.
     */
    private static void saveLocalSetting(String namespace, String key, String value, long timestamp) {
        Context context = SynapseSDK.AppContext;
        String dataKey = namespace.concat(key).concat(".DATA");
        String timeKey = namespace.concat(key).concat(".TIME");
        SharedPreferences preferences = context.getSharedPreferences(
                RazerAuthManager.getInstance().getCurrentUser().GetUsername(), 0);
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(dataKey, value);
        prefsEditor.putLong(timeKey, timestamp);
        prefsEditor.commit();
    }

    /**
     * Returns the server-side timestamp from the response's request status. On failure it throws
     * CopException when the token is valid and InvalidTokenException otherwise, with no retry.
     */
    private static long putSettingRemote(String namespace, String key, String value) throws CopException, InvalidTokenException {
        PutSettingRequest request = new PutSettingRequest(RazerAuthManager.getInstance().getCurrentUser(), namespace, key, value);
        if (!request.Execute()) {

            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());

            else throw new InvalidTokenException();
        }
        return request.GetResponse().GetRequestStatus().Timestamp;
    }

}
