/*
 * Shows a non-cancelable reconnecting dialog whose title and message come in as fragment arguments
 * and are read back in onCreate. onCreateView inflates a spinner and a bottom placeholder. onStart
 * and onResume then build a button panel once through DialogBuilder.Builder and add it next to the
 * placeholder. The spinner appears 800 ms after each resume. Pressing the panel's button calls
 * back into the host context.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;

public class ReconnectFragmentDialog extends DialogFragment {
    /**
     * Argument keys used by both newInstance and onCreate; renaming one side breaks the lookup.
     */
    public static final String Title = "Title";
    public static final String Message = "Message";
    public static final String BtnTxt = "BtnTxt";

    String title;
    String message;
    String buttonText;

    ProgressBar spinner;
    View bottomLayout;

    ReconnectingListener listener;

    DialogBuilder.Builder dialogBuilder;

    /**
     * Stores the three strings as arguments rather than fields, so the framework restores them
     * when it re-creates the fragment.
     */
    public static ReconnectFragmentDialog newInstance(String title, String message, String buttontext) {
        ReconnectFragmentDialog frag = new ReconnectFragmentDialog();
        frag.setStyle(STYLE_NO_TITLE, R.style.EtsyBlurDialogTheme);
        Bundle args = new Bundle();
        args.putString(Title, title);
        args.putString(Message, message);
        args.putString(BtnTxt, buttontext);
        frag.setArguments(args);
        return frag;
    }


    private void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
    }

    private void onCancelClicked(View v) {
        listener.onCancelClick();
    }

    private void buildAndAddView() {
        // Both onStart and onResume call this; the null check turns later calls into no-ops, so
        // the panel is added only once.
        if (dialogBuilder != null) return;
        // The theme and colour numbers go straight to the builder; only the isNewUI check decides
        // between 7 and 1.
        int theme = ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1;
        dialogBuilder = new DialogBuilder.Builder(getContext(), theme);
        dialogBuilder.setPositiveBtnColor(6);
        dialogBuilder.setPositiveBtnTxtColor(5);
        dialogBuilder.setPositiveBtnText(getString(R.string.cancel));
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setDismissable(false);
        dialogBuilder.setOnPositiveListener(v -> onCancelClicked(v));
        View view = dialogBuilder.createView();
        // Gives the placeholder full width and the panel's reported height before the panel joins
        // the same parent.
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getHeight()));
        ((ViewGroup) bottomLayout.getParent()).addView(view);
    }

    /**
     * true dims the cancel button to alpha 0.5 and passes false with it; false restores alpha 1
     * and passes true. Calls made before the panel exists have no effect.
     */
    public void disableCancelBtn(boolean b) {
        if (dialogBuilder == null) return;
        if (b) {
            dialogBuilder.setPositiveAlpha((float) 0.5, false);
        } else {
            dialogBuilder.setPositiveAlpha((float) 1, true);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement ReconnectingListener; otherwise this cast throws
        // ClassCastException on attach.
        listener = (ReconnectingListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the three fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(Title);
            message = bundle.getString(Message);
            buttonText = bundle.getString(BtnTxt);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_reconnect, container, false);
        spinner = (ProgressBar) v.findViewById(R.id.spinner);
        spinner.getIndeterminateDrawable()
                .setColorFilter(getContext().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        bottomLayout = v.findViewById(R.id.bot_layout);
        getDialog().requestWindowFeature(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clears the dismiss message before the view goes away, so a later dismiss sends
            // nothing.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        buildAndAddView();
        // Each resume posts another delayed show on the current thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(() -> showSpinner(), 800);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips building while the activity is gone or finishing.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
            return;
        buildAndAddView();
    }

    public void setMessage(String message) {
        if (dialogBuilder != null)
            dialogBuilder.setMessageTxt(message);
    }

    /**
     * Takes a View visibility constant; ignored until onCreateView has set spinner.
     */
    public void setProgressVisibility(int visibility) {
        if (spinner != null)
            spinner.setVisibility(visibility);
    }

    public void setTitle(String title) {
        if (dialogBuilder != null)
            dialogBuilder.setTitleTxt(title);
    }

    public interface ReconnectingListener {
        void onCancelClick();
    }
}
