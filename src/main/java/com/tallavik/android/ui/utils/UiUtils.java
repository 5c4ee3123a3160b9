/*
 * Static UI helpers for the login screens: no-network snackbars, dp and pixel conversion, a
 * connectivity check, and soft-keyboard control. The display metrics are static state shared by
 * dpToPixel, pixelsToDp and the snackbar builders, which size their icon padding through
 * dpToPixel. setDisplayMetrics therefore has to run before any of them; pixelsToDp checks for this
 * and throws if it has not.
 */
package com.tallavik.android.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;

/**
 * UI helper class
 */
public class UiUtils
{
    /**
     * Set only by setDisplayMetrics and shared by every caller in the process.
     */
    private static DisplayMetrics displayMetrics;
    
    /**
     * @return Returns a styled snackbar telling that there is no network
     */
	public static Snackbar createNoNetworkSnackbar(Context context, View view)
	{
        // LENGTH_LONG hides the bar on its own, and the orange background is set before the text
        // is styled.
        Snackbar snackbar = Snackbar.make(view, context.getString(R.string.cux_no_network_connection), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#FFA334"));
        try
        {
            // The cast can fail if the snackbar text is not an AppCompatTextView; the catch
            // retries as a plain TextView. If both attempts fail, the snackbar is returned with
            // only its background changed.
            AppCompatTextView textView = (AppCompatTextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setCompoundDrawablePadding(dpToPixel(15));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
            textView.setTextColor(Color.WHITE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            try {
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setCompoundDrawablePadding(dpToPixel(15));
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
                textView.setTextColor(Color.WHITE);
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return snackbar;
    }

    /**
     * Any exception from building or showing the snackbar is logged and not thrown.
     */
    public static void createNoNetworkSnackbarAndShow(Context context, View view)
    {
        try
        {
            Snackbar snackbar = createNoNetworkSnackbar(context, view);
            snackbar.show();
        }
        catch (Exception ex)
        {
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }
    }

	public static Snackbar createNoNetworkSnackbarPersistentWithRetry(Context context, View view, View.OnClickListener onClickListener)
	{
		// LENGTH_INDEFINITE keeps the bar visible until it is dismissed or the retry action is
		// pressed, which runs onClickListener.
		Snackbar snackbar = Snackbar.make(view, context.getString(R.string.cux_no_network_connection), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.cux_gdpr_retry, onClickListener);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#FFA334"));
        try
        {
            AppCompatTextView textView = (AppCompatTextView)sbView.findViewById(R.id.snackbar_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setCompoundDrawablePadding(dpToPixel(15));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
            textView.setTextColor(Color.WHITE);

            AppCompatTextView actionButton = (AppCompatTextView)sbView.findViewById(R.id.snackbar_action);
            actionButton.setTextColor(Color.BLACK);
        }
        catch (Exception ex)
        {
            // This fallback also colors the action button black; if it fails too, the snackbar
            // keeps its default text styling.
            try
            {
                TextView textView = (TextView)sbView.findViewById(R.id.snackbar_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setCompoundDrawablePadding(dpToPixel(15));
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_network, 0, 0, 0);
                textView.setTextColor(Color.WHITE);

                TextView actionButton = (TextView)sbView.findViewById(R.id.snackbar_action);
                actionButton.setTextColor(Color.BLACK);
            }
            catch (Exception e2)
            {
            }
        }
        return snackbar;
	}
	
	public static int dpToPixel(float dp)
    {
        // Android uses 160 dpi as its baseline. At 420 dpi, 15 dp gives 15 × 2.625 = 39.375, which
        // ceil rounds up to 40 px.
        float logicalDensity = displayMetrics.densityDpi / 160f;
        return (int) Math.ceil(dp * logicalDensity);
    }
    
    public static boolean hasNetwork(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From Android M on, the only test is that an active network exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null)
            {
                return false;
            }
        }
        else
        {
            // On older versions, the result is true when any network is both available and
            // connected.
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks)
            {
                if (network != null && connectivityManager.getNetworkInfo(network).isAvailable() && connectivityManager.getNetworkInfo(network).isConnected())
                {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    public static void hideKeyboard(Context context, View view)
    {
        if (null != context && null != view)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden for whatever window the given view is attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float pixelsToDp(int px)
    {
        if(displayMetrics == null)
        {
            throw new IllegalArgumentException("Can't convert without valid displayMetrics object - call UiUtils.setDisplayMetrics first.");
        }

        // At density 3.0, 90 px gives 30.0 dp.
        return px / displayMetrics.density;
    }

    public static void setDisplayMetrics(DisplayMetrics metrics)
    {
        displayMetrics = metrics;
    }

    public static void showKeyboard(Context context)
    {
        if (null != context)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's state, so if it is already showing, this
            // call can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
