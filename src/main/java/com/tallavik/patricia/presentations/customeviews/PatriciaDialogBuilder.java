/*
 * Builds a DialogPlus dialog anchored to the bottom of the screen from one layout. The dialog has
 * a title, a body, an optional text field, two action buttons or a single center button, and an
 * optional four-way choice panel. Callers set values on Builder through chained setters, then call
 * create(). create() inflates the view, binds the stored values and click handlers, and applies
 * the colors. It keeps the choice panel's views in Builder fields so that highlightOption can
 * restyle them later. The integer constants pick button backgrounds and text colors, and the style
 * value picks the background theme.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tallavik.patricia.R;

import java.util.List;

public class PatriciaDialogBuilder {
    /**
     * Codes for the button background and text-color setters. The style in create() is matched
     * against the literals 1, 2 and 3, which equal BLUE, RED and YELLOW.
     */
    public final static int BLUE = 1, RED = 2, YELLOW = 3, GREEN = 4, WHITE = 5, HOLLOW = 6, BLACK = 7;

    public PatriciaDialogBuilder(Builder builder) {}

    public interface OnPositiveListener {
        void onClick(DialogPlus dialog);
    }

    public interface OnNegativeListener {
        void onCancel(DialogPlus dialog);
    }

    public interface OnBackListener {
        void onBack(DialogPlus dialog);
    }

    /**
     * One entry of the choice panel. color goes straight to TextView.setTextColor, so it is a
     * packed ARGB color value, and label is the only thing highlightOption matches on.
     */
    public static class Options {
        String label;
        int color;

        public Options(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    public static class Builder {
        private String title, message, positiveText, negativeText, centerText;
        /**
         * Filled with the edit field's text when the positive button is pressed while a positive
         * listener is set; otherwise it keeps its initial value.
         */
        String editTxt = "";
        OnPositiveListener onPositiveListener;
        OnNegativeListener onNegativeListener;
        private boolean hasNegative = false, dismissable = true, centerButtonShown = false, showChoices = false;
        boolean showEditText = false;
        /**
         * With the defaults, the positive button is green_btn with darkjunglegreen text and the
         * negative button is dismiss_btn with white text, as traced through the switches in
         * create().
         */
        private int positiveColor = GREEN, negativeColor = HOLLOW, positiveTextColor = BLACK, negativeTextColor = WHITE;

        private Context context;
        private Options selectedOption;
        private LinearLayout profileLayer;
        /**
         * Each create() call rebinds these fields, so after several calls they point at the newest
         * dialog's views, and those are the views highlightOption restyles.
         */
        RelativeLayout greenLayer, redLayer, yellowLayer, cyanLayer;
        TextView greenProfileText, redProfileText, yellowProfileText, cyanProfileText;

        List<Options> options;

        private int style;

        /**
         * create() uses the context for inflation and every color lookup, hence the early null
         * check; style is only read when create() runs.
         */
        public Builder(Context context, int style) {
            if (context == null) {
                throw new NullPointerException("Context may not be null");
            }
            this.context = context;
            this.style = style;
        }

        public PatriciaDialogBuilder build() {
            return new PatriciaDialogBuilder(this);
        }

        /**
         * Context.getColor was added in API 23; the annotation silences lint's API-level check on
         * those calls.
         */
        @SuppressLint("NewApi")
        public DialogPlus create() {
            // Every style inflates the same layout, and style only changes colors further down.
            // dismissable is read here, so setDismissable must be called before create().
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_blue, null);
            DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(dialogView)).setGravity(Gravity.BOTTOM).setCancelable(dismissable).create();

            LinearLayout bg = dialogView.findViewById(R.id.background);
            profileLayer = dialogView.findViewById(R.id.profile_layer);
            Button pair = dialogView.findViewById(R.id.pair_button);
            TextView title = dialogView.findViewById(R.id.title);
            TextView body = dialogView.findViewById(R.id.body);
            EditText editText = dialogView.findViewById(R.id.edittext);
            Button centerButton = dialogView.findViewById(R.id.center_button);

            LinearLayout btnLayer = dialogView.findViewById(R.id.btnlayer);

            greenLayer = dialogView.findViewById(R.id.llGreen);
            greenProfileText = dialogView.findViewById(R.id.tvProfileGreen);
            redLayer = dialogView.findViewById(R.id.llRed);
            redProfileText = dialogView.findViewById(R.id.tvProfileRed);
            yellowLayer = dialogView.findViewById(R.id.llYellow);
            yellowProfileText = dialogView.findViewById(R.id.tvProfileYellow);
            cyanLayer = dialogView.findViewById(R.id.llCyan);
            cyanProfileText = dialogView.findViewById(R.id.tvProfileCyan);

            title.setText(this.title);
            body.setText(message);
            pair.setText(positiveText);

            if (showEditText) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }

            if (showChoices) {
                profileLayer.setVisibility(View.VISIBLE);

                // The panel reads indexes 0 to 3 whenever the list is non-empty, so the list needs
                // at least four entries; a shorter non-empty list throws
                // IndexOutOfBoundsException. A null or empty list leaves the panel visible with
                // the layout's defaults.
                if (options != null && options.size() > 0) {
                    greenProfileText.setText(options.get(0).label);
                    greenProfileText.setTextColor(options.get(0).color);

                    redProfileText.setText(options.get(1).label);
                    redProfileText.setTextColor(options.get(1).color);

                    yellowProfileText.setText(options.get(2).label);
                    yellowProfileText.setTextColor(options.get(2).color);

                    cyanProfileText.setText(options.get(3).label);
                    cyanProfileText.setTextColor(options.get(3).color);

                    // Each handler reads the options field when clicked, so it sees the list as it
                    // is at that moment, not as it was at create().
                    greenLayer.setOnClickListener(view -> highlightOption(options.get(0)));

                    redLayer.setOnClickListener(view -> highlightOption(options.get(1)));

                    yellowLayer.setOnClickListener(view -> highlightOption(options.get(2)));

                    cyanLayer.setOnClickListener(view -> highlightOption(options.get(3)));


                    // Applies the initial selection. selectedOption must be non-null here, because
                    // highlightOption reads its label at once.
                    highlightOption(selectedOption);
                }
            } else {
                profileLayer.setVisibility(View.GONE);
            }

            Button cancel = dialogView.findViewById(R.id.cancel_button);
            cancel.setText(negativeText);

            // The negative listener runs while the dialog is still open, and the dialog is
            // dismissed whether or not a listener is set.
            cancel.setOnClickListener(view -> {
                if (onNegativeListener != null)
                    onNegativeListener.onCancel(dialog);
                dialog.dismiss();
            });

            // The text is copied into editTxt before onClick, so the listener can read it through
            // getEditTxt(). Without a listener nothing is copied and the dialog just closes.
            pair.setOnClickListener(view -> {
                if (onPositiveListener != null) {
                    editTxt = editText.getText().toString();
                    onPositiveListener.onClick(dialog);
                }
                dialog.dismiss();
            });

            // Center mode hides both action buttons and their row. Its button only dismisses and
            // calls neither listener, and without centerText it keeps the layout's own label.
            if (centerButtonShown) {
                centerButton.setVisibility(View.VISIBLE);
                if (centerText != null) {
                    centerButton.setText(centerText);
                }
                pair.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                btnLayer.setVisibility(View.GONE);
                centerButton.setOnClickListener(view -> dialog.dismiss());
            }
            // 1 gives blue with white text, 2 gives red with white text, and 3 gives gold with
            // darkjunglegreen text; any other value falls back to the blue theme.
            switch (style){
                case 1:
                    bg.setBackgroundColor(context.getColor(R.color.ceruleanblue));
                    title.setTextColor(context.getColor(R.color.white));
                    body.setTextColor(context.getColor(R.color.white));

                    break;
                case 2:
                    bg.setBackgroundColor(context.getColor(R.color.persian_red));
                    title.setTextColor(context.getColor(R.color.white));
                    body.setTextColor(context.getColor(R.color.white));

                    break;
                case 3:
                    bg.setBackgroundColor(context.getColor(R.color.uclagold));
                    title.setTextColor(context.getColor(R.color.darkjunglegreen));
                    body.setTextColor(context.getColor(R.color.darkjunglegreen));
                    break;
                default:
                    bg.setBackgroundColor(context.getColor(R.color.ceruleanblue));
                    title.setTextColor(context.getColor(R.color.white));
                    body.setTextColor(context.getColor(R.color.white));
                    break;
            }
            // Only GREEN, WHITE, HOLLOW and BLACK have their own backgrounds. BLUE, RED, YELLOW
            // and unknown codes fall back to green_btn here and to dismiss_btn for the negative
            // button below.
            switch (positiveColor){
                case GREEN: pair.setBackgroundResource(R.drawable.green_btn); break;
                case WHITE: pair.setBackgroundResource(R.drawable.white_btn); break;
                case HOLLOW: pair.setBackgroundResource(R.drawable.dismiss_btn); break;
                case BLACK: pair.setBackgroundResource(R.drawable.black_btn); break;
                default: pair.setBackgroundResource(R.drawable.green_btn); break;
            }
            switch (negativeColor){
                case GREEN: cancel.setBackgroundResource(R.drawable.green_btn); break;
                case WHITE: cancel.setBackgroundResource(R.drawable.white_btn); break;
                case HOLLOW: cancel.setBackgroundResource(R.drawable.dismiss_btn); break;
                case BLACK: cancel.setBackgroundResource(R.drawable.black_btn); break;
                default: cancel.setBackgroundResource(R.drawable.dismiss_btn); break;
            }

            // Text color has only two outcomes: WHITE gives white, and every other code, BLACK
            // included, gives darkjunglegreen.
            if (positiveTextColor == WHITE){
                pair.setTextColor(context.getColor(R.color.white));
            } else {
                pair.setTextColor(context.getColor(R.color.darkjunglegreen));
            }

            if (negativeTextColor == WHITE){
                cancel.setTextColor(context.getColor(R.color.white));
            } else {
                cancel.setTextColor(context.getColor(R.color.darkjunglegreen));
            }

            // INVISIBLE hides the cancel button but keeps the space it takes in the layout.
            if (negativeText == null || negativeText.isEmpty()){
                cancel.setVisibility(View.INVISIBLE);
            }

            // This runs after the center-button branch and can only hide more; with no positive
            // text the whole btnlayer view goes.
            if (positiveText == null || positiveText.isEmpty()){
                btnLayer.setVisibility(View.GONE);
            }

            // Consumes clicks on the dialog body
            bg.setOnClickListener(view -> {

            });
            return dialog;
        }

        /**
         * Returns the text saved on the last positive press, so it is current inside the positive
         * listener.
         */
        public String getEditTxt() {
            return editTxt;
        }

        public OnNegativeListener getOnNegativelListener() {
            return onNegativeListener;
        }

        public OnPositiveListener getOnPostiveListener() {
            return onPositiveListener;
        }

        /**
         * Setting center text also turns center mode on; a later setCenterbtn(false) turns it off
         * again and keeps the text.
         */
        public Builder setCenterBtnText(String centerText) {
            this.centerText = centerText;
            this.centerButtonShown = true;
            return this;
        }

        public Builder setCenterbtn(boolean centerButtonShown) {
            this.centerButtonShown = centerButtonShown;
            return this;
        }

        public Builder setDismissable(boolean dismissable) {
            this.dismissable = dismissable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Stores the class constant used for the cancel button's background in create().
         */
        public Builder setNegativeBtnColor(int positiveColor) {
            this.negativeColor = positiveColor;
            return this;
        }

        /**
         * A null or empty text here makes create() hide the cancel button.
         */
        public Builder setNegativeBtnText(String negativeText) {
            this.hasNegative = true;
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeBtnTxtColor(int positiveColor) {
            this.negativeTextColor = positiveColor;
            return this;
        }

        public Builder setOnNegativeListener(OnNegativeListener onNegativeListener) {
            this.hasNegative = true;
            this.onNegativeListener = onNegativeListener;
            return this;
        }

        public Builder setOnPositiveListener(OnPositiveListener onPositiveListener) {
            this.onPositiveListener = onPositiveListener;
            return this;
        }

        public Builder setPositiveBtnText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveBtnTxtColor(int positiveColor) {
            this.positiveTextColor = positiveColor;
            return this;
        }

        public Builder setPostiveBtnColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setShowedittext(boolean edittext) {
            this.showEditText = edittext;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The list is stored by reference and read both in create() and on later option clicks.
         * selected should share its label with one of the first four entries for a highlight to
         * show.
         */
        public Builder showChoice(boolean choice, List<Options> optionsList, Options selected) {
            this.options = optionsList;
            this.showChoices = choice;
            this.selectedOption = selected;
            return this;
        }

        /**
         * Matches the label against entries 0 to 3 in turn, so with duplicate labels the earlier
         * entry wins. The match gets green text on bright_green_btn, and the other three go back
         * to their own colors on trans_white_btn. For example, with labels A, B, C, D and C
         * selected, the yellow layer turns green and the others reset. If no label matches,
         * selectedOption still changes but no view does. Call this only after create() has bound
         * the fields.
         */
        final void highlightOption(Options selected) {
            this.selectedOption = selected;
            if (selectedOption.label.equals(options.get(0).label)) {
                greenProfileText.setTextColor(context.getColor(R.color.green));
                greenLayer.setBackgroundResource(R.drawable.bright_green_btn);

                redLayer.setBackgroundResource(R.drawable.trans_white_btn);
                redProfileText.setTextColor(options.get(1).color);

                yellowLayer.setBackgroundResource(R.drawable.trans_white_btn);
                yellowProfileText.setTextColor(options.get(2).color);

                cyanLayer.setBackgroundResource(R.drawable.trans_white_btn);
                cyanProfileText.setTextColor(options.get(3).color);
            } else if (selectedOption.label.equals(options.get(1).label)) {
                redProfileText.setTextColor(context.getColor(R.color.green));
                redLayer.setBackgroundResource(R.drawable.bright_green_btn);

                greenLayer.setBackgroundResource(R.drawable.trans_white_btn);
                greenProfileText.setTextColor(options.get(0).color);

                yellowLayer.setBackgroundResource(R.drawable.trans_white_btn);
                yellowProfileText.setTextColor(options.get(2).color);

                cyanLayer.setBackgroundResource(R.drawable.trans_white_btn);
                cyanProfileText.setTextColor(options.get(3).color);
            } else if (selectedOption.label.equals(options.get(2).label)) {
                yellowProfileText.setTextColor(context.getColor(R.color.green));
                yellowLayer.setBackgroundResource(R.drawable.bright_green_btn);

                redLayer.setBackgroundResource(R.drawable.trans_white_btn);
                redProfileText.setTextColor(options.get(1).color);

                greenLayer.setBackgroundResource(R.drawable.trans_white_btn);
                greenProfileText.setTextColor(options.get(0).color);

                cyanLayer.setBackgroundResource(R.drawable.trans_white_btn);
                cyanProfileText.setTextColor(options.get(3).color);
            } else if (selectedOption.label.equals(options.get(3).label)) {
                cyanProfileText.setTextColor(context.getColor(R.color.green));
                cyanLayer.setBackgroundResource(R.drawable.bright_green_btn);

                redLayer.setBackgroundResource(R.drawable.trans_white_btn);
                redProfileText.setTextColor(options.get(1).color);

                yellowLayer.setBackgroundResource(R.drawable.trans_white_btn);
                yellowProfileText.setTextColor(options.get(2).color);

                greenLayer.setBackgroundResource(R.drawable.trans_white_btn);
                greenProfileText.setTextColor(options.get(0).color);
            }
        }
    }
}
