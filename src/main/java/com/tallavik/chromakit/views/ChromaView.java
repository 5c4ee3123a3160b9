/*
 * Builds a RelativeLayout color control from the chroma_view layout. It shows one box per color of
 * the selected mode, an intensity bar that rescales the brightness (HSV value) of the selected
 * box's color, a hex field typed through a custom keyboard, brightness, duration and direction
 * panels, and an animated popup menu of modes. Handlers share selectedMode, selectedIndex and
 * boxViews and report changes through ChromaListener. Call setListener, setAvailableMode and a
 * mode or color setter before the user interacts, because most handlers use listener, modes and
 * tempColors without null checks. Open panels hide themselves 5 seconds after the last
 * interaction.
 */
package com.tallavik.chromakit.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.tallavik.chromakit.R;
import com.tallavik.chromakit.models.ChromaBrightness;
import com.tallavik.chromakit.models.ChromaColor;
import com.tallavik.chromakit.models.ChromaMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static com.tallavik.chromakit.models.ChromaMode.DIRECTION.IN;
import static com.tallavik.chromakit.models.ChromaMode.DIRECTION.LEFT_TO_RIGHT;
import static com.tallavik.chromakit.models.ChromaMode.DIRECTION.OUT;
import static com.tallavik.chromakit.models.ChromaMode.DIRECTION.RIGHT_TO_LEFT;
import static com.tallavik.chromakit.models.ChromaMode.DURATION.LONG;
import static com.tallavik.chromakit.models.ChromaMode.DURATION.MEDIUM;
import static com.tallavik.chromakit.models.ChromaMode.DURATION.SHORT;

/**
 * Registered as a pre-draw listener on the menu holder, so the mode cells' start offsets can be
 * measured once after they are laid out.
 */
