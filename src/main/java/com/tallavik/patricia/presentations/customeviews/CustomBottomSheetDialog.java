/*
 * Builds a configurable bottom-sheet dialog fragment. Callers get an instance from newInstance
 * with a background code, then chain setters that store texts, colors, flags, choices and
 * listeners in fields. onViewCreated calls createView, which binds the views and copies those
 * fields into them once, so later changes through the builder setters do not reach the screen;
 * setTitleTxt, setMessageTxt, setPositiveAlpha and setProgressVisibility change the live views
 * instead. Button, row and info clicks go to the three listener interfaces. The text field is
 * capped by byte length and mirrored into editValue, which getEditTxt returns trimmed.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Must be created through newInstance, because createView reads the "BG" value from getArguments()
 * and needs that bundle to exist.
 */
public class CustomBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Color codes shared by the button-color setters and the newInstance background argument.
     * createView maps GREEN, WHITE, HOLLOW and BLACK to button drawables, and 1, 2, 3 and 7 to
     * backgrounds; any other value falls back to a default.
     */
    public static final int BLUE = 1;
    public static final int RED = 2;
    public static final int YELLOW = 3;
    public static final int GREEN = 4;
    public static final int WHITE = 5;
    public static final int HOLLOW = 6;
    public static final int BLACK = 7;

    /**
     * Texts copied into the views by createView. A null or empty positive text hides the button
     * row container, and a null or empty negative text hides the cancel button.
     */
    private String title, message, positiveText, negativeText,centerText;
    /**
     * Holds one entry, the field text as it was just before the current edit. beforeTextChanged
     * refills it so onTextChanged can roll back to it.
     */
    private final List<String> textHistory = new ArrayList<>();

    /**
     * Installed on the sheet behavior in onSheetShown. Only the hidden state does anything: it
     * dismisses the fragment, so a sheet dragged away also closes the dialog.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {

                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;

                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;

                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;

                        case BottomSheetBehavior.STATE_SETTLING:
                            break;

                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;

                        default:
                            break;

                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

            };
    /**
     * View references filled in by createView. They are null until onViewCreated has run, which is
     * why the live setters check them first.
     */
    private LinearLayout profileLayer, redLayout, greenLayout,yellowLayout,cyanLayout;
    private TextView greenProfileText, redProfileText,yellowProfileText,cyanProfileText,redActiveText,yellowActiveText,cyanActiveText,greenActiveText;
    /**
     * Labels for the four choice rows. When choiceShown is set, createView reads indices 0 to 3,
     * so the list needs at least four entries.
     */
    private List<String> choices;
    /**
     * Zero-based highlighted row: 0 green, 1 red, 2 yellow, 3 cyan. showChoice sets it before the
     * view exists and selectProfile sets it afterwards; any other value highlights no row.
     */
    private int selectedIndex;
    private LinearLayout backgroundLayout;
    private Button positiveButton, negativeButton, centerButton;
    private ImageView infoImage;

    /**
     * Keeps the text field within maxLength bytes and keeps editValue and the positive button's
     * enabled state in step with the field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //record the history of the editText when user typing
            textHistory.clear();
            // Snapshot that onTextChanged restores when the new text goes over the byte limit;
            // clearing it first keeps exactly one entry, so get(0) is this snapshot.
            textHistory.add(s.toString());
            System.out.println(s);
        }

        // The limit counts bytes of the default charset (UTF-8 on Android), not characters. With
        // maxLength 32, 32 ASCII letters fit, but only 16 two-byte accented letters do; one more
        // rolls the field back to the previous text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //limit maxLength of string
            if(s.toString().getBytes().length > maxLength)
            {
                //restore to the previous text
                editText.removeTextChangedListener(textWatcher);
                // The watcher is detached just above and reattached below, so this restoring
                // setText does not re-enter the watcher and overwrite the snapshot while the
                // rollback runs.
                editText.setText(textHistory.get(0));
                //set the cursor position
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(textWatcher);
            }

            //edit the positive button when the text is not empty
            positiveButton.setEnabled(!editText.getText().toString().isEmpty());
            // Half alpha marks the disabled state, the same convention onPositiveClick uses.
            positiveButton.setAlpha(positiveButton.isEnabled() ? 1.0f : 0.5f);
            // The button state and the value are read from the view, not from s, because a
            // restore above may have replaced the text.
            editValue = editText.getText().toString();
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Footer shown only while the keyboard is open (see setBottomLayoutVisible). onViewCreated
     * looks it up before createView runs.
     */
    private View bottomLayout;
    /**
     * Current text of the field. createView seeds the field from it, the watcher updates it on
     * every change, and getEditTxt reads it even after the views are gone.
     */
    private String editValue = "", editHint = "";
    /**
     * dismissible reaches setCancelable in onCreateView. editShown also chooses the soft-input
     * mode in onCreateDialog and whether createView shows the field.
     */
    private boolean negativeSet = false, dismissible = true, editShown = false, centerButtonShown = false, extraFlag = false, infoEnabled = false;
    /**
     * The defaults give a green positive button with dark text and a hollow negative button with
     * white text.
     */
    private int positiveColor = GREEN, negativeColor = HOLLOW, positiveTextColor = BLACK, negativeTextColor = WHITE;
    private boolean choiceShown = false;
    private int titleVisibility = View.VISIBLE;
    /**
     * When true, onCreateDialog opens with the keyboard hidden even if the text field is shown.
     */
    private boolean createMode = false;
    private View progressView, spinnerView, handlerView;
    /**
     * When true, a positive click disables both buttons and shows the progress view;
     * setProgressVisibility later enables them again.
     */
    private boolean progressShown;
    /**
     * Upper bound in bytes checked by the text watcher; setMaxLen changes it.
     */
    private int maxLength = 32;
    /**
     * Switches createView to the handler illustration: handler and progress views shown, spinner
     * removed from the layout.
     */
    private boolean resetHandler = false;
    /**
     * Read only when resetHandler is on, to pick the hand image by display name; it has to be set
     * before the view is created.
     */
    private Controller controller;
    private boolean razerHeaderVisible = false;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;
    private OnInfoListener infoListener;
    private TextView titleView, bodyView;
    private EditText editText;


    /**
     * Row and label click handlers come in pairs that pass the same 1-based code to selectProfile,
     * so tapping either a row or its text selects that row.
     */
    private void selectGreenLayout(View v) {
        selectProfile(1);
    }

    /**
     * Steps run in this order: lock the buttons and show progress, then notify the listener, then
     * copy the field text. The watcher has already kept editValue current, so the listener can
     * read getEditTxt.
     */
    private void onPositiveClick(View v) {

        //process the progressbar
        if (progressShown) {
            positiveButton.setEnabled(false);
            negativeButton.setEnabled(false);
            // The button was just disabled, so this always sets half alpha, for example 0.5 while
            // the progress view runs.
            positiveButton.setAlpha(positiveButton.isEnabled() ? 1.0f : 0.5f);
            progressView.setVisibility(View.VISIBLE);
        }

        //if positiveListener has a callBack, execute callBack
        if(positiveListener != null) {
            positiveListener.onViewClick(v);
        }

        if(editShown)
            editValue = editText.getText().toString();
    }

    /**
     * The center button reports through the positive listener, so one callback serves both the
     * center and the positive button.
     */
    private void onCenterClick(View v) {
        positiveListener.onViewClick(v);
    }

    /**
     * The info image and the header info button (onRazerHeaderClick) both report to the same info
     * listener.
     */
    private void onInfoClick(View v) {
        infoListener.onClick(v);
    }

    private void selectGreenProfile(View v) {
        //Modify the background to identify the selection status here.
        selectProfile(1);
    }

    private void selectRedLayout(View v) {
        selectProfile(2);
    }

    private void selectRedProfile(View v) {
        //Modify the background to identify the selection status here.
        selectProfile(2);
    }

    private void selectYellowProfile(View v)
    {
        selectProfile(3);
    }

    private void selectYellowLayout(View v)
    {
        selectProfile(3);
    }

    private void selectCyanProfile(View v)
    {
        selectProfile(4);
    }

    private void selectCyanLayout(View v)
    {
        selectProfile(4);
    }

    /**
     * The listener runs before dismissal, so it can still read getEditTxt or getSelectedIndex.
     * Hiding the progress view first leaves no spinner behind for a reused view.
     */
    private void onNegativeClick(View v) {
        if (negativeListener != null)
            negativeListener.onViewCancel(v);
        progressView.setVisibility(View.GONE);
        dismissDialog();
    }

    /**
     * Driven by the keyboard listener set in onSheetShown, so the footer appears only while the
     * keyboard is open. When the title contains the create-new-profile string, the field is
     * cleared. The watcher then disables the positive button and empties editValue.
     */
    private void setBottomLayoutVisible(boolean visible) {
        if (visible) {
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.VISIBLE);

            if (editText != null && getActivity() != null) {
                if (title.contains(getActivity().getString(R.string.create_new_profile))) {
                    editText.setText("");
                }
            }
        } else {
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the show listener set in onCreateDialog, once the sheet container exists.
     * design_bottom_sheet is the Material container whose behavior controls expansion, so forcing
     * it expanded shows the whole content without dragging.
     */
    private void onSheetShown(DialogInterface dialog) {
        //Expand the sheet and dismiss the dialog once it is hidden
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                isOpen -> setBottomLayoutVisible(isOpen));
    }

    private void onRazerHeaderClick(View view) {
        infoListener.onClick(view);
    }

    /**
     * The background code goes into the arguments bundle under "BG". Fragment arguments survive
     * recreation, while fields set by the chained setters start again from their defaults on a new
     * instance.
     */
    public static CustomBottomSheetDialog newInstance(int bg) {
        CustomBottomSheetDialog frag = new CustomBottomSheetDialog();
        Bundle args = new Bundle();
        args.putInt("BG", bg);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Maps 1-based codes to the 0-based selectedIndex; for example, code 3 selects the yellow row
     * and stores 2. Only the chosen row's active label gets text here; the other labels are left
     * as they are, and codes outside 1 to 4 change nothing.
     */
    private void selectProfile(int i) {
        switch (i) {
            case 1:
                greenLayout.setSelected(true);
                redLayout.setSelected(false);
                yellowLayout.setSelected(false);
                cyanLayout.setSelected(false);
                selectedIndex =0;
                greenActiveText.setText(getActivity().getString(R.string.active_profile));
                break;
            case 2:
                greenLayout.setSelected(false);
                redLayout.setSelected(true);
                yellowLayout.setSelected(false);
                cyanLayout.setSelected(false);
                selectedIndex =1;
                redActiveText.setText(getActivity().getString(R.string.active_profile));
                break;
            case 3:
                greenLayout.setSelected(false);
                redLayout.setSelected(false);
                yellowLayout.setSelected(true);
                cyanLayout.setSelected(false);
                selectedIndex =2;
                yellowActiveText.setText(getActivity().getString(R.string.active_profile));
                break;
            case 4:
                greenLayout.setSelected(false);
                redLayout.setSelected(false);
                yellowLayout.setSelected(false);
                cyanLayout.setSelected(true);
                selectedIndex =3;
                cyanActiveText.setText(getActivity().getString(R.string.active_profile));
                break;
        }
    }

    /**
     * Read once in createView, so it has to be set before the view is created.
     */
    public CustomBottomSheetDialog ShowResetHandler(boolean in) {
        resetHandler = in;
        return this;
    }

    /**
     * Called from onViewCreated. It binds the views, applies the stored configuration and wires
     * the click handlers, then returns the same view it was given.
     */
    public View createView(View view) {
        backgroundLayout = view.findViewById(R.id.background);
        profileLayer = view.findViewById(R.id.profile_layer);

        greenLayout = view.findViewById(R.id.llGreen);
        redLayout = view.findViewById(R.id.llRed);
        yellowLayout = view.findViewById(R.id.llYellow);
        cyanLayout = view.findViewById(R.id.llCyan);

        greenProfileText = view.findViewById(R.id.tvProfileGreen);
        greenActiveText = view.findViewById(R.id.tvActiveProfileGreen);
        redProfileText = view.findViewById(R.id.tvProfileRed);
        redActiveText = view.findViewById(R.id.tvActiveProfileRed);
        yellowProfileText = view.findViewById(R.id.tvProfileYellow);
        yellowActiveText = view.findViewById(R.id.tvActiveProfileYellow);
        cyanProfileText = view.findViewById(R.id.tvProfileCyan);
        cyanActiveText = view.findViewById(R.id.tvActiveProfileCyan);

        positiveButton = (Button) view.findViewById(R.id.pair_button);
        positiveButton = (Button) view.findViewById(R.id.pair_button);
        progressView = view.findViewById(R.id.pair_image);
        spinnerView = view.findViewById(R.id.spinner);
        handlerView = view.findViewById(R.id.handler);

        titleView = view.findViewById(R.id.title);
        bodyView = view.findViewById(R.id.body);
        editText = view.findViewById(R.id.edittext);
        infoImage = view.findViewById(R.id.introBtn);

        //apply the value into view
        titleView.setVisibility(titleVisibility);
        handlerView.setVisibility(resetHandler ? View.VISIBLE : View.GONE);
        // With the handler shown, the spinner is removed (GONE); otherwise it stays INVISIBLE, so
        // it still takes its space until setProgressVisibility reveals it.
        spinnerView.setVisibility(resetHandler ? View.GONE : View.INVISIBLE);
        if(resetHandler){
            ImageView topleft, topright, botleft, botright,hand;
            topleft = (ImageView) view.findViewById(R.id.top_left);
            topright = (ImageView) view.findViewById(R.id.top_right);
            botleft = (ImageView) view.findViewById(R.id.bot_left);
            botright = (ImageView) view.findViewById(R.id.bot_right);
            hand = (ImageView)view.findViewById(R.id.hand);
            // Without a controller, the hand keeps the image set in the layout.
            if(controller!=null){
                if (controller.displayName.equals(ControllerTypeHelper.T2_NAME)) {
                    hand.setImageResource(R.drawable.controllerte);
                } else if (controller.displayName.equals(ControllerTypeHelper.CATHYT1P_NAME)) {
                    hand.setImageResource(R.drawable.ic_console_front);
                } else {
                    hand.setImageResource(R.drawable.ic_handler);
                }
            }
            // The icon drawable ids come from the Button singletons rather than being fixed in the
            // layout.
            topleft.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.Square.INSTANCE.getDrawableId()));
            topright.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.Triangle.INSTANCE.getDrawableId()));
            botleft.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.Cross.INSTANCE.getDrawableId()));
            botright.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.Circle.INSTANCE.getDrawableId()));
            // The two clutch images are filled in only for the new-UI layout.
            if (ControllerTypeState.INSTANCE.isNewUI()) {
                ImageView remap5, remap6;
                remap5 = (ImageView) view.findViewById(R.id.remap_m5);
                remap6 = (ImageView) view.findViewById(R.id.remap_m6);
                remap5.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.LeftClutch.INSTANCE.getDrawableId()));
                remap6.setImageDrawable(getActivity().getDrawable(com.tallavik.patricia.common.ui.Button.RightClutch.INSTANCE.getDrawableId()));
            }
        }

        progressView.setVisibility(resetHandler ? View.VISIBLE : View.GONE);
        // The progress view is opaque behind the handler illustration; otherwise it uses the
        // ck_t_black color.
        int progressBackground = ControllerTypeState.INSTANCE.isNewUI() ? R.color.black : R.drawable.background;
        progressView.setBackground(resetHandler ? getActivity().getDrawable(progressBackground) : getActivity().getDrawable(R.color.ck_t_black));

        // Highlights the row for a preset selectedIndex, for example one passed to showChoice. The
        // active labels are shown further down only when choices are visible.
        switch (selectedIndex) {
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
        // Attached before the field is seeded below, so seeding runs the watcher. With an empty
        // editValue, the positive button starts disabled at half alpha; without the field it stays
        // enabled.
        editText.addTextChangedListener(textWatcher);
        greenLayout.setOnClickListener(v -> selectGreenLayout(v));
        greenProfileText.setOnClickListener(v -> selectGreenProfile(v));
        redLayout.setOnClickListener(v -> selectRedLayout(v));
        redProfileText.setOnClickListener(v -> selectRedProfile(v));
        yellowProfileText.setOnClickListener(v -> selectYellowProfile(v));
        yellowLayout.setOnClickListener(v -> selectYellowLayout(v));
        cyanProfileText.setOnClickListener(v -> selectCyanProfile(v));
        cyanLayout.setOnClickListener(v -> selectCyanLayout(v));
        centerButton = (Button) view.findViewById(R.id.center_button);

        ConstraintLayout btnlayer = (ConstraintLayout) view.findViewById(R.id.btnlayer);

        titleView.setText(title);
        bodyView.setText(message);
        positiveButton.setText(positiveText);


        // editText is focused here; whether the keyboard actually opens depends on the soft-input
        // mode chosen in onCreateDialog.
        if (editShown) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(editValue);
            editText.requestFocus();
            editText.setHint(editHint);
        } else {
            editText.setVisibility(View.GONE);
        }

        //Configuration Details
        if (choiceShown) {
            // Each label takes its choice by position, 0 green through 3 cyan, matching
            // selectedIndex.
            profileLayer.setVisibility(View.VISIBLE);
            profileLayer.setClickable(true);
            //show rgb view selected UI form here watch selectprofile() method
            greenProfileText.setText(choices.get(0));
            redProfileText.setText(choices.get(1));
            yellowProfileText.setText(choices.get(2));
            cyanProfileText.setText(choices.get(3));

            // Reveals only the active label of the preset row; selectProfile later changes its
            // text but not its visibility.
            switch (selectedIndex) {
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

        negativeButton = (Button) view.findViewById(R.id.cancel_button);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(v -> onNegativeClick(v));

        //prevent the click event of the backgroundLayout from retransmitting to the upper-layer view
        backgroundLayout.setOnClickListener(v -> {
        });
        positiveButton.setOnClickListener(v -> {
            onPositiveClick(v);
        });
        // Center mode hides both side buttons and their row, leaving a single button that reports
        // to the positive listener.
        if (centerButtonShown) {
            centerButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            btnlayer.setVisibility(View.GONE);
            centerButton.setOnClickListener(v -> onCenterClick(v));
            if (centerText != null)
                centerButton.setText(centerText);
        }

        // For example, BG 3 (YELLOW) gives a gold background with dark text, while BG 4 or 5 falls
        // through to the blue default with white text.
        int bgSet = getArguments().getInt("BG");
        if(bgSet == 1)
        {
            backgroundLayout.setBackgroundColor(getActivity().getColor(R.color.ceruleanblue));
            titleView.setTextColor(getActivity().getColor(R.color.white));
            bodyView.setTextColor(getActivity().getColor(R.color.white));
        }else if(bgSet == 2){
            backgroundLayout.setBackgroundColor(getActivity().getColor(R.color.persian_red));
            titleView.setTextColor(getActivity().getColor(R.color.white));
            bodyView.setTextColor(getActivity().getColor(R.color.white));
        }else if(bgSet==3) {
            backgroundLayout.setBackgroundColor(getActivity().getColor(R.color.uclagold));
            titleView.setTextColor(getActivity().getColor(R.color.darkjunglegreen));
            bodyView.setTextColor(getActivity().getColor(R.color.darkjunglegreen));
        }else if(bgSet == 7){
            backgroundLayout.setBackgroundColor(getActivity().getColor(R.color.dark));
            titleView.setTextColor(getActivity().getColor(R.color.white));
            bodyView.setTextColor(getActivity().getColor(R.color.white));
        }
        else{
            backgroundLayout.setBackgroundColor(getActivity().getColor(R.color.ceruleanblue));
            titleView.setTextColor(getActivity().getColor(R.color.white));
            bodyView.setTextColor(getActivity().getColor(R.color.white));
        }

        /*
         * BLUE = 1;
           RED = 2;
           YELLOW = 3;
           GREEN = 4;
           WHITE = 5;
           HOLLOW = 6;
           BLACK = 7;
            */

        //Positive button colors
        if (positiveColor == GREEN) {
            // RED, BLUE and YELLOW have no positive drawable and fall back to green.
            positiveButton.setBackgroundResource(R.drawable.green_btn);
        } else if (positiveColor == WHITE) {
            positiveButton.setBackgroundResource(R.drawable.white_btn);
        } else if (positiveColor == HOLLOW) {
            positiveButton.setBackgroundResource(R.drawable.dismiss_btn);
        } else if (positiveColor == BLACK) {
            positiveButton.setBackgroundResource(R.drawable.black_btn);
        } else {
            positiveButton.setBackgroundResource(R.drawable.green_btn);
        }

        //Negative button colors
        if (negativeColor == GREEN) {
            // Colors without a drawable of their own fall back to the hollow style.
            negativeButton.setBackgroundResource(R.drawable.green_btn);
        } else if (negativeColor == WHITE) {
            negativeButton.setBackgroundResource(R.drawable.white_btn);
        } else if (negativeColor == HOLLOW) {
            negativeButton.setBackgroundResource(R.drawable.dismiss_btn);
        } else if (negativeColor == BLACK) {
            negativeButton.setBackgroundResource(R.drawable.black_btn);
        } else {
            negativeButton.setBackgroundResource(R.drawable.dismiss_btn);
        }

        //Positive button text colors
        if (positiveTextColor == WHITE) {
            // Only WHITE changes the text color; the default BLACK, like any other value, gives
            // dark green text.
            positiveButton.setTextColor(getActivity().getColor(R.color.white));
        } else {
            positiveButton.setTextColor(getActivity().getColor(R.color.darkjunglegreen));
        }

        //Negative button text colors

        if (negativeTextColor == WHITE) {
            negativeButton.setTextColor(getActivity().getColor(R.color.white));
        } else {
            negativeButton.setTextColor(getActivity().getColor(R.color.darkjunglegreen));
        }
        if (negativeText == null || negativeText.isEmpty()) {
            // INVISIBLE keeps the space, so the positive button does not shift when the negative
            // one is hidden.
            negativeButton.setVisibility(View.INVISIBLE);
        }
        if (positiveText == null || positiveText.isEmpty()) {
            btnlayer.setVisibility(View.INVISIBLE);
        }

        // The image is shown only if the layout has it and the flag was set; the click goes to
        // infoListener.
        if (infoEnabled) {
            if (infoImage != null) {
                infoImage.setVisibility(View.VISIBLE);
                infoImage.setOnClickListener(v -> onInfoClick(v));
            }
        }

        return view;
    }


    public void dismissDialog() {
        dismiss();
    }

    /**
     * Trimmed copy of the last field text; for example, "  Name " becomes "Name".
     */
    public String getEditTxt() {
        return editValue.trim();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Needs the fragment's view to be attached, since it uses that view's window token. Returns
     * the InputMethodManager's result, false when nothing was hidden.
     */
    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public CustomBottomSheetDialog isCreate(boolean in) {
        createMode = in;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built in onCreateDialog, so it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An editable dialog opens with the keyboard unless it is in create mode. ADJUST_RESIZE is
        // used in both cases so the window resizes around the keyboard.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (editShown && !createMode) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // onSheetShown needs the shown dialog, so the sheet behavior is set up here rather than in
        // onCreateView.
        dialog.setOnShowListener(dialog1 -> onSheetShown(dialog1));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate the layout to use as dialog or embedded fragment

        View view;

        // The new-UI flag picks the layout; createView expects both layouts to provide the same
        // view ids.
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            view = inflater.inflate(R.layout.dialog_red_new, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_red, container, false);
        }

        // The header is made visible only in the new-UI layout and only when requested; its info
        // button shares the info listener.
        if (razerHeaderVisible && ControllerTypeState.INSTANCE.isNewUI()) {
            ConstraintLayout razerHeader = view.findViewById(R.id.layout_razer_header);
            razerHeader.setVisibility(View.VISIBLE);

            ImageButton infoBtn = razerHeader.findViewById(R.id.ib_info);
            infoBtn.setOnClickListener(v -> onRazerHeaderClick(v));
        }
        // With false, back presses and outside taps do not dismiss the dialog, and dismissal is
        // left to the buttons or dismissDialog.
        setCancelable(dismissible);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Looked up before createView so the keyboard listener can toggle it as soon as the sheet
        // shows.
        bottomLayout = view.findViewById(R.id.bot_layout);
        createView(view);
    }

    /**
     * Also turns center mode on, so the side buttons are hidden in createView.
     */
    public void setCenterBtnText(String s) {
        centerText = s;
        centerButtonShown = true;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public CustomBottomSheetDialog setDismissible(boolean b) {
        dismissible = b;
        return this;
    }

    public CustomBottomSheetDialog setEditHint(String txt) {
        editHint = txt;
        return this;
    }

    public CustomBottomSheetDialog setEditTxt(String txt) {
        editValue = txt;
        return this;
    }

    public CustomBottomSheetDialog setMaxLen(int max) {
        maxLength = max;
        return this;
    }

    public CustomBottomSheetDialog setMessage(String input) {
        message = input;
        return this;
    }

    /**
     * Updates the live body text; before the view exists this does nothing, and setMessage is used
     * instead.
     */
    public void setMessageTxt(String input) {
        if (titleView != null && bodyView != null) {
            bodyView.setText(input);
        }
    }


    public CustomBottomSheetDialog setNegativeBtnColor(int color) {
        negativeColor = color;
        return this;
    }

    public CustomBottomSheetDialog setNegativeBtnText(String in) {
        negativeSet = true;
        negativeText = in;
        return this;
    }

    public CustomBottomSheetDialog setNegativeBtnTxtColor(int color) {
        negativeTextColor = color;
        return this;
    }

    public CustomBottomSheetDialog setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public CustomBottomSheetDialog setOnNegativeListener(OnNegativeListener listener) {
        negativeSet = true;
        negativeListener = listener;
        return this;
    }

    public CustomBottomSheetDialog setOnPositiveListener(OnPositiveListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * Changes clickability and alpha but not the enabled state, so the watcher's enabled and alpha
     * updates are independent of it.
     */
    public void setPositiveAlpha(float f, boolean b) {
        if (positiveButton != null) {
            positiveButton.setClickable(b);
            positiveButton.setAlpha(f);
        }
    }

    public CustomBottomSheetDialog setPositiveBtnColor(int color) {
        positiveColor = color;
        return this;
    }

    public CustomBottomSheetDialog setPositiveBtnText(String in) {
        positiveText = in;
        return this;
    }

    public CustomBottomSheetDialog setPositiveBtnTxtColor(int color) {
        positiveTextColor = color;
        return this;
    }

    /**
     * Always re-enables both buttons at full alpha, whatever visibility is passed; for example,
     * passing View.GONE after the work finishes restores the buttons locked by onPositiveClick.
     */
    public void setProgressVisibility(int visibility) {
        if (progressView != null) {
            progressView.setVisibility(visibility);
            spinnerView.setVisibility(visibility);
            positiveButton.setEnabled(true);
            negativeButton.setEnabled(true);
            positiveButton.setAlpha(1f);
        }
    }

    /**
     * Live title update, ignored until the view has been created.
     */
    public void setTitleTxt(String input) {
        if (titleView != null) {
            titleView.setText(input);
        }
    }

    /**
     * Takes effect only with the new-UI layout, and only if set before onCreateView.
     */
    public CustomBottomSheetDialog setRazerHeaderVisible(boolean razerHeaderVisible) {
        this.razerHeaderVisible = razerHeaderVisible;
        return this;
    }

    public CustomBottomSheetDialog setShowInfoBtn(boolean set) {
        infoEnabled = set;
        return this;
    }

    public CustomBottomSheetDialog setShowedittext(boolean set) {
        editShown = set;
        return this;
    }


    public CustomBottomSheetDialog setTitle(String input) {
        title = input;
        return this;
    }

    public CustomBottomSheetDialog setTitleVisibility(int visibility) {
        titleVisibility = visibility;
        return this;
    }

    /**
     * Unlike setCenterBtnText, this leaves the center text unchanged, so the layout's own text
     * stays when none was given.
     */
    public void showCenterBtn(boolean enabled) {
        centerButtonShown = enabled;
    }

    /**
     * index is 0-based, like selectedIndex and getSelectedIndex, while selectProfile takes 1-based
     * codes.
     */
    public CustomBottomSheetDialog showChoice(boolean set, List<String> input, int index) {
        choices = input;
        choiceShown = set;
        selectedIndex = index;
        return this;
    }

    /**
     * Must be set before the positive click it should affect; it is read in onPositiveClick.
     */
    public CustomBottomSheetDialog showProgress(boolean set) {
        progressShown = set;
        return this;
    }

    /**
     * Callback for the info image and the header info button.
     */
    public interface OnInfoListener {
        void onClick(View view);
    }

    /**
     * Called from onNegativeClick before the dialog is dismissed.
     */
    public interface OnNegativeListener {
        void onViewCancel(View view);
    }

    /**
     * Called for both the positive and the center button.
     */
    public interface OnPositiveListener {
        void onViewClick(View view);
    }


}
