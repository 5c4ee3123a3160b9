/*
 * Robolectric tests drive the device profile screen and the clutch profile editor against a
 * StandInController, a CloudProfileServer and the app's Room database. setUp points the app's
 * cloud URL property at the server, grants Bluetooth and location permissions, starts the
 * controller, signs in, stores a paired controller record and opens the device screen. It then
 * waits until the controller is connected and the four default profiles are stored and shown. Each
 * test calls view-model methods or taps views, then polls with waitFor until the controller's
 * arrays, the Room rows, the shown list and the server agree. The shown, slot, stored, onServer
 * and info helpers read those places by display name or slot index.
 */
package com.tallavik.patricia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.model.Chroma;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.model.enums.MotorType;
import com.tallavik.patricia.presentations.customeviews.CustomBottomSheetDialog;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileViewModel;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchViewModel;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.repository.entity.db.ProfileInfoEntity;
import com.tallavik.patricia.server.CloudProfileServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The device screen's profile jobs on the paired stand-in controller, checked on the controller and in Room. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * Model key for every Room and server lookup below; it must match the model stored in setUp,
     * or slot and stored find nothing.
     */
    private static final String MODEL = "CONTROLLER_T1";
    /**
     * JUnit builds a fresh instance per test, so each test gets its own server, started in setUp
     * and stopped in tearDown.
     */
    private final CloudProfileServer server = new CloudProfileServer();
    private CustomApp app;
    private StandInController controller;
    private DeviceProfileActivity screen;
    private DeviceProfileViewModel viewModel;

    /** A signed-in user with the controller paired: the device screen reconnects and reads its profiles. */
    @Before
    public void setUp() throws Exception {
        // The property takes the value returned by server.start() and is set before the app,
        // controller and screen are created.
        System.setProperty("patricia.cloud.url", server.start());
        app = Drive.app();
        // Granted before the controller starts and the screen opens, so the screen's Bluetooth
        // work is never met by a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        controller = StandInController.start(app);
        SignedInUser.signIn(app);
        // Stores the pairing record for MODEL at the StandInController's address, which the device
        // screen then reconnects to.
        Drive.store(MODEL, "Controller", StandInController.ADDRESS, "1.2.3.4");
        screen = Drive.deviceScreen();
        viewModel = ViewModelProviders.of(screen).get(DeviceProfileViewModel.class);
        // All three must hold before any test runs: connected, slot 4 stored in Room, and "Profile
        // 4" posted to the list, so tests can start from the names Profile 1 to Profile 4.
        waitFor(() -> controller.isConnected() && slot(4) != null && shown("Profile 4") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A check that throws or fails an assertion counts as not yet done rather than ending the
     * test; for example, slot(3).isActive() throws while slot 3 has no row. The boolean goes to
     * Drive.inStep, and a false result fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws InterruptedException {
        assertTrue("timed out", Drive.inStep(() -> {
            try {
                return done.call();
            } catch (Exception | AssertionError e) {
                return false;
            }
        }));
    }

    /**
     * Reads the LiveData's current value without observing it; null when no list is posted yet or
     * no entry has that display name, and the first match wins.
     */
    private Profile shown(String name) {
        List<Profile> list = viewModel.profileLiveData().getValue();
        return list == null ? null : list.stream().filter(p -> name.equals(p.displayName)).findFirst().orElse(null);
    }

    /**
     * Slots are numbered from 1 here, while the controller's names and profiles arrays are indexed
     * from 0: slot 2 pairs with names[1], slot 4 with names[3], info(1) with profiles[0].
     */
    private ProfileEntity slot(int index) {
        return app.appDatabase.profileDao().getAssignedByIndex(MODEL, index);
    }

    private ProfileEntity stored(String name) {
        return app.appDatabase.profileDao().getProfileByDisplayName(MODEL, name);
    }

    /**
     * Matches on the "profile_name" field of each stored profile for the signed-in user and MODEL.
     */
    private boolean onServer(String name) {
        return server.profiles(SignedInUser.UUID, MODEL).stream().anyMatch(p -> p.get("profile_name").getAsString().equals(name));
    }

    /**
     * Reads the controller LiveData's current value; throws if nothing is posted, so it is only
     * called after setUp's wait.
     */
    private ControllerType type() {
        return viewModel.observeController().getValue().controllerType;
    }

    @Test
    public void managingProfilesReachesTheControllerAndTheDatabase() throws Exception {
        // The wait checks both sides of the switch: slot 3 becomes active on the controller and in
        // Room, and slot 1 loses its flag.
        viewModel.setActiveProfile(shown("Profile 3"));
        waitFor(() -> controller.active == 3 && slot(3).isActive() && !slot(1).isActive());

        viewModel.createProfile(Profile.createNewProfile("Mine", type()));
        waitFor(() -> shown("Mine") != null && onServer("Mine") && stored("Mine") != null);
        // "Mine" is taken by the profile just created, so the first free copy name gets the suffix
        // " (2)".
        String copy = viewModel.getDuplicateProfile(shown("Mine"));
        assertEquals("Mine (2)", copy);
        viewModel.createDuplicateProfile(shown("Mine"), copy);
        waitFor(() -> shown(copy) != null && onServer(copy) && stored(copy) != null);

        // From the row's menu (Assign is its first item): the dialog marks the active slot alone and shows the chosen one.
        Drive.tap(row("Mine").findViewById(R.id.btnMenu), .5f);
        // The first child of the row's popup is Assign, which opens the bottom sheet found next by
        // its class-name tag.
        Drive.tap(((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0), .5f);
        Dialog assign = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(CustomBottomSheetDialog.class.getName())).getDialog();
        // Choosing the red slot; slot 3 is still active from the start of this test, which is what
        // the yellow label marks.
        Drive.tap(assign.findViewById(R.id.llRed), .5f);
        assertTrue(assign.findViewById(R.id.tvActiveProfileYellow).isShown());
        assertFalse(assign.findViewById(R.id.tvActiveProfileGreen).isShown() || assign.findViewById(R.id.tvActiveProfileRed).isShown());
        // Green and red rows differ in their current background colour, so the chosen red row
        // looks different from an unchosen one.
        assertNotEquals(look(assign.findViewById(R.id.llGreen)), look(assign.findViewById(R.id.llRed)));
        Drive.tap(assign.findViewById(R.id.pair_button), .5f);
        // The red choice lands in slot 2: the controller's names[1], Room's slot 2 and the shown
        // profile's memorySlotIndex all agree.
        waitFor(() -> "Mine".equals(controller.names[1]) && "Mine".equals(slot(2).getDisplayName()) && shown("Mine").memorySlotIndex == 2);
        assertEquals(shown("Mine").profileInfo.leftSensitivity, controller.profiles[1][4]);

        viewModel.renameProfile(shown("Mine"), "Renamed");
        waitFor(() -> "Renamed".equals(controller.names[1]) && "Renamed".equals(slot(2).getDisplayName()) && shown("Renamed") != null);

        viewModel.deleteProfile(shown(copy));
        // Deleting the copy must clear it from the shown list, Room and the server.
        waitFor(() -> shown(copy) == null && stored(copy) == null && !onServer(copy));
    }

    /**
     * Searches only the RecyclerView's attached children, so a row scrolled out of view returns
     * null.
     */
    private View row(String name) {
        RecyclerView list = screen.findViewById(R.id.rvProfiles);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * getCurrent takes the state drawable now in effect, so chosen and unchosen rows can be told
     * apart; the cast expects a ColorDrawable.
     */
    private static int look(View row) {
        return ((ColorDrawable) row.getBackground().getCurrent()).getColor();
    }

    @Test
    public void theNameChecksRefuseTakenAndEmptyNamesAndSuggestTheNextFree() throws Exception {
        // a name past the limit pasted into the emptied field is refused, as it is into a filled one
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the connectivity broadcast on the main looper before the new-profile button is
        // pressed.
        ShadowLooper.idleMainLooper();
        Drive.press(screen.findViewById(R.id.llNewProfile));
        Dialog create = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(CustomBottomSheetDialog.class.getName())).getDialog();
        EditText name = create.findViewById(R.id.edittext);
        name.setText("");
        name.setText("A name longer than thirty-two bytes");
        assertEquals("", name.getText().toString());
        // With the over-long paste refused the field stays empty, so the confirm button stays
        // disabled.
        assertFalse(create.findViewById(R.id.pair_button).isEnabled());
        create.dismiss();

        // "Profile 1" is already taken and "" is empty; "Profile 5" is free.
        assertFalse(viewModel.isValidProfileName(type(), "Profile 1"));
        assertFalse(viewModel.isValidProfileName(type(), ""));
        assertTrue(viewModel.isValidProfileName(type(), "Profile 5"));
        assertEquals("Profile 1 (2)", viewModel.getDuplicateProfile(shown("Profile 1")));
        viewModel.createProfile(Profile.createNewProfile("Pad (3)", type()));
        waitFor(() -> shown("Pad (3)") != null);
        // An existing numeric suffix is raised: "Pad (3)" suggests "Pad (4)", not "Pad (3) (2)".
        assertEquals("Pad (4)", viewModel.getDuplicateProfile(shown("Pad (3)")));
    }

    @Test
    public void editingAProfileWritesEachChangeToTheControllerAndStoresIt() throws Exception {
        Intent open = new Intent(app, ProfileEditClutchActivity.class).putExtra("PROFILE_NAME", "Profile 1");
        ProfileEditClutchActivity editor = Drive.open(ProfileEditClutchActivity.class, open);
        ProfileEditClutchViewModel edit = ViewModelProviders.of(editor).get(ProfileEditClutchViewModel.class);
        // The editor loads its profile asynchronously, so its LiveData is waited on before the
        // first element is taken.
        waitFor(() -> edit.getProfileLiveData().getValue() != null);
        Profile profile = edit.getProfileLiveData().getValue().get(0);

        // Each edit mutates the loaded profile, then names the one setting to send; the wait
        // checks the controller byte and the Room field.
        profile.profileInfo.keyMapping.M2 = 0x27;
        edit.remapButton(profile, ButtonType.M2);
        waitFor(() -> controller.profiles[0][1] == 0x27 && info(1).getKeyMappingEntity().getM2() == 0x27);

        profile.profileInfo.leftSensitivity = 7;
        // Left and right are sent in two calls, each naming its clutch; the wait needs both values
        // in both places.
        edit.setClutchSensitivity(profile, ClutchType.LEFT);
        profile.profileInfo.rightSensitivity = 9;
        edit.setClutchSensitivity(profile, ClutchType.RIGHT);
        waitFor(() -> controller.profiles[0][4] == 7 && controller.profiles[0][5] == 9
                && info(1).getLeftClutchSensitivity() == 7 && info(1).getRightClutchSensitivity() == 9);

        profile.profileInfo.leftMotorVibration = 40;
        edit.setVibration(profile, MotorType.LEFT);
        profile.profileInfo.rigtMotorVibration = 60;
        edit.setVibration(profile, MotorType.RIGHT);
        waitFor(() -> controller.profiles[0][6] == 40 && controller.profiles[0][7] == 60
                && info(1).getLeftMotorVibration() == 40 && info(1).getRigtMotorVibration() == 60);

        // What the lighting picker's listener does: the chosen chroma, then effect and brightness.
        List<Object> chromaReplies = new ArrayList<>();
        edit.getChromaLiveData().observeForever(chromaReplies::add);
        // A static chroma with colour 0x0000FF and brightness 50; effect and brightness are sent
        // as two calls, as the lighting picker does.
        profile.profileInfo.chroma = Chroma.getStaticChroma(0x0000FF, 50);
        edit.setChromaEffect(profile);
        edit.setChromaBrightness(profile);
        // The (byte) cast here and & 0xFF below compare the controller's signed bytes with
        // unsigned values. The colour is masked to 24 bits before comparing, and one LiveData
        // reply is expected per call.
        waitFor(() -> controller.profiles[0][8] == 1 && controller.profiles[0][14] == (byte) 0xFF && controller.profiles[0][18] == 50
                && chromaReplies.size() == 2 && info(1).getChromaEntity().getChromaBrightness() == 50 && (info(1).getChromaEntity().getColor1() & 0xFFFFFF) == 0x0000FF);

        // As the user reaches them: one slider per vibration control, right-clutch sensitivity once M1 is the right clutch,
        // the lighting panel's brightness and an effect from its mode list.
        for (int id : new int[] {R.id.left_motor, R.id.right_motor}) {
            ViewGroup control = editor.findViewById(id);
            assertTrue(Drive.inSight(control));
            // Each vibration control is in sight and holds exactly one SeekBar.
            assertEquals(1, IntStream.range(0, control.getChildCount()).filter(i -> control.getChildAt(i) instanceof SeekBar).count());
        }
        Drive.tap(editor.findViewById(R.id.top_left), .5f);
        Drive.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rightclutch), .5f);
        // Choosing right clutch for M1 is written to the controller before the sensitivity slider
        // is used.
        waitFor(() -> controller.profiles[0][0] == 56);
        Drive.tap(editor.findViewById(R.id.sensitivityClutch), .8f);
        // The progress is read after tapping at 80% rather than assumed; left sensitivity must
        // still be 7, so only the right value changed.
        int right = ((SeekBar) editor.findViewById(R.id.sensitivityClutch)).getProgress();
        waitFor(() -> controller.profiles[0][5] == right && info(1).getRightClutchSensitivity() == right && info(1).getLeftClutchSensitivity() == 7);

        Dialog lighting = lighting(editor);
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.btnBrightness), .5f);
        SeekBar brightness = lighting.findViewById(com.tallavik.chromakit.R.id.sbBrightness);
        Drive.tap(brightness, .3f);
        int value = brightness.getProgress();
        // Tapping at 30% must move brightness away from 50, or the following wait would prove no
        // new write.
        assertNotEquals(50, value);
        waitFor(() -> (controller.profiles[0][18] & 0xFF) == value && info(1).getChromaEntity().getChromaBrightness() == value);
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.imgSelectedMode), .5f);
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.popupMenuHolder).findViewWithTag("SPECTRUM"), .5f);
        // The reply count covers every chroma reply so far, including the two from the direct
        // calls above.
        waitFor(() -> controller.profiles[0][8] == 3 && info(1).getChromaEntity().getChromaEffect() == 3 && chromaReplies.size() == 6);
        // Two-colour breathing with its second colour chosen shows the mute button too: the row's close button is still seen whole and tapped.
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.imgSelectedMode), .5f);
        Drive.tap(lighting.findViewById(com.tallavik.chromakit.R.id.popupMenuHolder).findViewWithTag("BREATHING"), .5f);
        Drive.tap(((ViewGroup) lighting.findViewById(com.tallavik.chromakit.R.id.llColorHolder)).getChildAt(1), .5f);
        assertTrue(lighting.findViewById(com.tallavik.chromakit.R.id.btnMute).isShown());
        View close = lighting.findViewById(com.tallavik.chromakit.R.id.close);
        Rect seen = new Rect();
        // A visible rect as wide as the view means the close button is not clipped by the extra
        // mute button.
        assertTrue(Drive.inSight(close) && close.getGlobalVisibleRect(seen) && seen.width() == close.getWidth());
        Drive.tap(close, .5f);
        assertFalse(lighting.isShowing());
        // Reopening the editor must show the brightness stored by the slider, not the earlier 50.
        SeekBar reopened = lighting(Drive.open(ProfileEditClutchActivity.class, open)).findViewById(com.tallavik.chromakit.R.id.sbBrightness);
        assertEquals(value, reopened.getProgress());
    }

    @Test
    public void aProfileWithTheCustomLightingEffectOpensInTheLightingPanel() throws Exception {
        Intent open = new Intent(app, ProfileEditClutchActivity.class).putExtra("PROFILE_NAME", "Profile 1");
        ProfileEntity first = slot(1);
        first.getProfileInfoEntity().getChromaEntity().setChromaEffect(8);   // stored as the controller reports its custom effect
        // The Room row is changed before the editor opens, so the editor loads the altered effect.
        app.appDatabase.profileDao().update(first);
        assertTrue(lighting(Drive.open(ProfileEditClutchActivity.class, open)).isShowing());
    }

    /** The editor's lighting panel once its profile has loaded and the panel has taken its chroma. */
    private Dialog lighting(ProfileEditClutchActivity editor) throws InterruptedException {
        // The wait is tied to the title "Profile 1", so this helper only suits editors opened on
        // that profile.
        waitFor(() -> Drive.text(editor, R.id.toolbar_title).equals("Profile 1"));
        Drive.tap(editor.findViewById(R.id.chroma_button), .5f);
        // The panel is taken as the most recently shown dialog after tapping the chroma button.
        return ShadowDialog.getLatestDialog();
    }

    private ProfileInfoEntity info(int slot) {
        // Throws while the slot has no row; inside waitFor that reads as not yet done.
        return slot(slot).getProfileInfoEntity();
    }

    @Test
    public void resetRestoresTheOnBoardProfilesAndForgettingReturnsToPairing() throws Exception {
        // Sets non-default state first, another active slot and a changed name, so the reset has
        // something to undo.
        viewModel.setActiveProfile(shown("Profile 2"));
        waitFor(() -> controller.active == 2 && slot(2).isActive());
        viewModel.renameProfile(shown("Profile 4"), "Old name");
        waitFor(() -> "Old name".equals(controller.names[3]) && "Old name".equals(slot(4).getDisplayName()));

        viewModel.resetController();
        // Reset must restore slot 1 as the only active slot and the original "Profile 4" name, on
        // the controller and in Room.
        waitFor(() -> controller.active == 1 && slot(1).isActive() && !slot(2).isActive() && "Profile 4".equals(slot(4).getDisplayName()));

        viewModel.switchController();
        // Forgetting the controller starts pairing, empties the controller table and leaves no
        // assigned profiles for MODEL.
        assertEquals(PairActivity.class.getName(), Drive.started(PairActivity.class).getComponent().getClassName());
        assertEquals(0, app.appDatabase.controllerDao().count());
        assertTrue(app.appDatabase.profileDao().getAllAssigned(MODEL).isEmpty());
        // The disconnect is waited for rather than asserted at once.
        waitFor(() -> !controller.isConnected());
    }
}
