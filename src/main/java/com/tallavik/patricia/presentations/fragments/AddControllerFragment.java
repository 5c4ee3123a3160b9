/*
 * Shows the add-or-enable-controller screen using the framework android.app.Fragment. onCreateView
 * installs the layout's toolbar as the host's support action bar, caches the views, and sends the
 * enable, info and profile clicks to the host's AddControllerFragmentListener. Each onResume asks
 * the CertAuthenticationModel singleton whether a user is logged in. If so, the fragment shows the
 * user's avatar and hides the info button. If not, or if the cached user data cannot be read, it
 * hides the avatar and shows the info button. The public setters let the host change the button
 * text, the main image and the texts, but only after the views exist.
 */
package com.tallavik.patricia.presentations.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.patricia.R;

public class AddControllerFragment extends Fragment {
    Button enableButton;
    ImageButton infoButton;
    SimpleDraweeView profileImage;
    ImageView razerImage;
    ImageView mainImage;
    TextView titleText;
    TextView messageText;
    AddControllerFragmentListener listener;
    /**
     * This is the user data from the last successful lookup in updateLoginState; it is null until
     * a logged-in resume.
     */
    UserDataV7 userData;
    boolean isLoggedIn = false;
    private boolean isInitialized = false;
    private boolean isChecking = false;

    public AddControllerFragment() {
    }

    public static AddControllerFragment newInstance() {
        return new AddControllerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AddControllerFragmentListener.
        listener = (AddControllerFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_controller, container, false);

        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar)view.findViewById(R.id.toolbar));

        enableButton = view.findViewById(R.id.enable_btn);
        infoButton = view.findViewById(R.id.info_btn);
        profileImage = view.findViewById(R.id.imgProfile);
        razerImage = view.findViewById(R.id.razerImg);
        mainImage = view.findViewById(R.id.main_image);
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        // click add controller or enable controller Fragment
        enableButton.setOnClickListener(v -> {
            // The null check keeps clicks that arrive after onDetach from failing.
            if (listener != null) {
                listener.onAddControllerClick();
            }
        });

        // click info button
        infoButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInfoBtnClick();
            }
        });

        // click profile image
        profileImage.setOnClickListener(v -> {
            if(listener != null) {
                listener.onProfileClick();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means a login or logout made on another screen shows up as soon
        // as the user returns here.
        updateLoginState();
    }

    /**
     * This and the two setters below use views that are found in onCreateView, so calling them
     * before that point throws NullPointerException.
     */
    public void setEnable_txt(CharSequence text) {
        enableButton.setText(text);
    }

    public void setMain_Image(int resourceId) {
        mainImage.setImageResource(resourceId);
    }

    public void setTextContent(String title, String message) {
        titleText.setText(title);
        messageText.setText(message);
    }

    private void updateLoginState() {
        isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
        if(isLoggedIn) {
            profileImage.setVisibility(View.VISIBLE);
            try {
                // Can throw NotLoggedInException even though isLoggedIn returned true, and the
                // catch below then falls back to the logged-out layout.
                userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                // Fresco loads the avatar from its URL string.
                profileImage.setImageURI(userData.GetAvatarUrl());
                infoButton.setVisibility(View.GONE);
            } catch (NotLoggedInException e) {
                e.printStackTrace();
                profileImage.setVisibility(View.GONE);
                profileImage.setImageURI("");
                infoButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Logged-out layout: the avatar is hidden and reset, and the info button is shown in
            // its place.
            profileImage.setVisibility(View.GONE);
            profileImage.setImageURI("");
            infoButton.setVisibility(View.VISIBLE);
        }

    }

    public interface AddControllerFragmentListener {
        void onAddControllerClick();
        void onInfoBtnClick();
        void onProfileClick();
    }
}
