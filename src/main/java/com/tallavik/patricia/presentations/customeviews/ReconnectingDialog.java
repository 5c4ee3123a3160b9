/*
 * Shows a full-screen translucent dialog with a tinted progress spinner and, beside it, a card
 * built by DialogBuilder that has a title, a message and one positive button. The constructor
 * stores the texts and the listener. onCreate inflates the layout, tints the spinner and then
 * calls setUpDialog, which builds the card and adds it to the parent of the bot_layout view.
 * Pressing the card's button reaches the ReconnectingListener's onCancelClick through
 * PositiveClickListener, which holds the dialog only weakly.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.tallavik.patricia.R;

import java.lang.ref.WeakReference;

public class ReconnectingDialog extends Dialog {

    View botLayout;
    DialogBuilder.Builder dialogBuilder;

    Context context;
    String title;
    String message;
    String positiveBtnText;
    ReconnectingListener listener;
    ProgressBar spinner;

    public interface ReconnectingListener {
        void onCancelClick();
    }

    public ReconnectingDialog(@NonNull Context context, String title, String message, String positiveBtnText, ReconnectingListener listener) {
        // The platform style makes the dialog fill the screen with a see-through background and no
        // title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveBtnText = positiveBtnText;
        // init only stores the listener, so calling it again later replaces the callback that the
        // button will reach.
        init(listener);
    }

    /**
     * Needs botLayout, which is found in onCreate, so it must run after that lookup; called any
     * earlier, botLayout would still be null.
     */
    private void setUpDialog() {
        dialogBuilder = new DialogBuilder.Builder(getContext(), 1);
        dialogBuilder.setPositiveBtnColor(6);
        dialogBuilder.setPositiveBtnTxtColor(5);
        dialogBuilder.setPositiveBtnText(positiveBtnText);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setDismissable(false);
        dialogBuilder.setOnPositiveListener(new PositiveClickListener(this));

        View pairDialog = dialogBuilder.createView();
        // botLayout takes the full width and whatever height the newly created card reports at
        // this moment; the card is then added as a sibling under botLayout's parent.
        botLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pairDialog.getHeight()));
        ((ViewGroup) botLayout.getParent()).addView(pairDialog);
    }

    /**
     * Builds an ARGB_8888 bitmap at the view's current size, lays the view out at its existing
     * bounds and draws it into the bitmap. A width or height of zero makes Bitmap.createBitmap
     * throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    public void init(ReconnectingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reconnect);

        botLayout = findViewById(R.id.bot_layout);
        spinner = findViewById(R.id.spinner);
        // MULTIPLY blends the primary colour into the indeterminate spinner drawable, using the
        // Context that was stored in the constructor.
        spinner.getIndeterminateDrawable().setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        setUpDialog();
    }

    /**
     * Static, so it holds no hidden reference to the dialog; the WeakReference is the only link
     * back to it.
     */
    static class PositiveClickListener implements DialogBuilder.OnPositveClickListener {
        WeakReference<ReconnectingDialog> activity;

        PositiveClickListener(ReconnectingDialog activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onitemClickListener() {
            // Each step is checked because the dialog may already have been collected, or no
            // listener may have been set.
            if(activity != null && activity.get() != null && activity.get().listener != null) {
                activity.get().listener.onCancelClick();
            }
        }
    }
}
