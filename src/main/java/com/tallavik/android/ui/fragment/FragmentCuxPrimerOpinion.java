/*
 * Holds the free-text box for feedback or a support request, plus an optional send-log-files
 * checkbox, and lets the enclosing screen read both through getDescription and getSendLogsValue.
 * The "isCustomerSupport" argument sets the action bar title, the hint and whether the logs
 * checkbox is shown, and showSendLogs can change that visibility later. A TextWatcher, either the
 * built-in one or one passed to newInstance, is attached in onViewCreated, detached in onPause and
 * reattached in onResume. The public accessors use views bound in onCreateView, so they need the
 * view to exist.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.tallavik.android.ui.R;

public class FragmentCuxPrimerOpinion extends Fragment {
    private boolean isCustomerSupport = false;
    private TextInputEditText descriptionEdit;
    private MaterialCheckBox sendLogsCheckBox;
    private FrameLayout sendLogsContainer;
    private String description;

    /**
     * Default watcher, used when newInstance does not supply one; it logs the text and copies it
     * into description.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Log.i("CuxPrimerOpinion", "charSequence: " + charSequence);

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i("CuxPrimerOpinion", "editable: " + editable);

            description = editable.toString();
            if (description.isEmpty()) {

            } else {

            }
        }
    };

    public FragmentCuxPrimerOpinion() {
    }

    public static FragmentCuxPrimerOpinion newInstance(boolean isCustomerSupport, TextWatcher textWatcher) {

        Bundle args = new Bundle();
        FragmentCuxPrimerOpinion fragment = new FragmentCuxPrimerOpinion();
        // Replaces the default watcher. It lives in a field rather than in the arguments, so a
        // fragment rebuilt through the empty constructor goes back to the default one.
        fragment.textWatcher = textWatcher;
        args.putBoolean("isCustomerSupport", isCustomerSupport);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Toggles focusability rather than the enabled state, so while false the box cannot take focus
     * or keyboard input without being disabled.
     */
    public void enableOpinionEditText(boolean isEnable) {
        descriptionEdit.setFocusable(isEnable);
        descriptionEdit.setFocusableInTouchMode(isEnable);
    }

    /**
     * Reads the edit box directly rather than the description field.
     */
    public String getDescription() {
        System.out.print("");
        return descriptionEdit.getText().toString();
    }

    public boolean getSendLogsValue() {
        return sendLogsCheckBox.isChecked();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) descriptionEdit
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cux_fragment_primer_feedback_opinion, container, false);
        view.requestFocusFromTouch();
        view.requestFocus();
        sendLogsCheckBox =
                view.findViewById(R.id.cux_cb_checkbox_send_log_files);
        sendLogsContainer = view.findViewById(R.id.cux_fl_send_logs);
        descriptionEdit = view.findViewById(R.id.cux_et_opinion);

        if (getArguments() != null) {
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
        }

        Log.i("PrimerOpinion", "is customer support: " + isCustomerSupport);

        String title = isCustomerSupport ? getString(R.string.customer_support) : getString(R.string.cux_v2_feedback);

        // The host must be an AppCompatActivity with a support action bar, otherwise the cast or
        // the setTitle call fails.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        activity.getSupportActionBar().setTitle(title);

        if (isCustomerSupport) {
            sendLogsContainer.setVisibility(View.VISIBLE);
        } else {
            sendLogsContainer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (descriptionEdit != null && textWatcher != null) {
            descriptionEdit.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settingsMenuItem = menu.findItem(R.id.action_settings);
        settingsMenuItem.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (descriptionEdit != null && textWatcher != null) {
            // Removing before adding keeps exactly one registration, because onViewCreated already
            // added the watcher before the first onResume.
            descriptionEdit.removeTextChangedListener(textWatcher);
            descriptionEdit.addTextChangedListener(textWatcher);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables the options menu so that onPrepareOptionsMenu can show the settings action.
        setHasOptionsMenu(true);

        if (isCustomerSupport) {
            descriptionEdit.setHint(R.string.cux_please_describe_your_issue);
        } else {
            descriptionEdit.setHint(R.string.cux_please_share_any_feedback_to_help);
        }

        Log.i("CuxPrimerOpinion", "isCustomerSupport: " + isCustomerSupport);

        descriptionEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Overrides the visibility that onCreateView chose from isCustomerSupport.
     */
    public void showSendLogs(boolean isShow) {
        if (isShow) {
            sendLogsContainer.setVisibility(View.VISIBLE);
        } else {
            sendLogsContainer.setVisibility(View.GONE);
        }
    }
}
