/*
 * Shows one web page in a WebViewFragment. The title and URL arrive as intent extras, usually
 * written by the static startActivity helper. onCreate sets the title when it is not blank and
 * passes the title and URL to the fragment declared in the layout. When openLinksToExternal is
 * set, shouldOverrideUrlLoading sends every navigation to an external viewer instead of loading it
 * in place. The page start, finish and error callbacks only log.
 */
package com.tallavik.android.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.fragment.WebViewFragment;
import com.tallavik.android.ui.presenter.Presenter;

public class WebViewActivity extends BaseActivity implements WebViewFragment.UrlLoadingListener,
        WebViewFragment.PageLoadStartedListener,
        WebViewFragment.PageLoadFinishedListener,
        WebViewFragment.PageLoadErroredListener {


    private static String TAG4 = WebViewActivity.class.getSimpleName();

    private WebViewFragment webViewFragment;
    private String pageTitle;
    private boolean openLinksToExternal;

    private String pageUrl;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as an
     * application context.
     */
    public static void startActivity(Context context, String pageTitle, String url, boolean openLinksToExternal) {
        Log.d(TAG4, "startActivity. url:" + url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_TITLE", pageTitle);
        intent.putExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL", url);
        intent.putExtra("openLinksToExternal", openLinksToExternal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoginRequired(false);
        setContentView(R.layout.cux_activity_web_view);

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_TITLE");
        openLinksToExternal = intent.getBooleanExtra("openLinksToExternal", false);

        // A null or whitespace-only title leaves the activity's default title in place.
        if(pageTitle != null && pageTitle.trim().length() > 0) {
            setTitle(pageTitle);
        }

        // pageUrl is null on each new instance, so the URL extra is read here every time.
        if (pageUrl == null || pageUrl.isEmpty()) {
            pageUrl = getIntent().getStringExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL");
            Log.d(TAG4, "url from extra:" + pageUrl);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The fragment is declared in the layout under this id; if it is not found, no page is
        // loaded.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.mvpWebViewFragment);
        if (webViewFragment != null) {
            webViewFragment.setTitle(pageTitle);
            webViewFragment.loadUrl(pageUrl);
        }
    }

    public void loadUrl(String url) {
        Log.i(TAG4, "loadUrl - " + url);
    }

    @Override
    protected void onLoggedOut() {
        startActivity(IntentFactory.createStartIntent(this));
        finish();
    }

    /**
     * Returns true when the link was handed to an external ACTION_VIEW activity, which stops the
     * WebView from loading it, and false to let the WebView load it itself. If no app can open the
     * link, the failure is only logged and true is still returned, so the link goes nowhere.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(openLinksToExternal) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG4, "no activity to open url:" + url, e);
            }
        }
        return openLinksToExternal;
    }

    @Override
    public void onPageErrored(WebView webView, int httpCode, String error, String url) {
        Log.i(TAG4, "onPageErrored - " + url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.i(TAG4, "onPageFinished - " + url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.i(TAG4, "onPageStarted - " + url);
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        // An empty array, because this screen drives no presenters.
        return new OOBEPresenter[0];
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's home arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
