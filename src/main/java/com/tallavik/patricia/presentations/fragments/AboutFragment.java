/*
 * Deprecated About screen that shows the app version plus Terms and Privacy links. ButterKnife
 * binds the views in onCreateView, and onActivityCreated then fills in the version text. Clicks on
 * Terms and Privacy go to the host, which must implement AboutFragmentListener. The back button
 * calls the activity's onBackPressed. The listener is set on attach and cleared on detach.
 */
package com.tallavik.patricia.presentations.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavik.patricia.R;

@Deprecated
public class AboutFragment extends Fragment {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.term_txt)
    TextView tvTnc;
    @BindView(R.id.privacy_txt)
    TextView tvPrivacy;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    /**
     * This is the host context cast in onAttach; it is null before attach and after onDetach.
     */
    AboutFragmentListener listener;

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Reads versionName from the installed package. If the package lookup or the format
            // resource is missing, the exception is only logged and tvVersion keeps its layout
            // text.
            String app_ver = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // The version name fills the version_no format string; for a format of "Version %s"
            // and a versionName of "2.1", the text becomes "Version 2.1".
            String versionText = String.format(getString(R.string.version_no), app_ver);
            tvVersion.setText(versionText);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AboutFragmentListener.
        listener = (AboutFragmentListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This deprecated overload repeats the cast only below API level M, so for M and above the
        // Context overload is left to set the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener = (AboutFragmentListener) activity;
        }
    }

    @OnClick(R.id.btnBack)
    public void onBackPress() {
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding here fills tvVersion and the other fields before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.term_txt)
    public void onTermsOfServiceClick() {
        // Assumes the fragment is attached; after onDetach the listener is null and this call
        // would throw.
        listener.onTermsOfServiceClick();
    }

    @OnClick(R.id.privacy_txt)
    public void onPrivacyPolicyClick() {
        listener.onPrivacyPolicyClick();
    }

    public interface AboutFragmentListener {
        void onTermsOfServiceClick();

        void onPrivacyPolicyClick();

        void onOpenSourceClick();
    }
}
