/*
 * Lets the user edit one stored controller profile, chosen by name: remapping six paddle buttons,
 * clutch sensitivity, left and right motor vibration, and the chroma lighting effect. On create
 * the activity asks its view model for the connected controller. The controller's arrival starts a
 * profile lookup, and the loaded profile then fills every control. Each user edit is written into
 * the shared profile object and sent through a view-model call, and an ERROR on the matching
 * LiveData reloads the stored profile so the screen matches it again. A disconnect, Bluetooth
 * turning off or a finish broadcast closes the screen, and a normal close returns whether the
 * profile is active and whether values changed.
 */
package com.tallavik.patricia.presentations.profile_edit_clutch;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tallavik.chromakit.ChromaKit;
import com.tallavik.chromakit.models.Chroma;
import com.tallavik.chromakit.models.ChromaKitListener;
import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.ui.Button;
import com.tallavik.patricia.data.mapper.ChromaMapper;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.MotorType;
import com.tallavik.patricia.presentations.base.BaseActivity;
import com.tallavik.patricia.presentations.customeviews.RemapDialog;
import com.tallavik.patricia.presentations.customeviews.VerticalSeekBarLargeWrapper;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.viewmodel.ProfileEditClutchViewModelFactory;
import com.xw.repo.BubbleSeekBar;

