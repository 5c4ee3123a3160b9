package com.tallavik.android.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tallavik.android.core.Utility;
import com.tallavik.android.ui.R;

/**
 * A fragment that shows a WebView. Set the start URL with setStartUrl(String) before the view is created.
 */
public class WebViewFragment extends Fragment {
    private static final String logTag = WebViewFragment.class.getSimpleName();

    /**
     * Optional activity callbacks. They are picked up in onAttach only when the host activity
     * implements them.
     */
    public interface UrlLoadingListener {
        /**
         * Give a {@link android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)} optional override method to listen for
         * invoked url handling.
         *
         * If this method is not overridden, by default the webView would attempt to load the url.
         * @param view The WebView that is initiating the callback.
         * @param url The url to be loaded.
         * @return Whether the callee has handled the callback. If this returns false, it would signal
         * the {@link WebViewFragment} to handle the invoked url, or else if it returned true the activity
         * has already finished handling it and the fragment should not handle it.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface PageLoadStartedListener {
        /**
         * Give a {@link android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)} optional override method to listen for
         * the started event.
         * @param view The WebView that is initiating the callback.
         * @param url The url to be loaded.
         * @param favicon The favicon for this page if it already exists in the database.
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    public interface PageLoadFinishedListener {
        /**
         * Give a {@link android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)} optional override method to listen for
         * the finished event.
         * @param view The WebView that is initiating the callback.
         * @param url The url to be loaded.
         */
        void onPageFinished(WebView view, String url);
    }

    public interface PageLoadErroredListener {
        /**
         * Give a {@link android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)}
         * optional override method to listen for the error event.
         * @param view The WebView that is initiating the callback.
         * @param errorCode The error code corresponding to an ERROR_*
         * @param description A String describing the error.
         * @param failingUrl The url that failed to load.
         */
        void onPageErrored(WebView view, int errorCode, String description, String failingUrl);
    }

    private UrlLoadingListener urlLoadingListener;
    private PageLoadStartedListener pageLoadStartedListener;
    private PageLoadFinishedListener pageLoadFinishedListener;
    private PageLoadErroredListener pageLoadErroredListener;

    private ProgressBar v4progressBar;
    private WebView webView;
    private String startUrl;
    private String title;

    /**
     * pageFinished and lastLoadTime together gate when link clicks are offered to
     * urlLoadingListener in shouldOverrideUrlLoading.
     */
    private boolean pageFinished = false;
    private long lastLoadTime = 0;

    /**
     * Hides a visible progress bar before the toast so the spinner does not keep running when
     * nothing will load.
     */
    private void showNoNetworkToast() {
        if (v4progressBar != null) {
            if (v4progressBar.getVisibility() == View.VISIBLE) {
                v4progressBar.setVisibility(View.GONE);
            }
        }
        Toast.makeText(getActivity(), getString(R.string.cux_no_network_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Get the start URL to load in this WebViewFragment when initialized.
     * @return The start URL to load in this WebViewFragment when initialized.
     */
    public String getStartUrl() {
        return startUrl;
    }

    /**
     * Get the title of the page. Title must have been set before the page was loaded using {@link #setTitle(java.lang.String)}
     * for it to be available.
     * @return The title of this WebViewFragment.
     */
    public String getTitle() {
        return title;
    }

    /**
     * This method allows the developer to load a given url in the current WebViewFragment.
     * @param url The given url to load.
     */
    public void loadUrl(String url) {
        Log.d(logTag, "loadUrl:" + url);
        // With no connection the URL is dropped, not queued, and lastLoadTime keeps its old value.
        if (Utility.isConnected(getActivity())) {
            webView.loadUrl(url);
            // Timestamp of this explicit load. For the next 2000 ms, navigations bypass
            // urlLoadingListener and load directly.
            lastLoadTime = System.currentTimeMillis();
        } else {
            showNoNetworkToast();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each listener is reset to null when the new activity does not implement it, so no
        // callback survives from a previous host.
        if (activity instanceof PageLoadErroredListener) {
            pageLoadErroredListener = (PageLoadErroredListener)activity;
        } else {
            pageLoadErroredListener = null;
        }

        if (activity instanceof PageLoadFinishedListener) {
            pageLoadFinishedListener = (PageLoadFinishedListener)activity;
        } else {
            pageLoadFinishedListener = null;
        }

        if (activity instanceof PageLoadStartedListener) {
            pageLoadStartedListener = (PageLoadStartedListener)activity;
        } else {
            pageLoadStartedListener = null;
        }

        if (activity instanceof UrlLoadingListener) {
            urlLoadingListener = (UrlLoadingListener) activity;
        } else {
            urlLoadingListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cux_fragment_web_view, container, false);
        webView = (WebView) view.findViewById(R.id.webView);

        v4progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The WebViewClient and the start URL are set up only when connected at view creation.
        // Offline, the view keeps the default client and shows only the toast.
        if (Utility.isConnected(getActivity())) {

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Marks that at least one page has completed. Until then, link handling never
                    // consults urlLoadingListener.
                    pageFinished = true;

                    v4progressBar.setVisibility(View.INVISIBLE);
                    // A registered listener replaces the default handling instead of being called
                    // in addition to it.
                    if (pageLoadFinishedListener != null) {
                        pageLoadFinishedListener.onPageFinished(view, url);
                    } else {
                        super.onPageFinished(view, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    v4progressBar.setVisibility(View.VISIBLE);

                    if (pageLoadStartedListener != null) {
                        pageLoadStartedListener.onPageStarted(view, url, favicon);
                    } else {
                        super.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    v4progressBar.setVisibility(View.INVISIBLE);
                    if (pageLoadErroredListener != null) {
                        pageLoadErroredListener.onPageErrored(view, errorCode, description, failingUrl);
                    } else {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The listener is consulted only after a page has finished and at least 2000
                    // ms have passed since the last loadUrl call. Because lastLoadTime starts at
                    // 0, the time check passes at once if loadUrl was never called.
                    if (pageFinished && (System.currentTimeMillis() - lastLoadTime) >= 2000) {
                        boolean delegated = false;
                        if (urlLoadingListener != null) {
                            delegated = urlLoadingListener.shouldOverrideUrlLoading(view, url);
                        }
                        if (!delegated) {
                            view.loadUrl(url);
                        } else {
                            // The listener handled the URL itself, so the WebView must not load
                            // it.
                            return true;
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            // Set the webview to use the provided starting URL.
            if (startUrl != null && !startUrl.isEmpty()) {
                webView.loadUrl(startUrl);
            }
        } else {
            showNoNetworkToast();
        }

        return view;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    /**
     * Set the title for this fragment.
     * @param title The title for this fragment.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
