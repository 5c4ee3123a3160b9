/*
 * Holds one scrollable text box for a feedback section, with a hint chosen from the section number
 * in its arguments. The TextWatcher given to newInstance is attached in onResume and removed in
 * onPause, so the host sees edits only while the page is resumed. disableText, getDescription and
 * hideSoftKeyboard need onCreateView to have run, because descriptionField is null before that.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

public class PlaceholderFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    private View rootView;
    private EditText descriptionField;
    private TextWatcher textWatcher;

    /**
     * The watcher is kept as a field, not in the Bundle; only the section number is stored in the
     * arguments.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, TextWatcher textWatcher) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.textWatcher = textWatcher;
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public PlaceholderFragment() {
    }

    public void disableText() {
        descriptionField.setEnabled(false);
    }

    public String getDescription() {
        System.out.print("");
        return descriptionField.getText().toString();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) descriptionField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionField.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cux_v2_fragment_send_feedback, null);
        descriptionField = (EditText) rootView.findViewById(R.id.editText);
        // A Scroller plus a ScrollingMovementMethod let long text scroll inside the field.
        descriptionField.setScroller(new Scroller(container.getContext()));
        descriptionField.setVerticalScrollBarEnabled(true);
        descriptionField.setMovementMethod(new ScrollingMovementMethod());
        int pos = getArguments().getInt(ARG_SECTION_NUMBER);
        descriptionField.setTag(pos);
        // Section 0 asks for a problem, 1 for improvements and 2 for help; any other number,
        // including negatives, gets the concerns hint.
        switch (pos) {
            case 0:
                descriptionField.setHint(R.string.cux_v2_please_describe_your_problem);
                break;
            case 1:
                descriptionField.setHint(R.string.cux_v2_how_can_we_improve);
                break;
            case 2:
                descriptionField.setHint(R.string.let_us_know_how_we_can_help);
                break;
            default:
                descriptionField.setHint(R.string.cux_v2_please_describe_your_concerns);
                break;
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against onPause arriving before the view exists or without a watcher.
        if (null != descriptionField && null != textWatcher)
            descriptionField.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != descriptionField && null != textWatcher)
            descriptionField.addTextChangedListener(textWatcher);
    }
}