import dagger.android.AndroidInjection;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ProfileEditClutchActivity extends BaseActivity {

    /**
     * Injected by AndroidInjection.inject in onCreate, which must run before ViewModelProviders
     * uses the factory.
     */
    @Inject
    ProfileEditClutchViewModelFactory viewModelFactory;
    /**
     * Mapping id the selected paddle held before the latest remap, with -1 meaning none recorded;
     * handleControllerResponse puts it back when a remap fails.
     */
    int previousMappingId = -1;
    /**
     * Current mapping id for each paddle image. loadKeyMapping and remapSelectedButton fill it,
     * and the clutch radios and the clutch section's visibility are derived only from its values.
     */
    HashMap<ImageView, Integer> buttonMappings = new HashMap<>();
    public static final String EXTRA_ACTIVE = "EXTRA_ACTIVE";
    public static final String EXTRA_VALUE_CHANGED = "EXTRA_VALUE_CHANGED";
    public static final String PROFILE_NAME = "PROFILE_NAME";
    /**
     * Name of the profile to edit, taken from the intent or, when the intent lacks it, from saved
     * state; every profile lookup is made with it.
     */
    private String profileName;
    /**
     * Set when a chroma or motor change is sent and cleared in onResume, so it covers only changes
     * since the last resume; clutch and remap edits do not set it. onBackPressed returns it as
     * EXTRA_VALUE_CHANGED.
     */
    private boolean valueChanged;

    ProfileEditClutchViewModel viewModel;

    TextView titleText;

    ImageView topLeftButton;
    ImageView topRightButton;
    ImageView bottomLeftButton;
    ImageView bottomRightButton;
    ImageView remapM6Button;
    ImageView remapM5Button;
    ImageView helpButton;
    ImageButton backButton;
    View chromaButton;
    VerticalSeekBarLargeWrapper leftMotorSeekBar;
    VerticalSeekBarLargeWrapper rightMotorSeekBar;
    TextView leftMotorValueText;
    TextView rightMotorValueText;
    BubbleSeekBar sensitivitySeekBar;

    LinearLayout chromaLayout;
    ImageView controllerImage;
    RelativeLayout leftMotorLayout;
    RelativeLayout rightMotorLayout;
    RelativeLayout rightMotorLayout2;
    RadioButton leftClutchRadio;
    RadioButton rightClutchRadio;
    Toolbar toolbar;
    ScrollView scrollView;
    /**
     * Shared target for setButtonImage, the remap dialog and remap rollback, so it must point at
     * the right paddle before any of those run. After loadKeyMapping it is left on remapM6Button
     * until the user taps a paddle.
     */
    ImageView selectedButtonImage;
    ChromaKit chromaKit;

    /**
     * Two chroma mode sets; onCreate hands one of them to ChromaKit depending on the new-UI flag.
     */
    @Inject
    @Named("RAIJU")
    ChromaMode[] raijuChromaModes;

    @Inject
    ChromaMapper chromaMapper;

    @Inject
    @Named("CATHY")
    ChromaMode[] cathyChromaModes;

    /**
     * Both stay null until their LiveData deliver, which is why user-driven handlers check profile
     * for null first.
     */
    Controller controller;
    Profile profile;


    /**
     * Each observer forwards to a private handler, and onCreate registers these same instances on
     * the view model's LiveData.
     */
    Observer<ConnectionState> connectionStateObserver = (connectionState) -> onConnectionStateChanged(connectionState);
    Observer<List<Profile>> profileObserver = (profiles) -> onProfilesLoaded(profiles);
    Observer<Controller> controllerObserver = (controller) -> onControllerChanged(controller);
    Observer<Response<Boolean>> remapObserver = (response) -> handleControllerResponse(response);
    Observer<Response<Boolean>> clutchSensitivityObserver = (response) -> onSensitivityResult(response);
    Observer<Response<Boolean>> motorVibrationObserver = (response) -> onVibrationResult(response);

    /**
     * Called by the chroma picker: converts the chosen chroma into the profile, sends the effect,
     * and sends brightness only when the controller type supports it. The picker is opened only
     * once profile is loaded (see onChromaButtonClick), and this code relies on profile and
     * controller already being set.
     */
    ChromaKitListener chromaListener = new ChromaKitListener() {
        @Override
        public void onChromaUpdated(Chroma chroma) {
            valueChanged = true;
            profile.profileInfo.chroma = chromaMapper.transform(chroma);
            viewModel.setChromaEffect(profile);
            if (controller.controllerType.isChromaBrightSupported())
                viewModel.setChromaBrightness(profile);
        }

        @Override
        public void onError(Exception ex) {

        }

    };

    /**
     * Registered in onCreate for the action package name + ".FINISH_ACT". Going through
     * onBackPressed instead of finish means the result extras are still set.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBackPressed();
        }
    };

    /**
     * Draws a mapping id onto selectedButtonImage. Id 0 means not remapped and shows the paddle's
     * own icon, in the style of the current UI flag, and M5 and M6 have only the new style. Each
     * other listed id shows the matching controller button, for example 36 gives L1. An id not
     * listed leaves the image as it was.
     */
    private void setButtonImage(int id) {
        switch (id) {
            case 0: {
                // not remapped: show the paddle's own icon
                if (selectedButtonImage == topLeftButton) {
                    if (ControllerTypeState.INSTANCE.isNewUI()) {
                        selectedButtonImage.setImageResource(R.drawable.btn_m1_cathyt1p);
                    } else {
                        selectedButtonImage.setImageDrawable(getDrawable(R.drawable.btn_m1));
                    }
                } else if (selectedButtonImage == topRightButton) {
                    if (ControllerTypeState.INSTANCE.isNewUI()) {
                        selectedButtonImage.setImageResource(R.drawable.btn_m2_cathyt1p);
                    } else {
                        selectedButtonImage.setImageDrawable(getDrawable(R.drawable.btn_m2));
                    }
                } else if (selectedButtonImage == bottomLeftButton) {
                    if (ControllerTypeState.INSTANCE.isNewUI()) {
                        selectedButtonImage.setImageResource(R.drawable.btn_m3_cathyt1p);
                    } else {
                        selectedButtonImage.setImageDrawable(getDrawable(R.drawable.btn_m3));
                    }
                } else if (selectedButtonImage == bottomRightButton) {
                    if (ControllerTypeState.INSTANCE.isNewUI()) {
                        selectedButtonImage.setImageResource(R.drawable.btn_m4_cathyt1p);
                    } else {
                        selectedButtonImage.setImageDrawable(getDrawable(R.drawable.btn_m4));
                    }
                } else if (selectedButtonImage == remapM5Button) {
                    selectedButtonImage.setImageResource(R.drawable.btn_m5_cathyt1p);
                } else if (selectedButtonImage == remapM6Button) {
                    selectedButtonImage.setImageResource(R.drawable.btn_m6_cathyt1p);
                }
                break;
            }
            case 32: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Cross.INSTANCE.getDrawableId()));
                break;
            }

            case 33: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Circle.INSTANCE.getDrawableId()));
                break;
            }

            case 35: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Triangle.INSTANCE.getDrawableId()));
                break;
            }

            case 34: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Square.INSTANCE.getDrawableId()));
                break;
            }

            case 44: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Up.INSTANCE.getDrawableId()));
                break;
            }

            case 45: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Down.INSTANCE.getDrawableId()));
                break;
            }

            case 46: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Left.INSTANCE.getDrawableId()));
                break;
            }

            case 47: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Right.INSTANCE.getDrawableId()));
                break;
            }

            case 36: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.L1.INSTANCE.getDrawableId()));
                break;
            }

            case 37: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.R1.INSTANCE.getDrawableId()));
                break;
            }

            case 38: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.L2.INSTANCE.getDrawableId()));
                break;
            }

            case 39: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.R2.INSTANCE.getDrawableId()));
                break;
            }

            case 40: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.L3.INSTANCE.getDrawableId()));
                break;
            }

            case 41: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.R3.INSTANCE.getDrawableId()));
                break;
            }

            case 53: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Option.INSTANCE.getDrawableId()));
                break;
            }

            case 52: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.Share.INSTANCE.getDrawableId()));
                break;
            }

            case 55: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.LeftClutch.INSTANCE.getDrawableId()));
                // Checking a radio fires onLeftClutchChecked once onCreate has attached listeners,
                // which also moves the sensitivity slider to the left clutch value.
                leftClutchRadio.setChecked(true);
                break;
            }

            case 56: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.RightClutch.INSTANCE.getDrawableId()));
                rightClutchRadio.setChecked(true);
                break;
            }

            case 54: {
                selectedButtonImage.setImageDrawable(getDrawable(Button.DuoClutch.INSTANCE.getDrawableId()));
                break;
            }
        }
    }

    // mapping ids: 54 duo clutch, 55 left clutch, 56 right clutch; selection 1 is left, 2 is right
    private void updateClutchSelection() {
        // The first matching rule wins. With both 55 and 56 mapped, left is checked. 55 alone
        // shows only the left radio and 56 alone only the right. 55 with 54 checks left and 56
        // with 54 checks right. 54 alone or no clutch id checks left with both radios visible.
        // setClutchSelection makes both radios visible again, undoing an earlier one-sided hide.
        if (buttonMappings.containsValue(56) && buttonMappings.containsValue(55))
            setClutchSelection(1);
        else if (buttonMappings.containsValue(55) && !buttonMappings.containsValue(56) && !buttonMappings.containsValue(54))
            showLeftClutchOnly();
        else if (!buttonMappings.containsValue(55) && buttonMappings.containsValue(56) && !buttonMappings.containsValue(54))
            showRightClutchOnly();
        else if (buttonMappings.containsValue(55) && buttonMappings.containsValue(54))
            setClutchSelection(1);
        else if (buttonMappings.containsValue(56) && buttonMappings.containsValue(54))
            setClutchSelection(2);
        else
            setClutchSelection(1);
    }

    private void hideChromaView() {
        chromaLayout.setVisibility(View.GONE);
    }

    /**
     * Only DISCONNECTED acts; every other state is ignored here.
     */
    private void onConnectionStateChanged(ConnectionState connectionState) {
        switch (connectionState) {
            case DISCONNECTED:
                finish();
                break;
        }
    }

    private void onProfilesLoaded(List<Profile> profiles) {
        // Takes the first profile of the lookup, so the list must hold at least one. For an
        // inactive profile on a chroma-capable type, the stored chroma is pushed to the device.
        // The brightness check reads controller, which onControllerChanged set before it started
        // this lookup.
        profile = profiles.get(0);
        if (!profile.isActive && profile.controllerType.isChromaSupported()) {
            viewModel.setChromaEffect(profile);
            if (controller.controllerType.isChromaBrightSupported())
                viewModel.setChromaBrightness(profile);
        }
        titleText.setText(profile.displayName);
        // loadKeyMapping must run first, because updateClutchSelection reads the buttonMappings it
        // fills.
        loadKeyMapping();
        updateClutchSelection();
    }

    /**
     * The field is assigned before the null check, so a null controller also clears it. Finish is
     * posted to the UI thread. A non-null controller starts the profile lookup through
     * updateControllerUi.
     */
    private void onControllerChanged(Controller controller) {
        this.controller = controller;
        if (controller == null) {
            runOnUiThread(() -> finish());
            return;
        }
        Log.e("ProfileEditActivity", ": " + controller);
        updateControllerUi(controller.controllerType, profileName);
    }

    /**
     * SUCCESS only logs. ERROR reloads the stored profile through updateControllerUi, so the
     * slider returns to the device's value. controller must be set when an ERROR arrives.
     */
    private void onSensitivityResult(Response<Boolean> response) {
        switch (response.status) {
            case SUCCESS:
                CustomLogger.d("set sensitivity Success");
                Log.d("ProfileEditActivity", "set sensitivity Success");
                Log.d("ProfileEditActivity", "left motor is " + profile.profileInfo.leftSensitivity);
                Log.d("ProfileEditActivity", "right motor is " + profile.profileInfo.rightSensitivity);
                break;
            case ERROR:
                Log.d("ProfileEditActivity", "set sensitivity ERROR");
                updateControllerUi(controller.controllerType, profileName);
                break;
        }
    }

    /**
     * Same pattern as onSensitivityResult: ERROR triggers a reload that puts the motor bars back
     * to the stored profile.
     */
    private void onVibrationResult(Response<Boolean> response) {
        switch (response.status) {
            case SUCCESS:
                CustomLogger.d("set vibration Success");
                Log.d("ProfileEditActivity", "set vibration Success");
                Log.d("ProfileEditActivity", "left motor is " + profile.profileInfo.leftMotorVibration);
                Log.d("ProfileEditActivity", "right motor is " + profile.profileInfo.rigtMotorVibration);
                break;
            case ERROR:
                Log.d("ProfileEditActivity", "set vibration ERROR");
                updateControllerUi(controller.controllerType, profileName);
                break;
        }
    }

    /**
     * Bolds the chosen label and moves the slider to the bucket for the left clutch's stored
     * sensitivity. It also runs when code checks the radio, for example from setButtonImage or
     * setClutchSelection. The typeface changes even when profile is still null.
     */
    private void onLeftClutchChecked(CompoundButton compoundButton, boolean b) {
        if (b) {
            leftClutchRadio.setTypeface(Typeface.DEFAULT_BOLD);
            rightClutchRadio.setTypeface(Typeface.DEFAULT);
            if (profile == null) {
                Toast.makeText(this, getString(R.string.controller_is_not_ready), Toast.LENGTH_SHORT).show();
                return;
            }
            int adjustProgress = sensitivityToProgress(profile.profileInfo.leftSensitivity);//left side
            sensitivitySeekBar.setProgress(adjustProgress);
        }
    }

    /**
     * Mirror of onLeftClutchChecked for the right clutch, except that it returns silently without
     * a toast when no profile is loaded.
     */
    private void onRightClutchChecked(CompoundButton compoundButton, boolean b) {
        if (b) {
            rightClutchRadio.setTypeface(Typeface.DEFAULT_BOLD);
            leftClutchRadio.setTypeface(Typeface.DEFAULT);
            if (profile == null)
                return;
            int adjustProgress = sensitivityToProgress(profile.profileInfo.rightSensitivity);//right side
            sensitivitySeekBar.setProgress(adjustProgress);
        }
    }

    /**
     * Fades the toolbar in as content scrolls under it. The scroll is clamped to 0..toolbar height
     * and turned into a fraction. Example: with height 200, a scroll of 50 gives 0.25 and a scroll
     * of 300 gives 1.0.
     */
    private void handleScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int headerHeight = toolbar.getHeight();
        scrollY = Math.min(Math.max(scrollY, 0), headerHeight);
        updateToolbarAlpha((float) scrollY / headerHeight);
    }

    private void onChromaButtonClick(View view) {
        if (profile == null) {
            Toast.makeText(this, getString(R.string.controller_is_not_ready), Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the stored chroma back to a picker Chroma so the picker opens on the profile's
        // current mode and brightness.
        Chroma chroma = chromaMapper.transform(profile.profileInfo.chroma);
        chromaKit.show();
        chromaKit.setChroma(chroma.chromaMode, chroma.brightness);
    }

    /**
     * Opens help in a full-screen themed Dialog. The new UI closes it with a button inside its
     * toolbar, the old UI with the toolbar's navigation icon.
     */
    private void showHelpDialog(View v) {
        final Dialog dialog = new Dialog(ProfileEditClutchActivity.this, R.style.AppTheme);
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            dialog.setContentView(R.layout.dialog_remap_help);
            final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
            ImageButton closeBtn = toolbar.findViewById(R.id.btn_close);
            closeBtn.setOnClickListener(v1 -> dialog.dismiss());
        } else {
            dialog.setContentView(R.layout.dialog_help);

            final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.close_button);
            toolbar.setNavigationOnClickListener(v1 -> dialog.dismiss());
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN keeps the status bar visible while the dialog is shown.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }


    private void onMappingButtonClick(ImageView imageView, String buttonName, View view) {
        // Remembering the tapped image lets the remap result and any rollback land on this paddle.
        selectedButtonImage = imageView;
        openRemapDialog(buttonName);
    }


    /**
     * For each of M1 to M6 it points selectedButtonImage at the paddle, draws its id, then records
     * it in buttonMappings. Setting the target first is required because setButtonImage draws on
     * it. Afterwards the clutch section's visibility, the sensitivity slider and the motor bars
     * are set from the profile.
     */
    private void loadKeyMapping() {
        Log.d("ProfileEditActivity", "load keymap");
        titleText.setText(profile.displayName);
        selectedButtonImage = topLeftButton;
        setButtonImage(profile.profileInfo.keyMapping.M1);
        buttonMappings.put(topLeftButton, profile.profileInfo.keyMapping.M1);

        selectedButtonImage = topRightButton;
        setButtonImage(profile.profileInfo.keyMapping.M2);
        buttonMappings.put(topRightButton, profile.profileInfo.keyMapping.M2);

        selectedButtonImage = bottomLeftButton;
        setButtonImage(profile.profileInfo.keyMapping.M3);
        buttonMappings.put(bottomLeftButton, profile.profileInfo.keyMapping.M3);

        selectedButtonImage = bottomRightButton;
        setButtonImage(profile.profileInfo.keyMapping.M4);
        buttonMappings.put(bottomRightButton, profile.profileInfo.keyMapping.M4);

        selectedButtonImage = remapM5Button;
        setButtonImage(profile.profileInfo.keyMapping.M5);
        buttonMappings.put(remapM5Button, profile.profileInfo.keyMapping.M5);

        selectedButtonImage = remapM6Button;
        setButtonImage(profile.profileInfo.keyMapping.M6);
        buttonMappings.put(remapM6Button, profile.profileInfo.keyMapping.M6);

        // The clutch sensitivity section (the rightMotorLayout field) is shown only while some
        // paddle maps to 54, 55 or 56.
        if (buttonMappings.containsValue(55) || buttonMappings.containsValue(54) || buttonMappings.containsValue(56)) {
            rightMotorLayout.setVisibility(View.VISIBLE);
        } else
            rightMotorLayout.setVisibility(View.GONE);

        updateClutchFocus(profile.profileInfo.leftSensitivity, profile.profileInfo.rightSensitivity);
        updateMotorVibration(profile.profileInfo.leftMotorVibration, profile.profileInfo.rigtMotorVibration);
    }

    /**
     * Starts an asynchronous profile reload whose result arrives in onProfilesLoaded, and at once
     * sets the controller picture and chroma visibility. It runs when the controller arrives, on
     * resume, and after any ERROR response.
     */
    private void updateControllerUi(ControllerType controllerType, String profileName) {
        viewModel.getProfileByName(controllerType, profileName);

        // The display name is compared with two helper constants; any other type gets the generic
        // picture.
        if (controllerType.getDisplayName().equals(ControllerTypeHelper.T2_NAME)) {
            controllerImage.setImageResource(R.drawable.controllerte);
        } else if (controllerType.getDisplayName().equals(ControllerTypeHelper.CATHYT1P_NAME)) {
            controllerImage.setImageResource(R.drawable.ic_console_front);
        } else {
            controllerImage.setImageResource(R.drawable.ic_handler);
        }

        if (!controllerType.isChromaSupported()) {
            hideChromaView();
        } else {
            showChromaView();
        }
    }

    /**
     * Saves the old id, then updates the map, the clutch UI, the profile's M field for the
     * selected paddle, sends the remap and redraws. If the paddle has no map entry,
     * previousMappingId keeps whatever an earlier remap left there.
     */
    private void remapSelectedButton(int type) {
        if (buttonMappings.containsKey(selectedButtonImage))
            previousMappingId = buttonMappings.get(selectedButtonImage);

        buttonMappings.put(selectedButtonImage, type);

        if (buttonMappings.containsValue(55) || buttonMappings.containsValue(54) || buttonMappings.containsValue(56)) {
            rightMotorLayout.setVisibility(View.VISIBLE);
        } else
            rightMotorLayout.setVisibility(View.GONE);

        updateClutchSelection();
        // The identity of the selected image decides which key-mapping field and ButtonType are
        // used.
        if (selectedButtonImage == topLeftButton) {
            Log.d("ProfileEditActivity", "remap M1");
            Log.d("ProfileEditActivity", "remap M1 id is " + type);
            profile.profileInfo.keyMapping.M1 = type;
            viewModel.remapButton(profile, ButtonType.M1);
        } else if (selectedButtonImage == topRightButton) {
            Log.d("ProfileEditActivity", "remap M2");
            Log.d("ProfileEditActivity", "remap M2 id is " + type);
            profile.profileInfo.keyMapping.M2 = type;
            viewModel.remapButton(profile, ButtonType.M2);
        } else if (selectedButtonImage == bottomLeftButton) {
            Log.d("ProfileEditActivity", "remap M3");
            Log.d("ProfileEditActivity", "remap M3 id is " + type);
            profile.profileInfo.keyMapping.M3 = type;
            viewModel.remapButton(profile, ButtonType.M3);
        } else if (selectedButtonImage == bottomRightButton) {
            Log.d("ProfileEditActivity", "remap M4");
            Log.d("ProfileEditActivity", "remap M4 id is " + type);
            profile.profileInfo.keyMapping.M4 = type;
            viewModel.remapButton(profile, ButtonType.M4);
        } else if (selectedButtonImage == remapM5Button) {
            Log.d("ProfileEditActivity", "remap M5");
            Log.d("ProfileEditActivity", "remap M5 id is " + type);
            profile.profileInfo.keyMapping.M5 = type;
            viewModel.remapButton(profile, ButtonType.M5);
        } else if (selectedButtonImage == remapM6Button) {
            Log.d("ProfileEditActivity", "remap M6");
            Log.d("ProfileEditActivity", "remap M6 id is " + type);
            profile.profileInfo.keyMapping.M6 = type;
            viewModel.remapButton(profile, ButtonType.M6);
        }
        setButtonImage(type);
    }

    /**
     * Shows the left clutch sensitivity when 55 or 54 is mapped, otherwise the right one. Example:
     * M1 mapped to 54 checks the left radio and shows leftSensitivity.
     */
    private void updateClutchFocus(int leftCusion, int rightCusion) {
        Log.d("ProfileEditActivity", "left focus is " + leftCusion);
        Log.d("ProfileEditActivity", "right focus is " + rightCusion);
        if (buttonMappings.containsValue(55) || buttonMappings.containsValue(54)) {
            setLeftClutchFocus(leftCusion);
        } else {
            setRightClutchFocus(rightCusion);
        }
    }

    /**
     * Checks left and unchecks right. Checking fires onLeftClutchChecked, which also sets the
     * slider, and then the slider is set again here. Example: a stored 20 becomes position 23.
     */
    private void setLeftClutchFocus(int focusCusion) {
        int adjustFocusCuAdjust = sensitivityToProgress(focusCusion);
        leftClutchRadio.setChecked(true);
        rightClutchRadio.setChecked(false);
        sensitivitySeekBar.setProgress(adjustFocusCuAdjust);
        Log.d("ProfileEditActivity", "left focus is " + focusCusion);
        Log.d("ProfileEditActivity", "left adjust focus is " + adjustFocusCuAdjust);
        if (focusCusion <= 0) {
            sensitivitySeekBar.setProgress(1);//a focus value of 0 is shown as 1 on the slider
        }
    }

    /**
     * Sets both bars and shows the raw stored value, so 47 shows "47%", whereas dragging shows the
     * value rounded to tens. Each text is written only if its view was found in the layout.
     */
    private void updateMotorVibration(int leftMoto, int rightMoto) {
        leftMotorSeekBar.setProgress(leftMoto);
        rightMotorSeekBar.setProgress(rightMoto);
        Log.d("ProfileEditActivity", "left motor is " + leftMoto);
        Log.d("ProfileEditActivity", "right motor is " + rightMoto);
        if (leftMotorValueText != null)
            leftMotorValueText.setText(leftMoto + "%");
        if (rightMotorValueText != null)
            rightMotorValueText.setText(rightMoto + "%");
    }

    /**
     * Mirror of setLeftClutchFocus for the right clutch.
     */
    private void setRightClutchFocus(int focusCusion) {
        int adjustFocusCuAdjust = sensitivityToProgress(focusCusion);
        leftClutchRadio.setChecked(false);
        rightClutchRadio.setChecked(true);
        sensitivitySeekBar.setProgress(adjustFocusCuAdjust);
        Log.d("ProfileEditActivity", "right adjust focus is " + adjustFocusCuAdjust);
        if (focusCusion <= 0) {
            sensitivitySeekBar.setProgress(1);//a focus value of 0 is shown as 1 on the slider
        }
    }

    private void setupMappingButton(ImageView imageView, String buttonName) {
        // The label passed here ("M1" to "M6") becomes the remap dialog's button name.
        imageView.setOnClickListener(view -> onMappingButtonClick(imageView, buttonName, view));
    }

    private void showChromaView() {
        chromaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * SUCCESS only logs. ERROR writes previousMappingId back for whichever image is selected when
     * the response arrives, redraws it when an id was recorded, then reloads the stored profile.
     */
    private void handleControllerResponse(Response<Boolean> response) {
        switch (response.status) {
            case SUCCESS:
                CustomLogger.d("Remap Success");
                Log.d("ProfileEditActivity", "Remap success");
                break;
            case ERROR:
                Log.d("ProfileEditActivity", "Remap ERROR");
                buttonMappings.put(selectedButtonImage, previousMappingId);
                if (previousMappingId != -1)
                    setButtonImage(previousMappingId);
                updateControllerUi(controller.controllerType, profileName);
                break;
        }
    }

    /**
     * 1 checks left and any other value checks right; both radios are made visible either way.
     */
    private void setClutchSelection(int type) {
        leftClutchRadio.setVisibility(View.VISIBLE);
        rightClutchRadio.setVisibility(View.VISIBLE);
        if (type == 1) {
            leftClutchRadio.setChecked(true);
        } else {
            rightClutchRadio.setChecked(true);
        }
    }

    private void showLeftClutchOnly() {
        leftClutchRadio.setVisibility(View.VISIBLE);
        rightClutchRadio.setVisibility(View.GONE);
        leftClutchRadio.setChecked(true);
    }

    /**
     * Looks up the selected paddle's current id, which stays -1 when the paddle has no entry yet
     * because no profile is loaded; then it shows a toast instead of the dialog. The catch covers
     * a null stored value failing on unboxing.
     */
    private void openRemapDialog(String buttonName) {
        int keyMapping = -1;
        if (buttonMappings.containsKey(selectedButtonImage)) {
            try {
                keyMapping = buttonMappings.get(selectedButtonImage);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        if (keyMapping < 0) {
            Toast.makeText(this, getString(R.string.controller_is_not_ready), Toast.LENGTH_SHORT).show();
            return;
        }
        // The id the user picks in the dialog goes straight to remapSelectedButton.
        RemapDialog remapDialog = new RemapDialog(this, buttonName, keyMapping, id -> remapSelectedButton(id));
        remapDialog.show();
    }

    private void showRightClutchOnly() {
        rightClutchRadio.setVisibility(View.VISIBLE);
        leftClutchRadio.setVisibility(View.GONE);
        rightClutchRadio.setChecked(true);
    }

    /**
     * At alpha 0 the toolbar and status bar are transparent, with white title and back icon. Above
     * 0 the header colour gets alpha round(alpha*255), so 0.25 gives 64. Only the old UI then
     * switches title and icon to black and sets a light status bar; the new UI keeps its current
     * colours.
     */
    private void updateToolbarAlpha(float alpha) {
        View view = getWindow().getDecorView();
        int headerColor = ControllerTypeState.INSTANCE.isNewUI() ? R.color.dark_gray : R.color.colorPrimary;
        if (alpha == 0) {
            toolbar.setBackgroundColor(getColor(R.color.transparent));
            titleText.setTextColor(getColor(R.color.white));
            backButton.setColorFilter(getColor(R.color.white));
            //set status bar dark
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getColor(R.color.transparent));
        } else {
            int alphaInt = Math.round(alpha * 255);
            int color = ColorUtils.setAlphaComponent(getColor(headerColor), alphaInt);
            toolbar.setBackgroundColor(color);
            if (!ControllerTypeState.INSTANCE.isNewUI()) {
                titleText.setTextColor(getColor(R.color.black));
                backButton.setColorFilter(getColor(R.color.black));
                //set status bar light
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        }
    }

    /**
     * Connection changes reach this screen through the view model's LiveData instead of this
     * callback, which is empty.
     */
    @Override
    public void connectionState(boolean state) {

    }

    /**
     * Turning Bluetooth off closes the screen directly, so no result extras are set.
     */
    @Override
    protected void onBTDisabled() {
        finish();
    }

    @Override
    protected void onBTEnabled() {

    }

    @Override
    public void showFeedbackDialog() {

    }

    @Override
    public boolean showFeedbackHere() {
        return false;

    }

    @Override
    public void onBackPressed() {

        // Extras are attached only once a profile has loaded; before that the screen closes
        // without a result intent.
        if (profile != null) {
            Bundle b = new Bundle();
            b.putBoolean(EXTRA_ACTIVE, profile.isActive);
            b.putBoolean(EXTRA_VALUE_CHANGED, valueChanged);
            Intent intent = new Intent();
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Injection must come before any injected field is used. LiveData deliver only after the
     * lifecycle reaches STARTED, which is after onCreate returns, so views bound below are ready
     * before any observer runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            setContentView(R.layout.activity_profile_edit_clutch_new);
        } else {
            setContentView(R.layout.activity_profile_edit_clutch);
        }
        registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".FINISH_ACT"));
        profileName = getIntent().getStringExtra(PROFILE_NAME);
        // Falls back to saved state only when the intent had no name.
        if (savedInstanceState != null && profileName == null) {
            profileName = savedInstanceState.getString(PROFILE_NAME);
        }

        if (ControllerTypeState.INSTANCE.isNewUI()) {
            chromaKit = new ChromaKit(this, cathyChromaModes, chromaListener);
        } else {
            chromaKit = new ChromaKit(this, raijuChromaModes, chromaListener);
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileEditClutchViewModel.class);
        viewModel.onCreate();
        viewModel.getProfileLiveData().observe(this, profileObserver);
        viewModel.getControllerLiveData().observe(this, controllerObserver);
        viewModel.getRemapLiveData().observe(this, remapObserver);
        viewModel.getClutchSensitivityLiveData().observe(this, clutchSensitivityObserver);
        viewModel.getMotorVibrationLiveData().observe(this, motorVibrationObserver);
        viewModel.getConnectionStateMutableLiveData().observe(this, connectionStateObserver);
        // Starts watching the connection and fetching the controller. The controller's arrival
        // begins the chain that loads the profile.
        viewModel.observeConnectionState();
        viewModel.getController();

        sensitivitySeekBar = findViewById(R.id.sensitivityClutch);
        leftMotorValueText = findViewById(R.id.left_switch_txt);
        controllerImage = findViewById(R.id.img);
        rightMotorValueText = findViewById(R.id.right_switch_txt);
        backButton = findViewById(R.id.btnBack);
        leftMotorSeekBar = findViewById(R.id.left_motor);
        rightMotorSeekBar = findViewById(R.id.right_motor);
        rightMotorLayout2 = findViewById(R.id.right_Morotr_wrapper);
        leftMotorLayout = findViewById(R.id.left_Morotr_wrapper);
        chromaLayout = findViewById(R.id.chromaView);
        titleText = findViewById(R.id.toolbar_title);
        scrollView = findViewById(R.id.scrollView);
        toolbar = findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);

        rightMotorLayout = findViewById(R.id.layout_focusclutch);
        leftClutchRadio = findViewById(R.id.rbLeft);
        rightClutchRadio = findViewById(R.id.rbRight);
        chromaButton = findViewById(R.id.chroma_button);

        // Stays hidden until loadKeyMapping finds a clutch mapping.
        rightMotorLayout.setVisibility(View.GONE);

        helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this::showHelpDialog);
        topLeftButton = findViewById(R.id.top_left);
        setupMappingButton(topLeftButton, "M1");
        topRightButton = findViewById(R.id.top_right);
        setupMappingButton(topRightButton, "M2");
        bottomLeftButton = findViewById(R.id.bot_left);
        setupMappingButton(bottomLeftButton, "M3");
        bottomRightButton = findViewById(R.id.bot_right);
        setupMappingButton(bottomRightButton, "M4");
        remapM5Button = findViewById(R.id.remap_m5);
        setupMappingButton(remapM5Button, "M5");
        remapM6Button = findViewById(R.id.remap_m6);
        setupMappingButton(remapM6Button, "M6");

        backButton.setOnClickListener(this::onBackButtonClick);

        leftMotorSeekBar.setOnProgressChangeListener(new VerticalSeekBarLargeWrapper.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar) {
                // Rounds the shown value to the nearest ten: 47 gives 4.7, rint 5, "50%". rint
                // rounds halves to even, so 45 shows "40%" and 55 shows "60%".
                if (leftMotorValueText != null)
                    leftMotorValueText.setText((int) (Math.rint((double) seekBar.getProgress() / 10.0) * 10.0) + "%");
            }

            @Override
            public void onProgressChangedFinish(SeekBar seekBar) {
                // Sends only when the drag ends, and stores the unrounded progress rather than the
                // shown value.
                if (profile == null)
                    return;
                valueChanged = true;
                profile.profileInfo.leftMotorVibration = seekBar.getProgress();
                viewModel.setVibration(profile, MotorType.LEFT);
            }
        });

        rightMotorSeekBar.setOnProgressChangeListener(new VerticalSeekBarLargeWrapper.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar) {
                if (rightMotorValueText != null)
                    rightMotorValueText.setText((int) (Math.rint((double) seekBar.getProgress() / 10.0) * 10.0) + "%");
            }

            @Override
            public void onProgressChangedFinish(SeekBar seekBar) {
                if (profile == null)
                    return;
                valueChanged = true;
                profile.profileInfo.rigtMotorVibration = seekBar.getProgress();
                viewModel.setVibration(profile, MotorType.RIGHT);
            }
        });

        // Once these listeners are set, any code that checks a radio also moves the sensitivity
        // slider.
        leftClutchRadio.setOnCheckedChangeListener((compoundButton, b) -> onLeftClutchChecked(compoundButton, b));
        rightClutchRadio.setOnCheckedChangeListener((compoundButton, b) -> onRightClutchChecked(compoundButton, b));
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, i, i1, oldScrollX, oldScrollY) -> handleScroll(view, i, i1, oldScrollX, oldScrollY));
        //set status bar dark
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getColor(R.color.transparent));

        //set sensitivity change listener
        sensitivitySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float v) {
                Log.e("ProfileEditActivity", "onProgressChanged2: " + progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float v) {
                Log.e("ProfileEditActivity", "onProgressUp: " + progress);
                if (profile == null)
                    return;
                if (leftClutchRadio.isChecked()) {
                    profile.profileInfo.leftSensitivity = progress;
                    viewModel.setClutchSensitivity(profile, ClutchType.LEFT);
                } else {
                    profile.profileInfo.rightSensitivity = progress;
                    viewModel.setClutchSensitivity(profile, ClutchType.RIGHT);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float v) {

            }
        });

        chromaButton.setOnClickListener(this::onChromaButtonClick);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(finishReceiver);
        viewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has usually filled profileName already, so saved state is used only if it is
        // still null.
        if (profileName == null)
            profileName = savedInstanceState.getString(PROFILE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the change flag for this visit. If the controller is already known, the profile
        // and controller picture are reloaded.
        valueChanged = false;
        if (controller != null) {
            updateControllerUi(controller.controllerType, profileName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the name that onCreate and onRestoreInstanceState read back under PROFILE_NAME.
        outState.putString(PROFILE_NAME, profileName);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Snaps a stored sensitivity to one of ten slider positions, 1, 12, 23 and so on up to 99,
     * using ranges whose .5 limits fall between integers. Examples: 6 or any negative value gives
     * 1, 20 gives 23, 40 gives 34, 41 gives 45, and 94 or more gives 99.
     */
    private int sensitivityToProgress(int sensitivity) {
        if (sensitivity <= 6.5)
            return 1;
        else if (sensitivity > 6.5 && sensitivity <= 17.5)
            return 12;
        else if (sensitivity > 17.5 && sensitivity <= 28.5)
            return 23;
        else if (sensitivity > 28.5 && sensitivity <= 40.5)
            return 34;
        else if (sensitivity > 40.5 && sensitivity <= 50.5)
            return 45;
        else if (sensitivity > 50.5 && sensitivity <= 60.5)
            return 55;
        else if (sensitivity > 60.5 && sensitivity <= 71.5)
            return 66;
        else if (sensitivity > 71.5 && sensitivity <= 82.5)
            return 77;
        else if (sensitivity > 82.5 && sensitivity <= 93.5)
            return 88;
        else
            return 99;
    }
}
