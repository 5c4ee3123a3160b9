/*
 * Shows a terms page in a ListenableWebView, either as inline HTML or as a URL passed in through
 * fragment arguments by the two factory methods. The fragment registers itself as the view's
 * scroll listener and relays bottom-reached and page-loaded events to the hosting activity when
 * that activity also implements ScrollListener. The url and data fields are filled in
 * onCreateView, from the arguments and then from any saved state. onViewCreated then uses them to
 * pick what to load, and onSaveInstanceState writes them back so a recreated fragment loads the
 * same content.
 */
package com.tallavik.android.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.ListenableWebView;

public class TOSWebViewFragmentNative extends Fragment implements ListenableWebView.ScrollListener {
    private ListenableWebView webView;
    private String url;
    private String data;

    /**
     * Builds a fragment that shows the given HTML string; only the "data" key is set, so url stays
     * null and pageLoaded is never relayed to the activity for this instance.
     */
    public static TOSWebViewFragmentNative createInstanceData(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        TOSWebViewFragmentNative instance = new TOSWebViewFragmentNative();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Builds a fragment that loads the given URL; data stays null, so onViewCreated takes the
     * loadUrl branch.
     */
    public static TOSWebViewFragmentNative createInstanceUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        TOSWebViewFragmentNative instance = new TOSWebViewFragmentNative();
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // The layout's root is itself the ListenableWebView, hence the direct cast; it is inflated
        // without a parent, so root attributes that depend on a container are not applied.
        View view = inflater.inflate(R.layout.fragment_tos_webview,null);
        webView = (ListenableWebView) view;
        // The redirect flag is pushed to the view only when the host activity listens for scroll
        // events, and this fragment's handleRedirect always answers false.
        if (getActivity() instanceof ListenableWebView.ScrollListener)
            webView.handleRedirect(handleRedirect());
        webView.setScrollListener(this);

        // Context.getColor exists from API 23 on; older devices fall back to the Resources
        // overload.
        if (Build.VERSION.SDK_INT>=23)//M
            webView.setBackgroundColor(getContext().getColor(R.color.transparent));
        else
            webView.setBackgroundColor(getResources().getColor(R.color.transparent));

        webView.setBackground(getActivity().getDrawable(R.drawable.bg_webview_gdpr));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUserAgentString(SynapseAuthenticationConfig.getUserAgent(getActivity()));


        // Arguments are read first and saved state second, so a restored value overrides the
        // factory argument; a missing key leaves the field null.
        if (getArguments() != null) {
            url = getArguments().getString("url",null);
            data = getArguments().getString("data",null);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("url"))
                url = savedInstanceState.getString("url");
            if (savedInstanceState.containsKey("data"))
                data = savedInstanceState.getString("data");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones onCreateView reads back, so both values survive recreation
        // even when one of them is null.
        outState.putString("url",url);
        outState.putString("data",data);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Inline data takes priority over the URL when both are present. The HTML is loaded as
        // raw content, so hash and percent characters are kept as written.
        if (data != null)
            webView.loadDataWithBaseURL(null,data,"text/html","UTF-8",null);
        else
            webView.loadUrl(url);
    }

    @Override
    public boolean openWebViewClicksToExternal() {
        return true;
    }

    @Override
    public boolean handleRedirect() {
        return false;
    }

    @Override
    public void pageLoadStart(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }

    /**
     * The event reaches the activity only while getUserVisibleHint is true and the activity
     * implements ScrollListener; otherwise it is dropped.
     */
    @Override
    public void onReachedBottom() {
        if (getUserVisibleHint()) {
            if (getActivity() instanceof ListenableWebView.ScrollListener)
                ((ListenableWebView.ScrollListener) getActivity()).onReachedBottom();
        }
    }

    @Override
    public void pageLoaded() {
        // Page-loaded is relayed only for URL content; inline HTML created through
        // createInstanceData never reports it.
        if (url != null) {
            if (getActivity() instanceof ListenableWebView.ScrollListener)
                ((ListenableWebView.ScrollListener) getActivity()).pageLoaded();
        }
    }

    /**
     * Lets a caller re-fire the bottom event when the view has already set its bottomed flag, for
     * example once the fragment becomes visible; the null check covers calls before onCreateView.
     */
    public void checkForBottom() {
        if (getUserVisibleHint()) {
            if (webView != null && webView.bottomed) {
                onReachedBottom();
            }
        }
    }
}
