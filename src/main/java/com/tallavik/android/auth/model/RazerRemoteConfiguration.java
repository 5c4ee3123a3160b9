package com.tallavik.android.auth.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>fetching config</b> </p>
 * <p>use the <a href="#asyncFetch-com.tallavik.android.auth.model.RazerRemoteConfiguration.OnResultListener-">RazerRemoteConfiguration.asyncFetch()</a>method
 * to fetch the remotely stored flags</p>
 * <pre>
 *     new RazerRemoteConfiguration(getApplicationContext()).asyncFetch(new RazerRemoteConfiguration.OnResultListener() {
 *             {@literal
 *             @}Override
 *             public void onResult(@NonNull RazerRemoteConfiguration.Result result) {
 *                Object value = result.getResultMap().get(RazerRemoteConfiguration.KEY_TFA);
 *             }
 *      });
 * </pre>
 * <p><b>setting override values</b></p>
 * <p>Use the <a href="#overrideSettings-java.lang.String-java.lang.Object-">RazerRemoteConfiguration.overrideSettings()</a>method to alter various feature flags at run time</p>
 * <p></p>
 * <p><b>setting default values</b></p>
 * <p>Use the <a href="#setDefaultValue-java.lang.String-java.lang.Object-">RazerRemoteConfiguration.setDefaultValue()</a>method to alter various feature flags to default values
 * if any network error occurs</p>
 */

public class RazerRemoteConfiguration {
    private Context context;

    public RazerRemoteConfiguration(Context context) {
        // Keeps the application context, so a passed Activity is not held by this object or by its
        // background task.
        this.context = context.getApplicationContext();
    }

    /**
     * These maps are static, so values set here reach every instance and every Result built later
     * in the process; they are not synchronized.
     */
    private static final HashMap<String, Object> defaultValues = new HashMap<>();
    private static final HashMap<String, Object> overrideValues = new HashMap<>();

    /**
     * Key for server side implementation opt in flag
     */
    public static final String KEY_SSI = "ssi";
    /**
     * Key for tfa opt in flag
     */
    public static final String KEY_TFA = "tfa";

    /**
     * Key for whether the a UI can use dark theme
     */
    public static final String KEY_DARK_THEME = "dark_theme";

    private Result fetchRemoteConfig() {
        return ModelCache.getInstance(context).getAuthenticationModel().getRemoteConfig();
    }

    /**
     * <p>Asynchronously gets the flags remotely stored on the server</p>
     *
     * @param listener callback where the result occurs
     */

    public void asyncFetch(OnResultListener listener) {
        // THREAD_POOL_EXECUTOR runs this beside other AsyncTasks instead of queuing on the serial
        // default; onPostExecute, and so the listener, runs on the main thread.
        new AsyncTask<String, String, Result>() {
            @Override
            protected Result doInBackground(String... strings) {
                return fetchRemoteConfig();
            }

            @Override
            protected void onPostExecute(Result s) {
                super.onPostExecute(s);
                if (listener != null) {
                    listener.onResult(s);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * <p>This method can be used instead of the asyncFetch() but not from inside of the main thread</p>
     *
     * @return the fetched result
     */

    public Result synchronizedFetch() {

        // The fetch blocks the calling thread, so the main thread is refused here; asyncFetch is
        // the path for it.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("Dont call this on the main thread. come on..... use the other method");
        }

        return fetchRemoteConfig();
    }

    /**
     * <p>Alters the local cache item with the key specified with the data required </p>
     *
     * @param key  The feature to be overridden
     * @param data the feature to be overwritten
     */
    public static void overrideSettings(String key, Object data) {
        // A null key or null data is ignored, and a repeated key replaces the earlier override.
        // Only Results built after this call see the change.
        if (data == null || key == null) {
            return;
        }
        overrideValues.put(key, data);
        if (KEY_SSI.equals(key)) {

        } else if (KEY_TFA.equals(key)) {

        } else if (KEY_DARK_THEME.equals(key)) {

        }
    }

    /**
     * <p>Changes the local cache item, that will be used in the event of a network error</p>
     *
     * @param key  The feature to be overridden
     * @param data the feature to be overwritten
     */
    public static void setDefaultValue(String key, Object data) {
        // Only null data is ignored; a null key is stored, since HashMap accepts it.
        if (data == null) {
            return;
        }
        defaultValues.put(key, data);
        if (KEY_SSI.equals(key)) {

        } else if (KEY_TFA.equals(key)) {

        } else if (KEY_DARK_THEME.equals(key)) {

        }
    }

    /**
     * <p>Listener for the asyncFetch()</p>
     */

    public interface OnResultListener {
        void onResult(Result result);
    }

    /**
     * Values are copied into this map when the Result is built, so later default or override
     * changes do not alter it.
     */
    public static class Result {
        private HashMap<String, Object> values;
        public Exception mException;

        /**
         * Precedence from lowest to highest is defaults, then server JSON, then overrides.
         * Example: default tfa=false, server "Enabled" and no override give tfa=true.
         */
        Result(String resultString) {
            values = new HashMap<>();

            for (String s : defaultValues.keySet()) {
                values.put(s, defaultValues.get(s));
            }

            // A null string returns here with only the defaults; overrides are not applied on this
            // path.
            if (resultString == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(resultString);

                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    if (value == null)
                        continue;
                    // Strings are lowercased first. "enabled" and "disabled" become booleans, and
                    // other strings are kept lowercased, e.g. "Dark" becomes "dark".
                    if (value instanceof String) {
                        String value2 = ((String) value).toLowerCase();
                        if (value2.equals("enabled")) {
                            values.put(key, true);
                        } else if (value2.equals("disabled")) {
                            values.put(key, false);
                        } else {
                            values.put(key, value2);
                        }
                    } else {
                        values.put(key, value);
                    }
                }
            } catch (JSONException e) {
                // Unparsable JSON adds no server values, but defaults and overrides still apply.
                Log.e("RazerRemoteConfiguration", Log.getStackTraceString(e));
            }
            for (String key : overrideValues.keySet()) {
                values.put(key, overrideValues.get(key));
            }
        }

        /**
         * Returns the internal map itself, so a caller's edits change this Result.
         */
        public HashMap getResultMap() {
            return values;
        }
    }
}