public class ChromaView extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Duration in milliseconds of both the expand and the collapse animation of the hex editor.
     */
    long animDuration = 300;
    /**
     * Layout holding the mode views
     */
    LinearLayout popupMenuHolder;

    /**
     * Holds a blurred, darkened snapshot of the root view while the mode menu is open; tapping it
     * closes the menu.
     */
    ImageView touchGuard;

    /**
     * Overlay shown while the selected box is muted, always together with hiding hexContainer.
     */
    private View transparentView;
    ImageView closeButton;
    private View hexContainer;

    ImageButton favouriteButton;
    AppCompatSeekBar intensitySeekBar;
    ImageButton deleteButton;
    ImageButton brightnessButton;
    ImageButton paletteButton;
    ImageButton settingsButton;

    /**
     * Main Colors (boxes)
     */
    LinearLayout colorHolder;


    /**
     * AppCompatSeekBar for brightness settings
     */
    AppCompatSeekBar brightnessSeekBar;

    /**
     * Hex code of the selected color
     */
    EditText hexTextField;

    Button hexButton;
    ImageButton muteButton;


    ImageView selectedModeIcon;

    /**
     * Mode that currently being selected
     */
    protected ChromaMode selectedMode;

    /**
     * List of all available modes.
     */
    private ChromaMode[] modes;



    /**
     * Masks to the low 24 bits, which drops alpha, and formats six zero-padded uppercase hex
     * digits. For example, 0xFF00A0FF gives "00A0FF" and 0x1F gives "00001F".
     */
    private static String toHexString(int value) {
        return String.format("%06X", (0xFFFFFF & value));
    }

    /**
     * Current brightness settings
     */
    ChromaBrightness brightness;

    /**
     * One entry per child of colorHolder, in the same order, so index i matches colors[i] and
     * selectedIndex; refreshColorBoxes rebuilds it.
     */
    List<BoxView> boxViews = new ArrayList<>();

    /**
     * Only the intensity bar's stop-tracking handler checks this for null; every other caller
     * needs it set first.
     */
    ChromaListener listener;


    LinearLayout durationLayout;
    Button longButton;
    Button mediumButton;
    Button shortButton;

    LinearLayout directionLayout;
    ImageButton rightButton;
    ImageButton leftButton;
    ImageButton inButton;
    ImageButton outButton;

    LinearLayout valuesLayout;

    LinearLayout colorSelectionLayout;
    TextView durationTitle;

    /**
     * Menu cells in the same order as modes and offsets; filled once by populateModes.
     */
    private ArrayList<WeakReference<View>> modeViews;

    LayoutInflater inflater;
    /**
     * Used only for the auto-hide timer; removeCallbacksAndMessages(null) clears everything posted
     * to it.
     */
    Handler handler = new Handler();
    /**
     * For each mode cell, the vertical distance between the selected-mode icon and the cell,
     * filled in onPreDraw; index i matches modeViews.
     */
    private ArrayList<Float> offsets;
    LinearLayout brightnessLayout;

    /**
     * Posted by scheduleAutoHide.
     */
    Runnable hideRunnable = () -> {
        autoHide();
    };
    private CustomKeyboard keyboard;
    /**
     * Last full six-character hex captured when the field is touched; input that isn't six
     * characters is replaced by it. Stays null until a full value has been captured.
     */
    public String mCurrentHex;

    private ConstraintLayout keyboardLayout;

    LinearLayout buttonHolders;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChromaView(Context context) {
        super(context);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChromaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChromaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Picks the panel for the tapped view: a box shows the values panel and the brightness button
     * shows the brightness panel. The settings button shows duration when the mode has it, or else
     * direction, so duration wins when a mode has both. Any other view leaves every panel
     * unchanged.
     */
    private void updatePanelVisibility(View v) {
        if (v instanceof BoxView) {
            valuesLayout.setVisibility(VISIBLE);
            brightnessLayout.setVisibility(GONE);
            durationLayout.setVisibility(GONE);
            directionLayout.setVisibility(GONE);
        } else if (v == brightnessButton) {
            valuesLayout.setVisibility(GONE);
            brightnessLayout.setVisibility(VISIBLE);
            durationLayout.setVisibility(GONE);
            directionLayout.setVisibility(GONE);
        } else if (v == settingsButton) {
            valuesLayout.setVisibility(GONE);
            brightnessLayout.setVisibility(GONE);
            if (selectedMode.hasDuration) {
                durationLayout.setVisibility(VISIBLE);
            } else if (selectedMode.hasDirection) {
                directionLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Besides hiding every panel, this shrinks boxes and buttons back to normalSize and cancels
     * any pending auto-hide, so it does not fire again later.
     */
    private void hideAllPanels() {
        resizeBoxes();
        handler.removeCallbacksAndMessages(null);
        valuesLayout.setVisibility(GONE);
        brightnessLayout.setVisibility(GONE);
        directionLayout.setVisibility(GONE);
        durationLayout.setVisibility(GONE);

    }

    /**
     * Rebuilds one BoxView per color of the selected mode and then enlarges box 0, whatever
     * selectedIndex is. With a color count of zero, no boxes are made and the enlargement is
     * skipped.
     */
    private void refreshColorBoxes() {
        colorHolder.removeAllViews();
        boxViews.clear();
        if (selectedMode.getColorCount() > 0) {
            for (int i = 0; i < selectedMode.getColorCount(); i++) {
                // Inflated without a parent, so the layout params are set explicitly below.
                final BoxView boxView = (BoxView) inflater.inflate(R.layout.cell_box_view, null);
                // if breathing, the second box is muted when flagged
                if ("BREATHING".equals(selectedMode.name) &&
                        i == 1 && selectedMode.hasSecondColorMuted)
                    boxView.setMuted(true);
                else
                    boxView.setForegroundColor(toHexColor(selectedMode.chromaColor.colors[i]));
                // Square boxes of normalSize with ck_margin on both sides; bottom gravity keeps
                // the row's bottoms aligned, so a larger box extends upward.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(normalSize, normalSize);
                params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ck_margin));
                params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.ck_margin));
                params.gravity = Gravity.BOTTOM;
                boxView.setLayoutParams(params);
                colorHolder.addView(boxView);
                boxViews.add(boxView);
                // Effectively final copy of i for the click lambda.
                final int j = i;
                boxView.setOnClickListener(v -> onBoxClicked(j, boxView, v));
            }
        }

        // boxViews is created with the field, so the size check is what matters here.
        if (boxViews != null && boxViews.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(largeSize, largeSize);
            params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ck_margin));
            params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.ck_margin));
            params.gravity = Gravity.BOTTOM;
            boxViews.get(0).setLayoutParams(params);
            boxViews.get(0).requestLayout();
        }
    }

    /**
     * Builds the menu only while the holder is empty, so a later call with other modes adds
     * nothing. Each cell is tagged with its mode's name, which openModeMenu matches to highlight
     * the current mode. The pre-draw listener computes offsets after layout.
     */
    private void populateModes() {
        if (popupMenuHolder.getChildCount() == 0) {
            offsets = new ArrayList<>(modes.length);
            modeViews = new ArrayList<>(modes.length);

            for (ChromaMode mode : modes) {
                View view = inflater.inflate(R.layout.cell_mode, null);
                ImageView img = view.findViewById(R.id.imgIcon);
                TextView tvName = view.findViewById(R.id.tvName);
                img.setImageResource(mode.drawableID);
                tvName.setText(getContext().getString(mode.mText));
                view.setTag(mode.name);
                modeViews.add(new WeakReference<>(view));
                popupMenuHolder.addView(view);
                view.setOnClickListener(v -> onModeClicked(mode, v));
            }
            popupMenuHolder.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    /**
     * Defaults, replaced in initViews by the ck_normal_size and ck_large_size dimensions in
     * pixels.
     */
    int normalSize = 36;
    int largeSize = 44;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViews(Context context) {
        normalSize = getResources().getDimensionPixelSize(R.dimen.ck_normal_size);
        largeSize = getResources().getDimensionPixelSize(R.dimen.ck_large_size);
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.chroma_view, this, true);
        colorHolder = contentView.findViewById(R.id.llColorHolder);
        hexTextField = contentView.findViewById(R.id.etHexCode);
        hexContainer = contentView.findViewById(R.id.hexContainer);
        favouriteButton = contentView.findViewById(R.id.imgFavourite);
        intensitySeekBar = contentView.findViewById(R.id.sbIntensity);
        hexButton = contentView.findViewById(R.id.btnHex);
        deleteButton = contentView.findViewById(R.id.btnDelete);
        brightnessButton = contentView.findViewById(R.id.btnBrightness);
        paletteButton = contentView.findViewById(R.id.btnPalette);
        settingsButton = contentView.findViewById(R.id.btnSettings);
        selectedModeIcon = contentView.findViewById(R.id.imgSelectedMode);
        popupMenuHolder = contentView.findViewById(R.id.popupMenuHolder);
        brightnessSeekBar = contentView.findViewById(R.id.sbBrightness);
        shortButton = contentView.findViewById(R.id.btnShort);
        mediumButton = contentView.findViewById(R.id.btnMedium);
        longButton = contentView.findViewById(R.id.btnLong);
        durationLayout = contentView.findViewById(R.id.llDuration);
        directionLayout = contentView.findViewById(R.id.llDirection);
        touchGuard = contentView.findViewById(R.id.touchGuard);
        closeButton = contentView.findViewById(R.id.close);
        brightnessLayout = contentView.findViewById(R.id.llBrightness);
        valuesLayout = contentView.findViewById(R.id.llValues);
        transparentView = contentView.findViewById(R.id.view_transparent);
        buttonHolders = contentView.findViewById(R.id.llButtonHolders);
        inButton = contentView.findViewById(R.id.btnIn);
        outButton = contentView.findViewById(R.id.btnOut);
        leftButton = contentView.findViewById(R.id.btnLeft);
        rightButton = contentView.findViewById(R.id.btnRight);
        colorSelectionLayout = contentView.findViewById(R.id.llBlockColorSelection);
        muteButton = contentView.findViewById(R.id.btnMute);
        durationTitle = contentView.findViewById(R.id.tvDurationTitle);
        hexButton.setOnClickListener(v -> {
            toggleHexEditing(v);
        });
        collapseHexEditor();
        transparentView.setVisibility(GONE);
        // Runs on programmatic setProgress too, since fromUser isn't checked. Each change
        // recomputes the color from tempColors at the bar's fraction, tints the hex field and the
        // box, and stores the result into colors.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateHexText(true);
                updateBoxForeground();
                storeCurrentColor();
                // Previews only when the selected box is muted, before resetMutedState below
                // clears that state.
                if ((boxViews != null
                        && boxViews.size() > selectedIndex
                        && boxViews.get(selectedIndex).muted)) {
                    listener.onColorPreview(selectedMode.chromaColor.colors[selectedIndex]);
                }
                resetMutedState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                scheduleAutoHide();
            }

            // The full color set is reported once per drag, when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onColorChanged(selectedMode.chromaColor);
                }
            }
        });

        brightnessButton.setOnClickListener(v -> onBrightnessClicked(v));

        selectedModeIcon.setOnClickListener(v -> onSelectedModeClicked(v));

        settingsButton.setOnClickListener(v -> onSettingsClicked(v));


        touchGuard.setOnClickListener(v -> {
            onTouchGuardClicked(v);
        });

        closeButton.setOnClickListener(v -> onCloseClicked(v));

        shortButton.setOnClickListener(v -> onShortClicked(v));

        longButton.setOnClickListener(v -> onLongClicked(v));

        mediumButton.setOnClickListener(v -> onMediumClicked(v));

        outButton.setOnClickListener(v -> onOutClicked(v));

        inButton.setOnClickListener(v -> onInClicked(v));

        leftButton.setOnClickListener(v -> onLeftClicked(v));

        rightButton.setOnClickListener(v -> onRightClicked(v));


        // Each change restarts the auto-hide timer and retints the progress layer; the listener
        // gets the final value only when the drag ends.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                scheduleAutoHide();
                setSeekbarColor(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onBrightnessChanged(seekBar.getProgress());
            }
        });

        hexTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                scheduleAutoHide();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // updatingText is false while updateHexText sets the text itself, so only outside
                // edits reach the parsing below.
                if (updatingText) {
                    String text = s.toString();
                    // Input holding any character other than a digit or a to f, in either case, is
                    // ignored here; afterTextChanged strips such characters.
                    for (int j = 0; j < text.length(); j++) {
                        String mJ = "" + text.charAt(j);
                        if (!TextUtils.isDigitsOnly(mJ) && !"a".equalsIgnoreCase(mJ) && !"b".equalsIgnoreCase(mJ) && !"c".equalsIgnoreCase(mJ) && !"d".equalsIgnoreCase(mJ) && !"e".equalsIgnoreCase(mJ) && !"f".equalsIgnoreCase(mJ)) {
                            return;
                        }
                    }
                    // Only a full six-digit value is applied. For example, "1A2B3C" gives red 26,
                    // green 43 and blue 60, and Color.rgb gives 0xFF1A2B3C, masked to 0x1A2B3C,
                    // which is written to both colors and tempColors.
                    if (text.length() == 6) {
                        int red = Integer.valueOf(text.substring(0, 2), 16);
                        int green = Integer.valueOf(text.substring(2, 4), 16);
                        int blue = Integer.valueOf(text.substring(4, 6), 16);
                        selectedMode.chromaColor.colors[selectedIndex] = Color.rgb(red, green, blue) & 0xFFFFFF;
                        if (selectedMode.chromaColor.tempColors == null) {
                            selectedMode.chromaColor.tempColors = new int[selectedMode.chromaColor.colors.length];
                        }
                        selectedMode.chromaColor.tempColors[selectedIndex] = Color.rgb(red, green, blue) & 0xFFFFFF;
                        listener.onColorPreview(selectedMode.chromaColor.colors[selectedIndex]);
                        listener.onColorChanged(selectedMode.chromaColor);
                        // false keeps the typed text, because updateHexText then does not rewrite
                        // the field.
                        redraw(false);
                    }

                }
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Removes non-hex characters from the edited text; any exception is printed, not
                // thrown.
                try {
                    String s1 = s.toString();
                    for (int j = 0; j < s1.length(); j++) {
                        String mJ = "" + s1.charAt(j);
                        if (!TextUtils.isDigitsOnly(mJ) && !"a".equalsIgnoreCase(mJ) && !"b".equalsIgnoreCase(mJ) && !"c".equalsIgnoreCase(mJ) && !"d".equalsIgnoreCase(mJ) && !"e".equalsIgnoreCase(mJ) && !"f".equalsIgnoreCase(mJ)) {
                            s.delete(j, j + 1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        muteButton.setOnClickListener(v -> onMuteClicked(v));

        keyboardLayout = contentView.findViewById(R.id.layout_keyboard);
        // Tapping the keyboard layer hides the keyboard, puts back the last full hex if fewer than
        // six characters were typed, and collapses the editor.
        keyboardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.hideCustomKeyboard();
                if (hexTextField.getText().toString().length() < 6) {
                    hexTextField.setText(mCurrentHex);
                }
                closeKeyboard();
            }
        });

        // Receives the custom keyboard's input; each change is filtered to hex characters and
        // copied into hexTextField, whose watcher applies it at six characters.
        textEditText = contentView.findViewById(R.id.etTxt);
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                StringBuffer text = new StringBuffer();
                String s1 = s.toString();
                for (int j = 0; j < s1.length(); j++) {
                    String mJ = "" + s1.charAt(j);
                    if (TextUtils.isDigitsOnly(mJ) || "a".equalsIgnoreCase(mJ) || "b".equalsIgnoreCase(mJ) || "c".equalsIgnoreCase(mJ) || "d".equalsIgnoreCase(mJ) || "e".equalsIgnoreCase(mJ) || "f".equalsIgnoreCase(mJ)) {
                        text.append(mJ);
                    }
                }
                hexTextField.setText(text.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps the system soft keyboard from opening, so only the custom keyboard types here.
        textEditText.setShowSoftInputOnFocus(false);
        // Created once per view; onKeyboardInput receives the text the keyboard submits.
        if (keyboard == null) {
            keyboard = new CustomKeyboard(context, contentView);
        }
        keyboard.setEditText(textEditText, text -> onKeyboardInput(text));
        // Touching the hex field opens the keyboard layer. Only a value of exactly six characters
        // is remembered before both fields are cleared for fresh typing. Returning true consumes
        // the touch, so the field does not take focus itself.
        hexTextField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardLayout.setVisibility(VISIBLE);
                if (hexTextField.getText().toString().length() <= 6) {
                    if (hexTextField.getText().toString().length() == 6) {
                        mCurrentHex = hexTextField.getText().toString();
                    }
                }
                textEditText.requestFocus();
                textEditText.setText("");
                hexTextField.setText("");
                keyboard.showCustomKeyboard(v);
                return true;
            }
        });
    }

    /**
     * The mute button is hidden for box 0, so only a later box can be muted. An unmuted box
     * previews tempColors[j], and the bar, gradient and hex text follow it; a muted box shows the
     * overlay and reports the mute instead. Both paths need tempColors to be non-null.
     */
    private void onBoxClicked(int j, BoxView boxView, View v) {
        if (j == 0) {
            muteButton.setVisibility(GONE);
        } else {
            muteButton.setVisibility(VISIBLE);
        }
        updatePanelVisibility(v);
        selectedIndex = j;
        if (!boxView.getMuted()) {
            listener.onColorPreview(selectedMode.chromaColor.tempColors[selectedIndex]);
            transparentView.setVisibility(GONE);
            hexContainer.setVisibility(VISIBLE);
            updateSeekbarGradient();
            syncSeekbarWithColor();
            updateHexText(true);
        } else {
            transparentView.setVisibility(VISIBLE);
            hexContainer.setVisibility(GONE);
            selectedMode.hasSecondColorMuted = true;
            listener.onMuteChanged(true, selectedMode.chromaColor.tempColors[selectedIndex]);
            updateSeekbarGradient();
        }

        setButtonSelectedState(boxView);
        scheduleAutoHide();
    }

    /**
     * Modes are compared by reference. A different mode resets selection to box 0, closes the
     * menu, reports the change and redraws; tapping the current mode only closes the menu.
     */
    private void onModeClicked(ChromaMode mode, View v) {
        if (selectedMode != mode) {
            selectedMode = ViewUtils.prepareColors(mode);
            selectedIndex = 0;
            muteButton.setVisibility(GONE);
            toggleModeMenu();
            listener.onModeChanged(selectedMode, selectedMode.chromaColor.tempColors[selectedIndex]);
            redraw(true);
            transparentView.setVisibility(GONE);
        } else {
            toggleModeMenu();
        }
    }

    /**
     * Ignored while a hex animation runs; hexEditing flips here and is set again to the same value
     * when the animation ends.
     */
    private void toggleHexEditing(View v) {
        if (transitioning) return;
        if (hexEditing) {
            collapseHexEditor();
            hexTextField.setEnabled(false);
        } else {
            expandHexEditor();
            hexTextField.setEnabled(true);
        }
        hexEditing = !hexEditing;

    }

    private void onBrightnessClicked(View v) {
        updatePanelVisibility(v);
        setButtonSelectedState(v);
        scheduleAutoHide();
    }

    private void onInClicked(View v) {
        selectDirection(v, IN);
        selectedMode.direction = IN;
    }

    /**
     * The left button maps to RIGHT_TO_LEFT and the right button to LEFT_TO_RIGHT.
     */
    private void onLeftClicked(View v) {
        selectDirection(v, RIGHT_TO_LEFT);
        selectedMode.direction = RIGHT_TO_LEFT;
    }

    private void onRightClicked(View v) {
        selectDirection(v, LEFT_TO_RIGHT);
        selectedMode.direction = LEFT_TO_RIGHT;
    }

    /**
     * Marks the mode as muted and mutes only the box at selectedIndex; the mute button is visible
     * only when that index is above 0.
     */
    private void onMuteClicked(View v) {
        selectedMode.hasSecondColorMuted = true;
        listener.onMuteChanged(true, selectedMode.chromaColor.tempColors[selectedIndex]);
        transparentView.setVisibility(VISIBLE);
        hexContainer.setVisibility(GONE);
        boxViews.get(selectedIndex).setMuted(true);
        Log.e("CHROMAVIEW", "init: " + selectedMode.chromaColor.toString());
    }


    /**
     * Any length other than six restores mCurrentHex; the editor always closes.
     */
    private void onKeyboardInput(String input) {
        if (input.length() != 6) {
            hexTextField.setText(mCurrentHex);
        }
        closeKeyboard();
    }

    /**
     * Ignored during a menu animation; menuOpen chooses between closing and opening.
     */
    private void onSelectedModeClicked(View v) {
        if (animating) return;
        if (menuOpen) {
            toggleModeMenu();
        } else {
            openModeMenu();
        }
    }

    private void onSettingsClicked(View v) {
        updatePanelVisibility(v);
        setButtonSelectedState(v);
        scheduleAutoHide();
    }

    /**
     * The guard is visible only while the menu is open, so a tap closes it.
     */
    private void onTouchGuardClicked(View v) {
        toggleModeMenu();
    }

    private void onCloseClicked(View v) {
        hideAllPanels();
        listener.onClose();
    }

    private void onShortClicked(View v) {
        selectDuration(v, SHORT);
        selectedMode.duration = SHORT;
    }


    /**
     * Round-trips through a hex string to force alpha to 0xFF; for example, 0x0000FF becomes
     * 0xFF0000FF. Opaque red is the fallback when tempColors was never set.
     */
    private int getBaseColorForHueValue() {
        if (selectedMode.chromaColor.tempColors != null) {
            return Color.parseColor("#" + toHexString(selectedMode.chromaColor.tempColors[selectedIndex]));
        }
        return 0xFFFF0000; // Red
    }

    /**
     * Weighted brightness from 0 to 255 using 299, 587 and 114 per thousand. White gives 255 and
     * black text; pure blue gives 255*114/1000 = 29 and white text; pure green gives 149 and black
     * text.
     */
    int getContrastTextColor(int bgColor) {
        int nThreshold = 128;
        int bgDelta = (Color.red(bgColor) * 299 + Color.green(bgColor) * 587
                + Color.blue(bgColor) * 114) / 1000;

        return (bgDelta >= nThreshold) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Float division gives the bar's fraction; for example, progress 50 of max 100 gives 0.5.
     */
    private int getColorValue() {
        float max = intensitySeekBar.getMax();
        float progress = intensitySeekBar.getProgress();
        float fraction = progress / max;
        return computeColorValue(fraction);
    }

    private void onLongClicked(View v) {
        selectDuration(v, LONG);
        selectedMode.duration = LONG;
    }

    private void onMediumClicked(View v) {
        selectDuration(v, MEDIUM);
        selectedMode.duration = MEDIUM;
    }

    /**
     * Flips hexEditing; the collapse animation's end sets it to false regardless.
     */
    private void closeKeyboard() {
        collapseHexEditor();
        hexTextField.setEnabled(false);
        hexEditing = !hexEditing;
    }


    private void onOutClicked(View v) {
        selectDirection(v, OUT);
        selectedMode.direction = OUT;
    }

    /**
     * Slides every cell from its laid-out place back to its offset under the selected icon, all
     * together. The end callback hides the holder, clears the flags and puts back the icon's
     * normal drawable. Needs modeViews and offsets, so setAvailableMode and a first pre-draw must
     * come first.
     */
    private void hideModeMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        final ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = modeViews.size() - 1; i >= 0; i--) {
            createOutAnimator(modeViews.get(i), offsets.get(i)).setDuration((modeViews.size() - i) * 40);
            animatorList.add(createOutAnimator(modeViews.get(i), offsets.get(i)));
        }
        animatorSet.playTogether(animatorList);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                touchGuard.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popupMenuHolder.setVisibility(GONE);
                animating = false;
                menuOpen = false;
                selectedModeIcon.setImageResource(selectedMode.drawableID);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * True while the hex editor is expanded.
     */
    private boolean hexEditing = false;

    /**
     * Slides the hex button right by ck_hex_text_width, starting 100 ms late, while the field
     * fades out; transitioning blocks toggleHexEditing during the run.
     */
    private void collapseHexEditor() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(hexButton,
                "translationX",
                getResources().getDimension(R.dimen.ck_hex_text_width));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(hexTextField, "alpha", 1f, 0f);
        translationX.setStartDelay(100);
        animatorSet.playTogether(translationX, alpha);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(animDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hexEditing = false;
                transitioning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                transitioning = true;
            }
        });
        animatorSet.start();
    }

    private void autoHide() {
        hideAllPanels();
    }

    /**
     * animating guards the mode-menu animations; transitioning guards the hex-editor animations.
     */
    private boolean animating = false;
    private boolean transitioning = false;

    /**
     * Always runs the hide animation; opening goes through openModeMenu.
     */
    private void toggleModeMenu() {
        if (animating) {
            return;
        }
        hideModeMenu();
    }

    @Override
    public boolean onPreDraw() {
        popupMenuHolder.getViewTreeObserver().removeOnPreDrawListener(this);
        for (WeakReference<View> view : modeViews) {
            final Float orignalYPosition = selectedModeIcon.getY() - view.get().getRootView().getY();
            offsets.add(orignalYPosition);
            view.get().setTranslationY(orignalYPosition);
        }

        return true;
    }


    /**
     * Redraw all the views
     */
    public void redraw(boolean setBoxes) {
        updateSeekbarGradient();
        syncSeekbarWithColor();
        updateHexText(setBoxes);
        updateButtonVisibility();
        refreshColorBoxes();
        resizeBoxes();
    }


    /**
     * Cells are built only on the first call, while the holder is still empty.
     */
    public void setAvailableMode(ChromaMode[] modes) {
        Log.e("CHROMAVIEW", "setAvailableMode: ");
        this.modes = modes;
        populateModes();
    }

    /**
     * The max is set before the progress so the new value isn't clamped to the old max;
     * setProgress also triggers the bar's tint and timer.
     */
    public void setBrightness(ChromaBrightness brightness) {
        this.brightness = brightness;
        brightnessSeekBar.setMax(brightness.max);
        brightnessSeekBar.setProgress(brightness.value);
    }


    EditText textEditText;

    /**
     * onColorChanged follows a finished drag or a full hex entry; onModeChanged follows a menu
     * pick and onModeSelected follows setSelectedMode. This class calls onMuteChanged only with
     * true.
     */
    interface ChromaListener {
        void onColorChanged(ChromaColor selectedColor);

        void onColorPreview(int color);

        void onModeChanged(ChromaMode selectedMode, int color);

        void onModeSelected(ChromaMode selectedMode, int color);

        void onBrightnessChanged(int mBrightness);

        void onDurationChanged(ChromaMode.DURATION duration);

        void onDirectionChanged(ChromaMode.DIRECTION direction);

        void onClose();

        void onMuteChanged(boolean isMuted, int muteColor);
    }


    /**
     * A null or empty argument keeps the current colors. tempColors is copied from colors when
     * missing, so previews and intensity edits have a base. Needs selectedMode and listener to be
     * set.
     */
    public void setChromaColor(ChromaColor chromaColor) {
        Log.e("CHROMAVIEW", "setChromaColor: ");
        if (chromaColor != null && chromaColor.colors.length != 0) {
            this.selectedMode.chromaColor = chromaColor;
        }
        if (this.selectedMode.chromaColor.tempColors == null) {
            this.selectedMode.chromaColor.tempColors = new int[this.selectedMode.chromaColor.colors.length];
            for (int i = 0; i < this.selectedMode.chromaColor.colors.length; i++) {
                this.selectedMode.chromaColor.tempColors[i] = this.selectedMode.chromaColor.colors[i];
            }
        }

        listener.onColorPreview(this.selectedMode.chromaColor.tempColors[selectedIndex]);


    }

    /**
     * Set Listener
     */

    public void setListener(ChromaListener listener) {
        this.listener = listener;
    }


    /**
     * Casts assume the progress drawable is a LayerDrawable with a ClipDrawable layer
     * R.id.progress. The white tint's alpha tracks the fill; progress 50 of 100 gives 0.5*255 =
     * 127.5, truncated to 127.
     */
    public void setSeekbarColor(SeekBar sb) {
        LayerDrawable ld = (LayerDrawable) sb.getProgressDrawable();
        ClipDrawable d = (ClipDrawable) ld.findDrawableByLayerId(R.id.progress);
        int progress = sb.getProgress();
        int maxProgress = sb.getMax();

        d.setColorFilter(ColorUtils.setAlphaComponent(Color.WHITE,
                (int) ((float) progress / maxProgress * 255f)), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Looks up the mode by name in modes, so setAvailableMode must come first. On a match, the
     * stored instance is used and takes the argument's arrays, mute flag, direction and duration;
     * with no match, the argument itself is kept. The listener gets color 0.
     */
    public void setSelectedMode(ChromaMode selectedMode) {
        this.selectedMode = selectedMode;
        for (ChromaMode chromaMode : modes) {
            if (chromaMode.name.equals(selectedMode.name)) {
                this.selectedMode = chromaMode;
                this.selectedMode.chromaColor.colors = selectedMode.chromaColor.colors;
                this.selectedMode.chromaColor.tempColors = selectedMode.chromaColor.tempColors;
                this.selectedMode.hasSecondColorMuted = selectedMode.hasSecondColorMuted;
                this.selectedMode.direction = selectedMode.direction;
                this.selectedMode.duration = selectedMode.duration;
                break;
            }
        }
        selectedIndex = 0;
        hideAllPanels();
        listener.onModeSelected(this.selectedMode, 0);
    }

    /**
     * Index into colors, tempColors and boxViews at the same time.
     */
    int selectedIndex = 0;

    /**
     * After the new color is written to both arrays, storeCurrentColor rescales it to the bar's
     * current position. colors[selectedIndex] therefore keeps the new hue and saturation at the
     * bar's value. Needs a box at selectedIndex.
     */
    public void updateColor(int newColor) {
        selectedMode.chromaColor.colors[selectedIndex] = newColor;
        if (selectedMode.chromaColor.tempColors == null) {
            selectedMode.chromaColor.tempColors = new int[selectedMode.chromaColor.colors.length];
        }
        selectedMode.chromaColor.tempColors[selectedIndex] = newColor;
        updateSeekbarGradient();
        updateHexText(true);
        updateBoxForeground();
        storeCurrentColor();
        updatePanelVisibility(boxViews.get(selectedIndex));
        setButtonSelectedState(boxViews.get(selectedIndex));
        scheduleAutoHide();
        resetMutedState();
    }

    /**
     * Same alpha-forcing round trip as getBaseColorForHueValue.
     */
    private int toHexColor(int color) {
        return Color.parseColor("#" + toHexString(color));
    }


    private void updateSeekbarGradient() {
        int baseColor = getBaseColorForHueValue();
        // Opaque black becomes white, so the bar does not run from black to black.
        if (baseColor == 0xFF000000) {
            baseColor = 0xFFFFFFFF;
        }

        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.ck_black),
                baseColor
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Drawn 320 px wide; the height, stroke and corner radius go through ViewUtils.toPixels.
        gradientDrawable.setSize(320, ViewUtils.toPixels(34));
        gradientDrawable.setStroke(ViewUtils.toPixels(1), ContextCompat.getColor(getContext(), R.color.ck_t_white));
        gradientDrawable.setCornerRadius(ViewUtils.toPixels(4));
        intensitySeekBar.setProgressDrawable(gradientDrawable);
    }

    /**
     * Both the favourite and the palette button follow hasFavourite. The hex field and
     * colorSelectionLayout are shown exclusively, the delete button is always hidden, and the
     * intensity bar is hidden when the mode has no colors.
     */
    private void updateButtonVisibility() {
        favouriteButton.setVisibility(selectedMode.hasFavourite ? VISIBLE : GONE);
        brightnessButton.setVisibility(selectedMode.hasBrightness ? VISIBLE : GONE);
        paletteButton.setVisibility(selectedMode.hasFavourite ? VISIBLE : GONE);

        settingsButton.setVisibility(selectedMode.hasDirection || selectedMode.hasDuration ? VISIBLE : GONE);

        if (selectedMode.hasDirection) {
            if (selectedMode.direction == IN) {
                inButton.setSelected(true);
            } else if (selectedMode.direction == OUT) {
                outButton.setSelected(true);
            } else if (selectedMode.direction == RIGHT_TO_LEFT) {
                leftButton.setSelected(true);
            } else if (selectedMode.direction == LEFT_TO_RIGHT) {
                rightButton.setSelected(true);
            }
        }
        if (selectedMode.hasDuration) {
            longButton.setSelected(false);
            shortButton.setSelected(false);
            mediumButton.setSelected(false);
            if (selectedMode.duration == SHORT) {
                shortButton.setSelected(true);
            } else if (selectedMode.duration == MEDIUM) {
                mediumButton.setSelected(true);
            } else if (selectedMode.duration == LONG) {
                longButton.setSelected(true);
            }
        }

        hexTextField.setVisibility(selectedMode.hasHex ? VISIBLE : GONE);
        colorSelectionLayout.setVisibility(selectedMode.hasHex ? GONE : VISIBLE);
        hexButton.setVisibility(selectedMode.hasHex ? VISIBLE : GONE);
        deleteButton.setVisibility(GONE);

        if (selectedMode.getColorCount() == 0) {
            intensitySeekBar.setVisibility(GONE);
        } else {
            intensitySeekBar.setVisibility(VISIBLE);
        }

        selectedModeIcon.setImageResource(selectedMode.drawableID);
    }

    /**
     * Set true when the show animation ends and false when the hide animation ends.
     */
    boolean menuOpen = false;

    /**
     * Each cell moves from its offset to 0 with overshoot, and later cells finish sooner. With
     * five cells, cell 0 takes 350 ms and cell 4 takes 70 ms; start delays are only a few
     * milliseconds.
     */
    private void showModeMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        final ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < modeViews.size(); i++) {
            ObjectAnimator animator = createInAnimator(modeViews.get(i), offsets.get(i));
            animator.setStartDelay(Math.abs(modeViews.size() - 1 - i));
            animator.setDuration((modeViews.size() - i) * 70);
            animator.setInterpolator(new OvershootInterpolator(1.5f));
            animatorList.add(animator);
        }
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                menuOpen = true;
            }
        });
        animatorSet.start();
    }

    /**
     * Reads the value from colors, not tempColors; for example, a value of 0.5 with max 100 gives
     * progress 50. Moving the bar runs its listener, which writes colors again, so the progress is
     * set only when it differs.
     */
    private void syncSeekbarWithColor() {
        float[] hsv = new float[]{0, 0, 0};
        Color.colorToHSV(selectedMode.chromaColor.colors[selectedIndex], hsv);
        int progress = (int) (hsv[2] * intensitySeekBar.getMax());
        if (intensitySeekBar.getProgress() != progress) {
            intensitySeekBar.setProgress(progress);
        }
    }

    /**
     * Shrinks everything, then marks v as selected by giving it largeSize with the same margins
     * and bottom gravity.
     */
    private void setButtonSelectedState(View v) {
        resizeBoxes();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(largeSize, largeSize);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ck_margin));
        params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.ck_margin));
        params.gravity = Gravity.BOTTOM;
        v.setLayoutParams(params);
        v.requestLayout();

    }

    /**
     * Moves the hex button to translationX 10 and fades the field from 0.5 to 1 after a 120 ms
     * delay.
     */
    private void expandHexEditor() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(hexButton,
                "translationX",
                10);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(hexTextField, "alpha", 0.5f, 1);
        alpha.setStartDelay(120);
        animatorSet.playTogether(translationX, alpha);

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(animDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                transitioning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                transitioning = false;
                hexEditing = true;
            }
        });
        animatorSet.start();
    }




    /**
     * From the stacked offset to the cell's laid-out place; createOutAnimator is the reverse.
     */
    private ObjectAnimator createInAnimator(final WeakReference<View> view, final Float y) {
        return ObjectAnimator.ofFloat(view.get(), "translationY", y, 0);
    }

    /**
     * Unmutes only the second box of BREATHING; for any other box, only the overlay and hex
     * container change.
     */
    private void resetMutedState() {
        transparentView.setVisibility(GONE);
        hexContainer.setVisibility(VISIBLE);
        if ("BREATHING".equals(selectedMode.name) && selectedIndex == 1) {
            selectedMode.hasSecondColorMuted = false;
            if (boxViews != null && boxViews.size() > selectedIndex) {
                boxViews.get(selectedIndex).setMuted(false);
            }
        }
    }

    private ObjectAnimator createOutAnimator(final WeakReference<View> view, final Float y) {
        return ObjectAnimator.ofFloat(view.get(), "translationY", 0, y);
    }

    /**
     * Edits the existing params in place, with no requestLayout here.
     */
    private void resizeBoxes() {
        settingsButton.getLayoutParams().height = normalSize;
        settingsButton.getLayoutParams().width = normalSize;
        brightnessButton.getLayoutParams().height = normalSize;
        brightnessButton.getLayoutParams().width = normalSize;
        for (int i = 0; i < boxViews.size(); i++) {
            BoxView view = (BoxView) boxViews.get(i);
            view.getLayoutParams().width = normalSize;
            view.getLayoutParams().height = normalSize;
        }
    }

    /**
     * Ignored during an animation. The root view is blurred into the guard, and a MULTIPLY with
     * gray 123 scales each channel by 123/255, about 0.48. The cell whose tag equals the current
     * mode's name is highlighted, and the icon switches to the selected drawable until the menu
     * closes.
     */
    private void openModeMenu() {
        if (animating) {
            return;
        }
        popupMenuHolder.setVisibility(VISIBLE);
        hideAllPanels();
        touchGuard.setImageBitmap(BlurKit.getInstance().fastBlur(this.getRootView(), 25, 0.4f));
        touchGuard.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        touchGuard.setVisibility(VISIBLE);
        touchGuard.animate().alpha(1);
        View child;
        for (int i = 0; i < popupMenuHolder.getChildCount(); i++) {
            child = popupMenuHolder.getChildAt(i);
            if (child.getTag().equals(selectedMode.name)) {
                child.setBackgroundResource(R.drawable.ck_rounded_t_white);
            } else {
                child.setBackgroundResource(0);
            }
        }
        showModeMenu();
        selectedModeIcon.setImageResource(selectedMode.selectedDrawableID);
    }

    /**
     * Clearing before posting means the panels hide 5 s after the last call; a tap at 0 s and a
     * drag at 3 s hide them at 8 s.
     */
    private void scheduleAutoHide() {
        Log.d("CHROMAVIEW", "start auto hide");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideRunnable, 5000);
    }

    /**
     * Keeps the hue and saturation of tempColors and replaces the value. For example, red with
     * fraction 0.5 gives a half-intensity, opaque red. Because the base is never overwritten, the
     * bar can go down and back up without losing the color.
     */
    private int computeColorValue(float fraction) {
        float hsv[] = new float[]{0, 0, 0};
        Color.colorToHSV(selectedMode.chromaColor.tempColors[selectedIndex], hsv);
        hsv[2] = fraction;

        return Color.HSVToColor(hsv);
    }

    /**
     * The color is computed even when there are no boxes, but only a box at selectedIndex is
     * repainted.
     */
    private void updateBoxForeground() {
        int newColor = getColorValue();
        if (boxViews.isEmpty()) {
            return;
        }
        boxViews.get(selectedIndex).setForegroundColor(newColor);
        boxViews.get(selectedIndex).invalidate();
    }

    /**
     * Writes to colors only; tempColors stays the unscaled base.
     */
    private void storeCurrentColor() {
        int newColor = getColorValue();
        selectedMode.chromaColor.colors[selectedIndex] = newColor;
    }

    /**
     * Cleared only inside updateHexText, so the hex watcher skips this class's own setText calls.
     */
    boolean updatingText = true;

    /**
     * The text shows the unscaled tempColors value, while the background and the contrast text
     * color use the bar-scaled color. The cursor moves to the end.
     */
    private void updateHexText(boolean updateColor) {
        int newColor = getColorValue();
        updatingText = false;
        if (updateColor) {
            hexTextField.setText(toHexString(selectedMode.chromaColor.tempColors[selectedIndex]));
        }
        hexTextField.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
        hexTextField.setTextColor(getContrastTextColor(newColor));
        hexTextField.setSelection(hexTextField.getText().length());
        updatingText = true;
    }

    /**
     * Reports before the callers store selectedMode.direction, so during the callback the mode
     * still holds the old direction; selectDuration has the same order.
     */
    private void selectDirection(View v, ChromaMode.DIRECTION direction) {
        leftButton.setSelected(false);
        rightButton.setSelected(false);
        inButton.setSelected(false);
        outButton.setSelected(false);
        v.setSelected(true);
        listener.onDirectionChanged(direction);
        scheduleAutoHide();
    }

    private void selectDuration(View v, ChromaMode.DURATION duration) {
        longButton.setSelected(false);
        shortButton.setSelected(false);
        mediumButton.setSelected(false);
        v.setSelected(true);
        listener.onDurationChanged(duration);
        scheduleAutoHide();
    }

    /**
     * Runs the hide animation even if the menu is not open; it is ignored while animating.
     */
    public void closeMenu() {
        toggleModeMenu();
    }

    /**
     * Runs the keyboard layer's click handler: hide, restore a short entry, collapse the editor.
     */
    public void hideKeyboard() {
        keyboardLayout.performClick();
    }

    public boolean isKeyboardVisible() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }
}
