/*
 * Shows a web page in a bottom-anchored dialog with a close button and a progress bar that hides
 * once the page finishes or fails. createInstance stores the URL in the arguments, onCreateView
 * builds and configures the ListenableWebView, onViewCreated resolves the URL and loads it, and
 * onResume sizes the window. The URL is written to saved state, so a recreated dialog reloads the
 * same page. The fragment also serves as the web view's ScrollListener, logging page starts and
 * finishes.
 */
package com.tallavik.android.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.ListenableWebView;
import com.tallavik.android.ui.utils.UiUtils;

public class WebviewDialogFragment extends DialogFragment implements ListenableWebView.ScrollListener {
	/**
	 * Set in onViewCreated from the arguments and then from saved state if present; written back
	 * in onSaveInstanceState.
	 */
	String url;

	public static WebviewDialogFragment createInstance(String url) {
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		WebviewDialogFragment fragment = new WebviewDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	private ListenableWebView webView;
	private ProgressBar progressBar;

	public WebviewDialogFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.cux_dialog_webview_tos, null);
		webView = v.findViewById(R.id.webView);
		webView.handleRedirect(true);
		webView.setScrollListener(this);
		View dismisButton = v.findViewById(R.id.close);
		dismisButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Allows dismissal even after state has been saved, so a tap during a lifecycle
				// transition does not throw.
				dismissAllowingStateLoss();
			}
		});
		dismisButton.setVisibility(View.VISIBLE);

		progressBar = v.findViewById(R.id.progress);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);

		// Only the progress bar is driven here. It hides when a page finishes or when
		// onReceivedError reports an error, which the platform calls for subresources as well as
		// the main page.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				progressBar.setVisibility(View.GONE);
			}
		});

		webView.setBackgroundColor(Color.BLACK);
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onResume() {
		// Sized in onResume, once the dialog window exists: width is screen width minus 32dp,
		// height is screen height minus three times 32dp, anchored bottom center. E.g. if
		// dpToPixel(32) gives 96 px on a 1080x1920 screen, the window is 984 by 1632 px.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		WindowManager wm = getActivity().getWindowManager();
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		params.width = point.x - UiUtils.dpToPixel(32.0F);
		params.height = point.y - UiUtils.dpToPixel(32.0F) * 3;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);

		super.onResume();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey("url")) {
				url = arguments.getString("url");
			}
		}
		// Saved state is read after the arguments, so it takes precedence when both hold a url.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("url")) {
				url = savedInstanceState.getString("url");
			}
		}
		webView.loadUrl(url);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onViewCreated restore the same page after recreation.
		outState.putString("url", url);
	}

	@Override
	public void pageLoadStart(String url) {
		// Logs each page start with its URL at error level under the tos tag.
		Log.e("tos", "started:" + url);
		if (url.contains("agree")) {
			// accepted
		} else if (url.contains("decline")) {
			// declined
		} else {
			// agreement not clicked
		}
	}

	@Override
	public void pageFinished(String url) {
		Log.e("tos", "finish:" + url);
	}

	@Override
	public void pageLoaded() {

	}

	@Override
	public void onReachedBottom() {

	}

	@Override
	public boolean handleRedirect() {
		// Fixed answers to the ListenableWebView listener queries: true here, and false for
		// opening clicks externally.
		return true;
	}

	@Override
	public boolean openWebViewClicksToExternal() {
		return false;
	}
}
