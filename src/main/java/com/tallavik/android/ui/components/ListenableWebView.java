/*
 * A WebView that reports page loading and reaching the end of its content to a single
 * ScrollListener. The client installed by the three-argument constructor, which the other
 * constructors chain to, forwards page start and finish; 300 ms after a finish it marks the page
 * ready and schedules a check 150 ms later that reports the bottom at once when the content fits
 * inside the view. Overscrolling past the bottom also reports it, and the bottomed flag holds this
 * to once until an overscroll elsewhere. Link navigation goes to an external activity unless
 * redirect handling is on and the request counts as a redirect.
 */
package com.tallavik.android.ui.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ListenableWebView extends WebView {
    /**
     * Set after onReachedBottom is delivered and cleared by any overscroll that is not at the
     * bottom; while it is set, both bottom paths stay silent.
     */
    public boolean bottomed = false;
    /**
     * Reports the bottom when the view is at least as tall as the scroll range, meaning all
     * content is already visible: a height of 800 with a range of 600 reports, while 800 with 1200
     * waits for an overscroll. Exceptions from the measurements end the check quietly.
     */
    Runnable bottomCheck = new Runnable() {
        @Override
        public void run() {
            if (scrollListener == null) {
                Log.e("webview","no listener");
                return;
            }

            if (bottomed) {
                Log.e("webview","already bottomed");
                return;
            }

            try {
                int h = getHeight();
                int c = computeVerticalScrollRange();
                Log.e("webview","h" + h + ", c" + c);
                if (h >= c) {
                    notifyBottomReached();
                }
            } catch (Exception e) {
                return;
            }

        }
    };
    private ScrollListener scrollListener;
    private boolean pageReady = false;

    /**
     * Set by handleRedirect; decides whether redirect requests are loaded in this view instead of
     * being sent to an external app.
     */
    private boolean redirecting;

    private Runnable pageFinishedCheck = new Runnable() {
        @Override
        public void run() {
            pageReady = true;
            checkForShortTOS();
            if (scrollListener != null)
                scrollListener.pageLoaded();
            Log.e("webview", "onPageFinished2");
        }
    };

    public ListenableWebView(Context context) {
        this(context, null);
    }

    public ListenableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bottomed is set only when a listener received the call, so an event that arrives while no
     * listener is attached can still be reported later.
     */
    private void notifyBottomReached() {
        if (bottomed)
            return;
        if (scrollListener != null) {
            scrollListener.onReachedBottom();
            bottomed = true;
        }
    }

    public void checkForShortTOS() {
        // Removing the pending check first collapses repeated calls into one check, 150 ms after
        // the latest call.
        removeCallbacks(bottomCheck);
        postDelayed(bottomCheck, 150);
    }

    public void handleRedirect(boolean shouldHandleRedirect){
        redirecting = shouldHandleRedirect;
    }

    public ListenableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWebViewClient(new WebViewClient() {
            // Set when a redirect is reloaded here; the next onPageFinished is then dropped, so
            // the listener gets no pageFinished and no ready check is posted for it.
            private boolean skipNextFinish = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (skipNextFinish) {
                    skipNextFinish = false;
                    return;
                }

                if (scrollListener != null)
                    scrollListener.pageFinished(url);
                postDelayed(pageFinishedCheck, 300);
                Log.e("webview", "onPageFinished1");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (scrollListener != null)
                    scrollListener.pageLoadStart(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            // The external-open setting takes precedence over redirect handling. Returning true
            // stops the WebView from loading the URL itself; when no app can open it, the miss is
            // logged and the navigation is still consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (scrollListener != null){
                    if (scrollListener.openWebViewClicksToExternal()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("webview", "no activity to open url:" + request.getUrl(), e);
                        }
                        return true;
                    }
                }

                // WebResourceRequest.isRedirect exists only from API 24; on older versions every
                // request is treated as a redirect whenever redirect handling is on.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if(redirecting && request.isRedirect()){
                        skipNextFinish = true;
                        Log.e("webview", "isRedirect");

                        // Cancels a ready check still pending from the previous finish, so it does
                        // not fire for the page being replaced.
                        removeCallbacks(pageFinishedCheck);

                        view.loadUrl(request.getUrl().toString());

                        return false;
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("webview", "no activity to open url:" + request.getUrl(), e);
                        }
                        return true;
                    }
                }else{
                    if (redirecting) {
                        skipNextFinish = true;
                        Log.e("webview", "isRedirect");

                        removeCallbacks(pageFinishedCheck);

                        view.loadUrl(request.getUrl().toString());

                        return false;
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("webview", "no activity to open url:" + request.getUrl(), e);
                        }
                        return true;
                    }
                }
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY with a positive scrollY means the vertical scroll hit its lower limit; every
        // other call resets bottomed, so returning to the bottom reports again.
        if (clampedY && (scrollY > 0)) {
            notifyBottomReached();
        } else
            bottomed = false;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onReachedBottom();

        void pageLoaded();

        void pageLoadStart(String url);

        void pageFinished(String url);

        boolean handleRedirect();

        boolean openWebViewClicksToExternal();
    }

}
