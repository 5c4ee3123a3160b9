/*
 * Shows a web page below a title bar in a platform Fragment. newInstance puts the title and URL in
 * the argument bundle, and onCreate copies them into fields. onCreateView inflates the layout and
 * binds the views, then onActivityCreated clears cache, history and cookies, installs a
 * WebViewClient and loads the URL. onActivityCreated relies on both earlier steps having run. The
 * back button passes the tap on to the host activity's back handling.
 */
package com.tallavik.patricia.presentations.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavik.patricia.R;

public class WebViewFragment extends Fragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    static String EXTRA_TITLE = "TITLE";
    static String EXTRA_URL = "URL";

    String title;
    String url;

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tvTitle.setText(title);
        //clear cookies and cache
        webView.clearCache(true);
        webView.clearHistory();
        // CookieManager is process-wide, so this removes cookies for every WebView in the app, not
        // only this one.
        CookieManager.getInstance().removeAllCookie();
        // Each callback returns early when the fragment has no activity, so views are not touched
        // after detachment.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() == null) {
                    return false;
                }

                // Loads each link inside this same WebView rather than passing it to another app,
                // and returns true to mark it handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (getActivity() == null) {
                    return;
                }
                // The progress bar stays visible from page start until the page finishes or an
                // error is reported.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
    }

    /**
     * Wired to btnBack by the binding class. getActivity() must be non-null at the time of the
     * tap.
     */
    @OnClick(R.id.btnBack)
    public void onBackPress() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field stays null when the arguments or its key are absent.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_TITLE)) {
                title = getArguments().getString(EXTRA_TITLE);
            }

            if (getArguments().containsKey(EXTRA_URL)) {
                url = getArguments().getString(EXTRA_URL);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
