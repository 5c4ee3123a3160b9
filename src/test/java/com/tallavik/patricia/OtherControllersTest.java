package com.tallavik.patricia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.instruction.InstructionsActivity;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue's other two controllers, paired from the pair screen: what their editors offer and what reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OtherControllersTest {

    private CustomApp app;
    /**
     * Assigned by paired or inside a test; the waits read its profiles array and connection state,
     * so it must be set before them.
     */
    private StandInController controller;

    @Before
    public void setUp() {
        // Taken again before each test because Robolectric builds a new application for every
        // test.
        app = Drive.app();
    }

    /**
     * Turns a false result from PairingTest.until into a "timed out" failure, so every wait here
     * either passes or stops the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", PairingTest.until(done));
    }

    /** The stand-in as that controller, paired through the pair screen; the device screen once it shows the profiles. */
    private DeviceProfileActivity paired(String name) throws InterruptedException {
        controller = StandInController.start(app, name);
        PairingTest.pairFromThePairScreen(controller);
        DeviceProfileActivity device = Drive.openStarted(DeviceProfileActivity.class);
        // "Profile 1" showing is taken as the sign that the profiles were read; editor relies on
        // that profile existing.
        waitFor(() -> PairingTest.shows(device, "Profile 1"));
        return device;
    }

    private ProfileEditClutchActivity editor() throws InterruptedException {
        // The editor is addressed by display name through the PROFILE_NAME extra, so "Profile 1"
        // must exist, which paired ensures.
        Intent open = new Intent(app, ProfileEditClutchActivity.class).putExtra(ProfileEditClutchActivity.PROFILE_NAME, "Profile 1");
        ProfileEditClutchActivity editor = Drive.open(ProfileEditClutchActivity.class, open);
        // The title is checked for the profile's name so that the later taps come only after the
        // profile has loaded.
        waitFor(() -> Drive.text(editor, R.id.toolbar_title).equals("Profile 1"));
        return editor;
    }

    /** Taps the paddle: its remap screen. */
    private static Dialog remap(ProfileEditClutchActivity editor, int paddle) {
        // Taps the middle of the view; the newest dialog is taken as the remap screen, so no other
        // dialog may open between the tap and the read.
        Drive.tap(editor.findViewById(paddle), .5f);
        return ShadowDialog.getLatestDialog();
    }

    private static int look(View target) {
        // Reads the colour of the background's current state; the cast holds only while that state
        // is a plain colour drawable.
        return ((ColorDrawable) target.getBackground().getCurrent()).getColor();
    }

    @Test
    public void theNewUiEditorRemapsM5AndM6SetsBothClutchesAndTheLightingWithoutVibrationOrBrightness() throws Exception {
        paired("CONTROLLER_T3");
        ProfileEditClutchActivity editor = editor();
        // For this type neither motor control is in sight.
        assertFalse(Drive.inSight(editor.findViewById(R.id.left_motor)) || Drive.inSight(editor.findViewById(R.id.right_motor)));

        Drive.tap(remap(editor, R.id.remap_m5).findViewById(R.id.btn_leftclutch), .5f);
        waitFor(() -> controller.profiles[0][4] == 55);
        SeekBar sensitivity = editor.findViewById(R.id.sensitivityClutch);
        // Taps at 80% of the slider's width; the progress read back, not a fixed number, is what
        // must reach byte 6.
        Drive.tap(sensitivity, .8f);
        int left = sensitivity.getProgress();
        waitFor(() -> controller.profiles[0][6] == left);

        Dialog m6 = remap(editor, R.id.remap_m6);   // on R1: that target looks chosen
        // The two target buttons must differ in colour, which is how one of them shows as chosen.
        assertNotEquals(look(m6.findViewById(R.id.btn_l1)), look(m6.findViewById(R.id.btn_r1)));
        Drive.tap(m6.findViewById(R.id.btn_rightclutch), .5f);
        waitFor(() -> controller.profiles[0][5] == 56);
        // Switching to the right clutch makes the same slider write byte 7; the wait also checks
        // that byte 6 still holds the left value.
        Drive.tap(editor.findViewById(R.id.rbRight), .5f);
        Drive.tap(sensitivity, .3f);
        int right = sensitivity.getProgress();
        waitFor(() -> controller.profiles[0][7] == right && controller.profiles[0][6] == left);

        // Disabling M5 clears byte 4 to 0 while byte 5 keeps 56, so a change to one paddle leaves
        // the other alone.
        Drive.tap(remap(editor, R.id.remap_m5).findViewById(R.id.btn_disable), .5f);
        waitFor(() -> controller.profiles[0][4] == 0 && controller.profiles[0][5] == 56);

        Drive.tap(editor.findViewById(R.id.chroma_button), .5f);
        Dialog lighting = ShadowDialog.getLatestDialog();
        // The lighting panel hides its brightness button for this controller.
        assertFalse(lighting.findViewById(com.tallavik.chromakit.R.id.btnBrightness).isShown());
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.imgSelectedMode), .5f);
        // The effect is chosen by its tag in the mode popup; byte 8 then becomes 3.
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.popupMenuHolder).findViewWithTag("SPECTRUM"), .5f);
        waitFor(() -> controller.profiles[0][8] == 3);
    }

    @Test
    public void aOneSlotControllerWithoutLightingShowsItsSlotAndAnEditorWithVibrationAndFourPaddles() throws Exception {
        DeviceProfileActivity device = paired("CONTROLLER_T2");
        // Only the green slot shows for this controller; the red, yellow and cyan slots stay
        // hidden.
        assertTrue(device.findViewById(R.id.llGreen).isShown());
        for (int slot : new int[] {R.id.llRed, R.id.llYellow, R.id.llCyan}) {
            assertFalse(device.findViewById(slot).isShown());
        }
        ProfileEditClutchActivity editor = editor();
        // The editor shows the vibration control and a bottom paddle, while lighting, M5 and M6
        // are out of sight.
        assertTrue(Drive.inSight(editor.findViewById(R.id.left_motor)) && Drive.inSight(editor.findViewById(R.id.bot_right)));
        for (int offered : new int[] {R.id.chroma_button, R.id.remap_m5, R.id.remap_m6}) {
            assertFalse(Drive.inSight(editor.findViewById(offered)));
        }
    }

    /**
     * 0D/10 stored, as pairing stores it (no pin), and out of range: the device screen's "Something
     * went wrong" offers Info, whose instructions screen closes on Cancel and Back, keeps showing
     * after Try again finds nothing, and finishes once Try again finds the controller.
     */
    @Test
    public void aNewUiControllerOutOfRangeIsFoundAgainFromTheInstructionsScreen() throws Exception {
        // Permissions and an enabled adapter are set here by hand because the controller is stored
        // directly instead of paired.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSystemService(BluetoothManager.class).getAdapter().enable();
        Drive.store("CONTROLLER_T3", ControllerTypeHelper.CATHYT1P_NAME, StandInController.ADDRESS, "1.0");
        ControllerEntity stored = app.appDatabase.controllerDao().getController();
        // The stored row is edited before the device screen opens, so the screen reads the edited
        // name and pin.
        stored.setBluetoothName(ControllerTypeHelper.CATHYT1P_NAME);
        stored.setPin("");
        app.appDatabase.controllerDao().update(stored);
        DeviceProfileActivity device = Drive.deviceScreen();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                device.getString(R.string.somethingwornd)) != null);
        Dialog wentWrong = ShadowDialog.getLatestDialog();
        // Each exit is tried on a fresh instructions screen opened from the same error dialog,
        // which stays open across the loop.
        for (int exit : new int[] {R.id.cancelButton, R.id.back}) {
            Drive.tap(wentWrong.findViewById(R.id.introBtn), .5f);
            InstructionsActivity instructions = Drive.openStarted(InstructionsActivity.class);
            Drive.tap(instructions.findViewById(exit), .5f);
            assertTrue(instructions.isFinishing());
        }
        Drive.tap(wentWrong.findViewById(R.id.introBtn), .5f);
        InstructionsActivity instructions = Drive.openStarted(InstructionsActivity.class);
        // With no controller running the retry finds nothing; the empty fragment list marks the
        // reconnect dialog as gone, and the screen must still be open.
        Drive.tap(instructions.findViewById(R.id.tryAgainButton), .5f);
        waitFor(() -> instructions.getSupportFragmentManager().getFragments().isEmpty());   // the reconnect dialog closed again
        assertFalse(instructions.isFinishing());

        controller = StandInController.start(app, "CONTROLLER_T3");
        Drive.tap(instructions.findViewById(R.id.tryAgainButton), .5f);
        waitFor(instructions::isFinishing);
        waitFor(() -> controller.isConnected() && PairingTest.shows(device, "Profile 4"));
    }
}
