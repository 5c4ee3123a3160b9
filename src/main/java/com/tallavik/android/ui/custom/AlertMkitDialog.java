/*
 * Shows a card-style alert whose title and message come from the fragment arguments, and whose
 * colours, button labels and button visibility come from chained setters. The setters only store
 * values in fields. onViewCreated reads all of them once, so they take effect only if called
 * before the dialog's view is created. A button tap dismisses the dialog and then reports to a
 * ButtonClickListener, which onAttach takes from the host Context when the host implements it.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.R;

public class AlertMkitDialog extends DialogFragment {

    private ButtonClickListener buttonClickListener;
    private CardView cardBody;
    private AppCompatTextView titleText, messageText;
    /**
     * Each button starts VISIBLE and becomes GONE through showNegativeButton(false) or
     * showPositiveButton(false). onViewCreated also narrows the other button when one of them is
     * GONE.
     */
    private int negativeVisibility = View.VISIBLE, positiveVisibility = View.VISIBLE;
    private RazerMkitButton negativeButton, positiveButton;
    private String title = "";
    private String message = "";
    /**
     * An empty label leaves the button with its text from the layout, because onViewCreated only
     * applies non-empty labels.
     */
    private String negativeText = "";
    private String positiveText = "";
    private int positiveTextColor = Color.WHITE, negativeTextColor = Color.WHITE, titleTextColor = Color.WHITE, bodyColor = Color.WHITE, messageTextColor = Color.WHITE, negativeTintColor = Color.BLACK, positiveTintColor = Color.GREEN;
    private String dialogType = "default";

    /**
     * Only title and message go into the arguments Bundle, which the framework keeps when it
     * recreates the fragment. Every other setting lives in a field and starts again from its
     * initial value on a new instance. Also applies the AlertDialog theme.
     */
    public static AlertMkitDialog newInstance(String title, String message) {
        AlertMkitDialog fragment = new AlertMkitDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialog);
        return fragment;
    }

    public AlertMkitDialog() {
    }

    public void dialogType(@NonNull String type) {
        dialogType = type;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ButtonClickListener raises ClassCastException here. The
        // exception is ignored and the listener stays null, so the buttons then only dismiss the
        // dialog.
        try {
            buttonClickListener = (ButtonClickListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cux_fragment_alert_custom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardBody = view.findViewById(R.id.cvMkitAlertBody);
        // bodyColor has to be set through setBodyColor before this point; otherwise the card stays
        // white.
        cardBody.setCardBackgroundColor(bodyColor);
        // Overwrites the field defaults with the argument values, so newInstance is the only way
        // the title and message reach the view.
        title = getArguments().getString("title");
        message = getArguments().getString("message");

        titleText = view.findViewById(R.id.tvMkitTitle);
        messageText = view.findViewById(R.id.tvMkitMessage);
        negativeButton = view.findViewById(R.id.btMkitCancel);
        positiveButton = view.findViewById(R.id.btMkitOk);


        titleText.setText(title);

        // The message is parsed as HTML, so tags render as styling. API 24 and later take a mode
        // flag; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageText.setText(Html.fromHtml(message));
        }

        if (!negativeText.isEmpty()) {
            negativeButton.setText(negativeText);
        }
        Log.i("AlertMkitDialog", "check positiveTxt");

        if (!positiveText.isEmpty()) {
            positiveButton.setText(positiveText);
            Log.i("AlertMkitDialog", "positiveTxt is not Empty");

        }


        // When one button is hidden, the remaining one shrinks from its layout width to fit its
        // text. For example, showNegativeButton(false) leaves a content-sized positive button.
        if (negativeVisibility == View.GONE) {
            positiveButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (positiveVisibility == View.GONE) {
            negativeButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        negativeButton.setVisibility(negativeVisibility);
        positiveButton.setVisibility(positiveVisibility);

        titleText.setTextColor(titleTextColor);
        messageText.setTextColor(messageTextColor);

        positiveButton.setTextColor(positiveTextColor);
        negativeButton.setTextColor(negativeTextColor);

        // dismiss runs before the callback, so the dialog closes even with no listener or if the
        // callback throws.
        negativeButton.setOnClickListener(onClickListener -> {
            dismiss();
            if (buttonClickListener != null)
                buttonClickListener.onNegativeClick();
        });

        positiveButton.setOnClickListener(onPositiveClickListener -> {
            dismiss();
            if (buttonClickListener != null)
                buttonClickListener.onPositiveClick();
        });
    }

    /**
     * Each setter returns this so calls can chain after newInstance, e.g. newInstance(t,
     * m).setPositiveText("OK").showNegativeButton(false).
     */
    public AlertMkitDialog setBodyColor(@ColorInt int color) {
        bodyColor = color;
        return this;
    }

    public AlertMkitDialog setMessageTextColor(@ColorInt int color) {
        messageTextColor = color;
        return this;
    }

    public AlertMkitDialog setNegativeText(String str) {
        negativeText = str;
        return this;
    }

    public AlertMkitDialog setNegativeTextColor(@ColorInt int color) {
        negativeTextColor = color;
        return this;
    }

    public AlertMkitDialog setNegativeTintColor(@ColorInt int color) {
        negativeTintColor = color;
        return this;
    }

    public AlertMkitDialog setPositiveText(String str) {
        positiveText = str;
        return this;
    }

    public AlertMkitDialog setPositiveTextColor(@ColorInt int color) {
        positiveTextColor = color;
        return this;
    }

    public AlertMkitDialog setPositiveTintColor(@ColorInt int color) {
        positiveTintColor = color;
        return this;
    }

    public AlertMkitDialog setTitleTextColor(@ColorInt int color) {
        titleTextColor = color;
        return this;
    }

    /**
     * false means GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public AlertMkitDialog showNegativeButton(boolean showNegativeButton) {
        if (showNegativeButton)
            negativeVisibility = View.VISIBLE;
        else
            negativeVisibility = View.GONE;
        return this;
    }

    public AlertMkitDialog showPositiveButton(boolean showPositiveButton) {
        if (showPositiveButton)
            positiveVisibility = View.VISIBLE;
        else
            positiveVisibility = View.GONE;
        return this;
    }

    /**
     * Implemented by the hosting Context, which is where onAttach looks it up.
     */
    public interface ButtonClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }
}
