/*
 * Hosts a WebView that loads razeridUrl once authentication cookies are in place, and routes the
 * page's file uploads through a square image cropper. On resume, subclasses that return true from
 * requiresRazerIdWebCookieInjection get injectNewCookies posted one second later. If cookies were
 * injected within 40 minutes, recorded in a static timestamp shared by every instance, the page
 * loads directly; otherwise an async injection loads it on success. An upload request stores the
 * WebView callback, asks for storage permission if needed, opens the cropper, and hands the
 * cropped URI back through onActivityResult. The fromFileChooser flag stops the resume after the
 * cropper from injecting again.
 */
package com.tallavik.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;

import java.util.Locale;

public abstract class ProfileBase extends BaseActivity {

    /**
     * Must be assigned by the subclass before the delayed injection runs.
     */
    protected WebView webView;
    /**
     * Kept so a running injection can be cancelled when the activity finishes.
     */
    private AsyncTask cookieTask;

    protected String razeridUrl;

    /**
     * Request code that onRequestPermissionsResult matches to continue to the cropper.
     */
    protected static int SDCARD_PERMISSION = 33;

    /**
     * Pending upload callback; every path that answers it also clears it, so it is answered once.
     */
    protected ValueCallback<Uri[]> uploadMessage;

    protected boolean fromFileChooser = false;
    /**
     * Static and zero at first, so the first injection in a process always takes the async path.
     */
    private static long lastCookieInjectionTime;
    boolean initialized = true;
    /**
     * Bound to the main looper, so the delayed injection touches the WebView on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable cookieInjectionRunnable = new Runnable() {
        @Override
        public void run() {
            injectNewCookies();
        }
    };

    protected void injectNewCookies() {
        try{
            webView.setWebChromeClient(new WebChromeClient() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // supported becomes true whenever getAcceptTypes returns at least one entry;
                    // with none, false is returned and no picker is shown.
                    boolean supported = false;
                    String[] types = fileChooserParams.getAcceptTypes();
                    for (String t : types) {
                        supported = true;
                    }
                    if (supported) {
                        // Stored before the picker opens, so the result arriving in a later
                        // callback can reach the page.
                        uploadMessage = filePathCallback;
                        showPicker();
                        return true;
                    }
                    return false;
                }
            });
            // Cookies were injected within the last 40 minutes: load the page directly.
            if (System.currentTimeMillis() - lastCookieInjectionTime < 40 * 60 * 1000) {
                // A plain WebViewClient keeps navigation inside this WebView.
                webView.setWebViewClient(new WebViewClient());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setAllowContentAccess(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setJavaScriptEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (webView.getWebChromeClient() == null) {
                        webView.setWebChromeClient(new WebChromeClient());
                    }
                }

                webView.loadUrl(razeridUrl);
                return;
            }
            // The timestamp is updated only on success, so after a failure the next resume tries
            // the injection again.
            cookieTask = CertAuthenticationModel.getInstance()
                    .injectCookiesToWebview(webView, new SynapseAuthenticationModel.CompleteListener() {
                        @Override
                        public void onComplete(String token) {
                            Log.e("cookie", "success");
                            webView.loadUrl(razeridUrl);
                            lastCookieInjectionTime = System.currentTimeMillis();
                        }

                        @Override
                        public void failed(Exception e) {
                            Log.e("cookie", "failed");
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets the flag first so the onResume that follows this result skips re-injection.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            fromFileChooser = true;
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (uploadMessage != null) {
                // A cancelled crop sends null, which tells the WebView the chooser closed without
                // a file.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = result.getUriContent();
                    uploadMessage.onReceiveValue(new Uri[]{uri});
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
    }

    /**
     * Static, so recreate runs once per process; without it, each recreated onCreate would apply
     * the locale and recreate again.
     */
    public static boolean hasBeenRestarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before super.onCreate so that resources loaded afterwards
        // use it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String langTag = sharedPreferences.getString("pref_language", "");
        if (!TextUtils.isEmpty(langTag)) {
            Locale newLocale = Locale.forLanguageTag(langTag);
            Locale.setDefault(newLocale);

            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            Configuration configuration = resources.getConfiguration();
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, displayMetrics);
            onConfigurationChanged(configuration);
            if (!hasBeenRestarted) {
                hasBeenRestarted = true;
                recreate();
            }
        }

        super.onCreate(savedInstanceState);

        // A configuration flag picks the test or the production account URL.
        if(ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER"))
            razeridUrl = "https://account-dev.example";
        else
            razeridUrl = "https://account.example";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels with interruption; a finished or pending task is left alone.
        if (cookieTask != null && cookieTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            cookieTask.cancel(true);
            cookieTask = null;
        }
        handler.removeCallbacks(cookieInjectionRunnable);
    }

    @Override
    protected void onLoggedOut() {
        finish();
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only when finishing, so a pause to show the cropper leaves the injection
        // running.
        if (isFinishing()) {
            if (cookieTask != null && cookieTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                cookieTask.cancel(true);
                cookieTask = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDCARD_PERMISSION) {
            // If permission is denied, sending null lets the page's upload request end instead of
            // staying open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCropper();
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
           // After the cropper returns, this resume only clears the flag, so the page keeps its
           // state.
           if(!fromFileChooser){
                if(requiresRazerIdWebCookieInjection()){
                    // Delayed by 1000 ms; onDestroy removes the pending runnable.
                    handler.postDelayed(cookieInjectionRunnable, 1000);
                }
           } else {
               fromFileChooser = false;
           }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (cookieTask != null && cookieTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                cookieTask.cancel(true);
                cookieTask = null;
            }
        }
    }

    protected void openRazerId() {
        Intent i = new Intent(ProfileBase.this, WebLogin.class);
        startActivity(i);
    }

    protected void showCropper() {
        // Starts the cropper with no source URI, locked to a 1:1 aspect ratio with guidelines
        // shown; the result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    protected void showPicker(){
        // Without read-storage permission, it is requested and the cropper opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SDCARD_PERMISSION);
        } else {
            showCropper();
        }
    }

    public abstract boolean requiresProfilePubsub();

    /**
     * Returning true schedules injectNewCookies on each resume that does not follow a crop result.
     */
    public abstract boolean requiresRazerIdWebCookieInjection();
}
