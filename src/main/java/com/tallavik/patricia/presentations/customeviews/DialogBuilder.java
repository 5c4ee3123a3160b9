/*
 * Builds bottom-sheet dialogs with a title, a message, an optional text field, an optional
 * four-way profile picker, and either positive and negative buttons or a single center button.
 * Themes and button styles are chosen from small integer codes. Callers chain Builder setters to
 * record options, then call creatBotDialog, which runs createView to inflate and wire the views
 * and keeps the dialog for the click handlers, expandSheet and dismissDialog. setTitleTxt,
 * setMessageTxt and setPositiveAlpha act only on views already inflated. ByteLengthFilter limits
 * the text field by encoded bytes rather than characters.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;

import java.util.List;
import java.util.Objects;

public class DialogBuilder {
    /**
     * Integer codes shared by the theme argument and the button background and text colour
     * setters. createView compares them with ==, and each comparison chain has its own fallback
     * for codes it does not list.
     */
    public static final int RED = 2;
    public static final int BLUE = 1;
    public static final int YELLOW = 3;
    public static final int GREEN = 4;
    public static final int WHITE = 5;
    public static final int HOLLOW = 6;
    public static final int BLACK = 7;
    private static String TAG = "DialogBuilder";

    /**
     * Hides the soft keyboard for the dialog's focused view and returns the result of
     * hideSoftInputFromWindow. The button handlers read that result as whether a keyboard was
     * actually closed.
     */
    public static boolean hideKeyboard(BottomSheetDialog dialog, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = dialog.getCurrentFocus();
        // With nothing focused, a new detached view stands in; it has no window token, so the call
        // receives a null token.
        if (view == null) {
            view = new View(activity);
        }
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Records options through chained setters and, after createView, also holds the inflated
     * views; a second createView call rebinds those fields to the newest views.
     */
    public static class Builder {
        private Context context;
        private String inputText = "";
        private String editHint = "";
        private boolean hasNegativeButton = false;
        private boolean dismissable = true;
        private boolean showedittext = false;
        private boolean showCenterButton = false;
        private boolean showProgress;
        private boolean stateFlag = false;
        /**
         * Set only by creatBotDialog. While it is null, the handlers skip keyboard hiding, the
         * negative button skips dismissal, and expandSheet and dismissDialog do nothing.
         */
        BottomSheetDialog dialog;
        private int themeType;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String centerText;
        private int positiveBtnColor = DialogBuilder.GREEN;
        private int negativeBtnColor = DialogBuilder.HOLLOW;
        private int positiveTxtColor = DialogBuilder.BLACK;
        private int negativeTxtColor = DialogBuilder.WHITE;
        private boolean showProfiles = false;
        private TextView titleText;
        private TextView bodyText;
        private Button positiveButton;
        private Button negativeButton;
        private Button centerButton;
        private EditText editText;
        private LinearLayout backgroundLayout;
        private LinearLayout greenLayout;
        private LinearLayout redLayout;
        private LinearLayout yellowLayout;
        private LinearLayout cyanLayout;
        private TextView greenProfileText;
        private TextView redProfileText;
        private TextView yellowProfileText;
        private TextView cyanProfileText;
        private TextView greenActiveText;
        private TextView redActiveText;
        private TextView yellowActiveText;
        private TextView cyanActiveText;
        private View pairImage;
        /**
         * Zero-based profile index: 0 green, 1 red, 2 yellow, 3 cyan. It starts at the int default
         * 0, and only selectProfile changes it.
         */
        private int selectedProfile;
        private LinearLayout profileLayer;
        private OnPositiveListener positiveListener;
        private OnNegativeListener negativeListener;
        /**
         * Read only when showProfiles is true; indices 0 to 3 are then read, so it needs at least
         * four names.
         */
        private List<String> profileNames;
        RelativeLayout botLayout;
        /**
         * Set only when the context is an Activity; while it is null, the button handlers never
         * try to hide the keyboard.
         */
        Activity activity;

        public Builder(Context context, int themeType) {
            Objects.requireNonNull(context, "Context may not be null");
            this.context = context;
            if (context instanceof Activity) this.activity = (Activity) context;
            this.themeType = themeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Changes the title of an already inflated view. Before createView, titleText is null and
         * the text is dropped, so use setTitle to configure a dialog before it is built.
         */
        public Builder setTitleTxt(String title) {
            if (titleText != null) {
                titleText.setText(title);
            }
            return this;
        }

        /**
         * Updates the live body text only after createView has bound titleText and bodyText;
         * before that, the message is neither shown nor stored.
         */
        public Builder setMessageTxt(String message) {
            if (titleText != null && bodyText != null) {
                bodyText.setText(message);
            }
            return this;
        }

        public Builder showProgress(boolean show) {
            this.showProgress = show;
            return this;
        }

        /**
         * Sets the alpha and clickability of the inflated positive button, for example 0.5f and
         * false. Before createView it does nothing, and the values are not remembered.
         */
        public void setPositiveAlpha(float value, boolean clickable) {
            if (positiveButton != null) {
                positiveButton.setClickable(clickable);
                positiveButton.setAlpha(value);
            }
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveBtnColor(int color) {
            this.positiveBtnColor = color;
            return this;
        }

        public Builder setPositiveBtnTxtColor(int color) {
            this.positiveTxtColor = color;

            return this;
        }

        /**
         * createView decides whether the negative button is shown from negativeText alone; null or
         * empty text hides it.
         */
        public Builder setNegativeBtnText(String text) {
            hasNegativeButton = true;
            this.negativeText = text;

            return this;
        }

        public Builder setNegativeBtnColor(int color) {
            this.negativeBtnColor = color;
            return this;
        }

        public Builder setNegativeBtnTxtColor(int color) {
            this.negativeTxtColor = color;
            return this;
        }

        /**
         * Shows the center button in place of the others. A later showCenterbtn(false) hides it
         * again but keeps the text, because the last call wins.
         */
        public Builder setCenterBtnText(String text) {
            this.showCenterButton = true;
            this.centerText = text;
            return this;
        }

        public Builder setOnPositiveListener(OnPositiveListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * A listener alone does not make the negative button visible; it still needs non-empty
         * text from setNegativeBtnText.
         */
        public Builder setOnNegativeListener(OnNegativeListener listener) {
            this.hasNegativeButton = true;
            this.negativeListener = listener;
            return this;
        }

        public Builder showCenterbtn(boolean show) {
            this.showCenterButton = show;
            return this;
        }

        public Builder setShowedittext(boolean show) {
            this.showedittext = show;
            return this;
        }

        public Builder setEditHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        /**
         * Passed to setCancelable in creatBotDialog; false stops back presses and outside taps
         * from closing the sheet.
         */
        public Builder setDismissable(boolean dismissable) {
            this.dismissable = dismissable;
            return this;
        }

        /**
         * Options are read once, when createView runs here, so set them first; options changed
         * afterwards only affect a dialog built later.
         */
        public BottomSheetDialog creatBotDialog() {
            BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.Dialog);
            View view = createView();
            dialog.setContentView(view);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCancelable(dismissable);
            // Keeps the keyboard closed when the sheet opens, and resizes the window so the field
            // stays above the keyboard once it is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dialog = dialog;
            return dialog;
        }

        /**
         * Inflates the layout, binds the view fields, wires listeners and applies the options. The
         * ids used here must exist in both layouts, because the found views are used without null
         * checks.
         */
        public View createView() {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(context);
            View root;
            if (ControllerTypeState.INSTANCE.isNewUI()) {
                root = inflater.inflate(R.layout.dialog_red_new, null);
            } else {
                root = inflater.inflate(R.layout.dialog_red, null);

            }
            backgroundLayout = root.findViewById(R.id.background);
            profileLayer = root.findViewById(R.id.profile_layer);
            greenLayout = root.findViewById(R.id.llGreen);
            redLayout = root.findViewById(R.id.llRed);
            yellowLayout = root.findViewById(R.id.llYellow);
            cyanLayout = root.findViewById(R.id.llCyan);
            greenProfileText = root.findViewById(R.id.tvProfileGreen);
            greenActiveText = root.findViewById(R.id.tvActiveProfileGreen);
            redProfileText = root.findViewById(R.id.tvProfileRed);
            redActiveText = root.findViewById(R.id.tvActiveProfileRed);
            yellowProfileText = root.findViewById(R.id.tvProfileYellow);
            yellowActiveText = root.findViewById(R.id.tvActiveProfileYellow);
            cyanProfileText = root.findViewById(R.id.tvProfileCyan);
            cyanActiveText = root.findViewById(R.id.tvActiveProfileCyan);
            positiveButton = root.findViewById(R.id.pair_button);
            positiveButton = root.findViewById(R.id.pair_button);
            botLayout = root.findViewById(R.id.bot_layout);
            pairImage = root.findViewById(R.id.pair_image);
            titleText = root.findViewById(R.id.title);
            bodyText = root.findViewById(R.id.body);
            editText = root.findViewById(R.id.edittext);
            // The progress view stays hidden until a positive click with showProgress set.
            pairImage.setVisibility(View.GONE);
            // Marks the row for the current selectedProfile; any value outside 0 to 3 selects
            // nothing.
            switch (selectedProfile) {
                case 0:
                    greenLayout.setSelected(true);
                    break;
                case 1:
                    redLayout.setSelected(true);
                    break;
                case 2:
                    yellowLayout.setSelected(true);
                    break;
                case 3:
                    cyanLayout.setSelected(true);
                    break;
            }
            InputFilter[] filters = new InputFilter[1];

            // number of bytes, not number of characters
            // any filter that takes the substring could have issues
            // with splitting multibyte characters
            filters[0] = new ByteLengthFilter(32);

            editText.setFilters(filters);
            editText.setOnClickListener((view) -> expandSheet(view));
            // Enables the positive button only while the field is non-empty, drops it to half
            // opacity when disabled, and mirrors the text into inputText. Because the watcher is
            // added before setText below, restoring inputText also runs it.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    positiveButton.setEnabled(!s.toString().isEmpty());
                    positiveButton.setAlpha(positiveButton.isEnabled() ? 1 : .5f);
                    inputText = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The row and its name label both select a profile. selectProfile takes 1 to 4 and
            // stores 0 to 3, so 1 here becomes selectedProfile 0.
            greenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(1);
                }
            });
            greenProfileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(1);
                }
            });
            redLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(2);
                }
            });
            redProfileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(2);
                }
            });
            yellowProfileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(3);
                }
            });
            yellowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(3);
                }
            });
            cyanProfileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(4);
                }
            });
            cyanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectProfile(4);
                }
            });
            centerButton = root.findViewById(R.id.center_button);
            ConstraintLayout btnlayer = root.findViewById(R.id.btnlayer);
            titleText.setText(title);
            bodyText.setText(message);
            positiveButton.setText(positiveText);
            // Re-applies inputText, so text typed before a later createView call reappears in the
            // fresh field.
            if (showedittext) {
                editText.setVisibility(View.VISIBLE);
                editText.setText(inputText);
                editText.requestFocus();
                editText.setHint(editHint);
            } else {
                editText.setVisibility(View.GONE);
            }
            // Fills the rows from profileNames in the order green, red, yellow, cyan, and shows
            // the active label only on the selectedProfile row.
            if (showProfiles) {
                profileLayer.setVisibility(View.VISIBLE);
                profileLayer.setClickable(true);
                greenProfileText.setText(profileNames.get(0));
                redProfileText.setText(profileNames.get(1));
                yellowProfileText.setText(profileNames.get(2));
                cyanProfileText.setText(profileNames.get(3));
                switch (selectedProfile) {
                    case 0:
                        greenActiveText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        redActiveText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        yellowActiveText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        cyanActiveText.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                profileLayer.setVisibility(View.GONE);
            }
            negativeButton = root.findViewById(R.id.cancel_button);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap while the keyboard is open only closes the keyboard, so the listener
                    // and dismissal need a second tap. Without a dialog or an activity, the tap
                    // goes straight to the listener.
                    if (dialog != null && activity != null && hideKeyboard(dialog, activity)) {
                        return;
                    }
                    Log.d(TAG, "negative cliclked");
                    if (negativeListener != null)
                        negativeListener.onViewCancel(v);
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            // The empty listener makes the background clickable, so taps on it are consumed
            // instead of reaching views beneath it.
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                boolean keyboardHidden;

                @Override
                public void onClick(View v) {
                    if (dialog != null && activity != null) {
                        keyboardHidden = DialogBuilder.hideKeyboard(dialog, activity);
                    }
                    // With showProgress set, a tap disables both buttons at half opacity and shows
                    // the progress view. Nothing here re-enables them or dismisses the dialog;
                    // dismissDialog is one way to end the wait.
                    if (showProgress) {
                        positiveButton.setEnabled(false);
                        negativeButton.setEnabled(false);
                        positiveButton.setAlpha(positiveButton.isEnabled() ? 1 : .5f);
                        pairImage.setVisibility(View.VISIBLE);

                    }
                    if (positiveListener != null)
                        positiveListener.onViewClick(v);
                    // Runs after the listener, but the text watcher has already kept inputText
                    // current.
                    if (showedittext)
                        inputText = editText.getText().toString();
                }
            });

            // A single center button replaces the positive and negative buttons and their layer,
            // and reports through positiveListener.
            if (showCenterButton) {
                centerButton.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                btnlayer.setVisibility(View.GONE);

                centerButton.setOnClickListener((view) -> onCenterClick(view));
                if (centerText != null)
                    centerButton.setText(centerText);
            }

            // Sets background and text colours per theme; GREEN, WHITE, HOLLOW and any unlisted
            // code fall back to the BLUE look.
            if (themeType == BLUE) {
                backgroundLayout.setBackgroundColor(context.getColor(R.color.ceruleanblue));
                titleText.setTextColor(context.getColor(R.color.white));
                bodyText.setTextColor(context.getColor(R.color.white));
            } else if (themeType == RED) {
                backgroundLayout.setBackgroundColor(context.getColor(R.color.persian_red));
                titleText.setTextColor(context.getColor(R.color.white));
                bodyText.setTextColor(context.getColor(R.color.white));
            } else if (themeType == YELLOW) {
                backgroundLayout.setBackgroundColor(context.getColor(R.color.uclagold));
                titleText.setTextColor(context.getColor(R.color.darkjunglegreen));
                bodyText.setTextColor(context.getColor(R.color.darkjunglegreen));
            } else if (themeType == BLACK) {
                backgroundLayout.setBackgroundColor(context.getColor(R.color.dark_gray));
                titleText.setTextColor(context.getColor(R.color.white));
                bodyText.setTextColor(context.getColor(R.color.white));
            } else {
                backgroundLayout.setBackgroundColor(context.getColor(R.color.ceruleanblue));
                titleText.setTextColor(context.getColor(R.color.white));
                bodyText.setTextColor(context.getColor(R.color.white));
            }

            // Unlisted codes such as RED, BLUE or YELLOW fall back to the green background here,
            // but to the hollow one for the negative button below.
            if (positiveBtnColor == GREEN) {
                positiveButton.setBackgroundResource(R.drawable.green_btn);
            } else if (positiveBtnColor == WHITE) {
                positiveButton.setBackgroundResource(R.drawable.white_btn);
            } else if (positiveBtnColor == HOLLOW) {
                positiveButton.setBackgroundResource(R.drawable.dismiss_btn);
            } else if (positiveBtnColor == BLACK) {
                positiveButton.setBackgroundResource(R.drawable.black_btn);
            } else {
                positiveButton.setBackgroundResource(R.drawable.green_btn);
            }

            if (negativeBtnColor == GREEN) {
                negativeButton.setBackgroundResource(R.drawable.green_btn);
            } else if (negativeBtnColor == WHITE) {
                negativeButton.setBackgroundResource(R.drawable.white_btn);
            } else if (negativeBtnColor == HOLLOW) {
                negativeButton.setBackgroundResource(R.drawable.dismiss_btn);
            } else if (negativeBtnColor == BLACK) {
                negativeButton.setBackgroundResource(R.drawable.black_btn);
            } else {
                negativeButton.setBackgroundResource(R.drawable.dismiss_btn);
            }

            // Text colour has only two outcomes: WHITE gives white and every other code gives dark
            // green, so the positive default BLACK shows dark text.
            if (positiveTxtColor == WHITE) {
                positiveButton.setTextColor(context.getColor(R.color.white));
            } else {
                positiveButton.setTextColor(context.getColor(R.color.darkjunglegreen));
            }

            if (negativeTxtColor == WHITE) {
                negativeButton.setTextColor(context.getColor(R.color.white));
            } else {
                negativeButton.setTextColor(context.getColor(R.color.darkjunglegreen));
            }

            if (negativeText == null || negativeText.isEmpty())
                negativeButton.setVisibility(View.GONE);

            // INVISIBLE keeps the layer's space. This runs after the center-button block, so with
            // empty positive text, a layer set GONE there becomes INVISIBLE.
            if (positiveText == null || positiveText.isEmpty())
                btnlayer.setVisibility(View.INVISIBLE);
            return root;
        }

        /**
         * Requires a positive listener whenever the center button is shown, because it is called
         * without a null check.
         */
        private void onCenterClick(View view) {
            positiveListener.onViewClick(view);
        }

        /**
         * Runs when the text field is tapped. It opens the sheet fully and sets the peek height to
         * the sheet's current height, so a collapse settles at that size; before creatBotDialog it
         * does nothing.
         */
        private void expandSheet(View view) {
            if (dialog != null) {
                // Finds, by its design_bottom_sheet id, the container that the Material
                // bottom-sheet dialog wraps the content in.
                FrameLayout bottomSheet = dialog.findViewById(com.tallavik.patricia.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getHeight());
            }
        }

        /**
         * Takes 1 to 4 for green, red, yellow and cyan, marks only that row selected, and stores
         * the zero-based index. It writes the active-profile string into that row's label but
         * leaves label visibility as createView set it; other values change nothing.
         */
        private void selectProfile(int selected) {
            switch (selected) {
                case 1:
                    greenLayout.setSelected(true);
                    redLayout.setSelected(false);
                    yellowLayout.setSelected(false);
                    cyanLayout.setSelected(false);
                    selectedProfile = 0;
                    greenActiveText.setText(context.getString(R.string.active_profile));
                    break;
                case 2:
                    greenLayout.setSelected(false);
                    redLayout.setSelected(true);
                    yellowLayout.setSelected(false);
                    cyanLayout.setSelected(false);
                    selectedProfile = 1;
                    redActiveText.setText(context.getString(R.string.active_profile));
                    break;
                case 3:
                    greenLayout.setSelected(false);
                    redLayout.setSelected(false);
                    yellowLayout.setSelected(true);
                    cyanLayout.setSelected(false);
                    selectedProfile = 2;
                    yellowActiveText.setText(context.getString(R.string.active_profile));
                    break;
                case 4:
                    greenLayout.setSelected(false);
                    redLayout.setSelected(false);
                    yellowLayout.setSelected(false);
                    cyanLayout.setSelected(true);
                    selectedProfile = 3;
                    cyanActiveText.setText(context.getString(R.string.active_profile));
                    break;

            }
        }

        /**
         * Closes the dialog made by creatBotDialog, or does nothing if none was made.
         */
        public Builder dismissDialog() {
            if (dialog != null)
                dialog.dismiss();
            return this;
        }
    }

    public interface OnPositiveListener {
        void onViewClick(View v);
    }

    public interface OnNegativeListener {
        void onViewCancel(View v);
    }

    /**
     * Input filter that limits text by its encoded byte length, so a multibyte character counts
     * for more than one; createView installs it with a 32-byte limit.
     */
    static class ByteLengthFilter implements InputFilter {
        protected int maxBytes;

        public ByteLengthFilter(int max) {
            maxBytes = max;
        }

        private int byteLength(String str) {
            // getBytes uses the platform default charset, UTF-8 on Android, so "é" counts as 2
            // bytes and "a" as 1.
            return str.getBytes().length;
        }

        /**
         * Returns the limit minus the bytes beyond one per character. For example, "aé" has 3
         * bytes in 2 chars and gives 32 - 1 = 31, while empty text gives 0.
         */
        protected int remainingBytes(String spanned) {
            if (byteLength(spanned) == 0) {
                return 0;
            }
            return maxBytes - (byteLength(spanned) - spanned.length());
        }

        /**
         * Counts how many characters of newText, starting at start, fit into the bytes left after
         * existingText, dropping one character per pass.
         */
        protected int fittingLength(String existingText, String newText, int start) {
            int fittingLength = newText.length();
            int remainingBytes = maxBytes - byteLength(existingText.toString());
            // Example: existing text of 30 ASCII bytes leaves 2 bytes free; "éé" is 4 bytes, so
            // the count drops to 1, and "é" fits in 2.
            while (byteLength(newText.subSequence(start, start + fittingLength).toString()) > remainingBytes) {
                fittingLength--;
            }
            return fittingLength;
        }

        /**
         * Called for each edit that replaces dest from dstart to dend with source from start to
         * end. It returns null to accept the edit, "" to reject it, or a shorter prefix of source.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keep = 0;
            String begin = "";
            // begin is the text the field would hold after the edit.
            begin += dest.subSequence(0, dstart);
            begin += source.subSequence(start, end);
            begin += dest.subSequence(dend, dest.length());
            // keep is the room left after subtracting the dest characters that survive the edit.
            // Example: pasting "abcd" after 30 ASCII chars gives begin of 34 bytes in 34 chars, so
            // remainingBytes is 32 and keep is 32 - 30 = 2.
            keep = remainingBytes(begin) - (dest.length() - (dend - dstart));

            if (keep < 0) keep = 0;

            // Byte-wise fit of source around the surviving dest text; in the paste example 2 bytes
            // are free, so "abcd" shrinks to 2 characters.
            int fittingChars = fittingLength(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()), source.toString(), start);

            // Rejects the edit when both measures leave no room, for example typing "x" into 32
            // ASCII chars. A full deletion also lands here with an empty source, so "" matches it.
            if (keep <= 0 && fittingChars <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // For an empty field with no byte-wise fit, falls back to the first keep
                // characters of source.
                if (dest.length() == 0 && fittingChars <= 0) {
                    return source.subSequence(start, start + keep);
                } else {
                    if (fittingChars <= 0) {
                        // With existing text and no byte-wise fit, returns source minus its last
                        // character.
                        return source.subSequence(start, start + source.length() - 1);
                    }
                    // Otherwise the byte-wise count wins, and the paste example returns "ab".
                    // Pasting 20 "é" into an empty field gives keep 12 but fittingChars 16, so
                    // exactly 32 bytes are kept.
                    return source.subSequence(start, start + fittingChars);
                }
            }
        }
    }
}
