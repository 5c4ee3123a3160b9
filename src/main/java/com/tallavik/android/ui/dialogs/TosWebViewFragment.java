/*
 * Dialog fragment that embeds a WebView showing the terms page, with decline and accept buttons
 * that call back into the hosting activity. createInstance keeps the URL in the arguments bundle.
 * onCreateDialog builds the WebView and the dialog around it, and onDismiss sends the closing
 * notice.
 */
package com.tallavik.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.ui.R;

/**
 * Shows the terms page at the given URL with accept and decline buttons. The host (a
 * TosWebviewListener) hears accept() or decline(), and dimiss() when the dialog closes.
 */
public class TosWebViewFragment extends DialogFragment {
    private static final String KEY_URL = "url";

    public interface TosWebviewListener {
        void accept();
        void decline();
        void dimiss();
    }

    public static TosWebViewFragment createInstance(String url) {
        TosWebViewFragment fragment = new TosWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new WebView is built each time the dialog is created, so a recreated dialog loads the
        // page again.
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        // Without a URL the dialog still opens, showing a blank page.
        if (url != null)
            webView.loadUrl(url);

        return new AlertDialog.Builder(getActivity(), R.style.RazerDialog)
                .setTitle(R.string.cux_terms_of_service)
                .setView(webView)
                .setNegativeButton(R.string.ui_gap_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A host that does not implement TosWebviewListener gets no callback; the
                        // button still closes the dialog.
                        if (getActivity() instanceof TosWebviewListener)
                            ((TosWebviewListener) getActivity()).decline();
                    }
                })
                .setPositiveButton(R.string.ui_gap_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof TosWebviewListener)
                            ((TosWebviewListener) getActivity()).accept();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs after either button, so the host receives accept or decline first and dimiss
        // second.
        super.onDismiss(dialog);
        if (getActivity() instanceof TosWebviewListener)
            ((TosWebviewListener) getActivity()).dimiss();
    }
}
