/*
 * Shows the splash screen in a dark or green layout, chosen by a configuration flag. It then fills
 * the logo and title from configured resource ids, or shows a wordmark when either id is missing.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;

public class SplashFragment extends Fragment {

    private AppCompatTextView titleView;
    private ImageView logoView;
    private ImageView wordmarkView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = null;

        // The flag from ConfigurationHelper picks the dark layout; otherwise the green one is
        // used.
        if (ConfigurationHelper.getInstance(getContext()).getBoolean("KEY_BOOLEAN_IS_DARK_THEME"))
            rootView = inflater.inflate(R.layout.cux_activity_splash_dark, null, false);
        else
            rootView = inflater.inflate(R.layout.cux_activity_splash_green, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int titleResource = ConfigurationHelper.getInstance(getContext()).getInt("KEY_INT_TITLE_RESOURCE");
        int drawableResource = ConfigurationHelper.getInstance(getContext()).getInt("KEY_INT_SPLASH_ICON");

        // A zero splash icon id means none is configured, so the app icon id is tried instead.
        if (drawableResource == 0) {
            drawableResource = ConfigurationHelper.getInstance(getContext()).getInt("KEY_INT_APP_ICON");
        }

        try {
            logoView = view.findViewById(R.id.splash_logo);
            titleView = view.findViewById(R.id.splash_title);

            // If either id is zero, both views are hidden and the wordmark is shown. For example,
            // a title set with both icon ids zero still gives the wordmark.
            if (titleResource == 0 || drawableResource == 0) {
                // The views are touched only when both are found in the inflated layout.
                if (null != logoView && null != titleView) {
                    titleView.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                }

                wordmarkView = view.findViewById(R.id.splash_wordmark);

                if (null != wordmarkView) {
                    wordmarkView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != logoView && null != titleView) {
                    titleView.setText(getString(titleResource));
                    logoView.setImageResource(drawableResource);
                }
            }
        } catch (NoSuchFieldError ffe) {
            Log.d("SplashFragment", "fields missing. developer chose to customize the whole activity view");
        }
    }
}
