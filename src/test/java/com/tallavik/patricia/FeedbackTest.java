package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.open;
import static com.tallavik.patricia.Drive.openStarted;
import static com.tallavik.patricia.Drive.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;
import com.tallavik.android.ui.activity.FeedbackActivity;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.customeviews.CustomBottomSheetDialog;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileViewModel;
import com.tallavik.patricia.presentations.settings.SettingsActivity;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.utils.LocationUtil;
import com.tallavik.stubs.AccountServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The feedback prompt of the device screen and the library's feedback and customer-support screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The tag under which each prompt of a sequence is found: the word Feedback followed by the
     * dialog class's full name.
     */
    private static final String PROMPT = "Feedback" + CustomBottomSheetDialog.class.getName();
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static AccountServer server;
    private DeviceProfileActivity device;
    /**
     * Kept in an array so the observer lambda can change it. It rises once per completed merge,
     * and the first connect brings it to 1.
     */
    private final int[] merges = {0};

    @BeforeClass
    public static void start() throws Exception {
        server = new AccountServer().pointAppHere();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Lets the connection work still under way end inside this test, not in the next one's app. */
    @After
    public void settle() throws InterruptedException {
        // Waits on a condition that is never true for 100 rounds of 20 ms: about 2 s.
        until(() -> false, 100);
    }

    /** Runs the main looper in step with real time (the BLE command thread waits in real time). */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 20 ms: up to about 20 s of looper time and of sleep.
        return until(done, 1000);
    }

    private static boolean until(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static void firstConnectDaysAgo(long days) {
        // Stores now minus the given days; 15 days puts it 15 × 86,400,000 = 1,296,000,000 ms
        // back. commit writes synchronously, so the value is in place before the next connect.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("feedback_first_connect", System.currentTimeMillis() - days * DAY).commit();
    }

    /** The device screen of the stand-in controller, once it has connected and merged the profiles. */
    private void connectedDeviceScreen() throws InterruptedException {
        // Grants the scan, connect and location permissions up front, so the screen's Bluetooth
        // work is not held up by a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        StandInController.start(app());
        Drive.store("CONTROLLER_T1", ControllerTypeHelper.T1_NAME, StandInController.ADDRESS, "1.2.3.4");
        device = Drive.deviceScreen();
        // observeForever is not tied to the activity's lifecycle; this test never removes it, so
        // it keeps counting for the rest of the test.
        ViewModelProviders.of(device).get(DeviceProfileViewModel.class).getMergeProfileCompletedLiveData()
                .observeForever(done -> merges[0]++);   // after the screen's own observer
        assertTrue(until(() -> merges[0] == 1));
    }

    /** Bluetooth goes off and on again (another day), and the screen scans and connects again. */
    private void connectAgain() throws InterruptedException {
        // The count at entry is kept so the wait below needs a merge that has not been counted
        // yet.
        int before = merges[0];
        BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
        adapter.disable();
        // Each adapter state change is paired with an ACTION_STATE_CHANGED broadcast carrying the
        // new state.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        until(() -> false, 25);   // half a second off
        adapter.enable();
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(until(() -> merges[0] > before, 1000));
    }

    private CustomBottomSheetDialog prompt() {
        // Idles first, so that a dialog transaction posted to the main looper has been committed
        // before the lookup. Returns null when no prompt is showing.
        ShadowLooper.idleMainLooper();
        return (CustomBottomSheetDialog) device.getSupportFragmentManager().findFragmentByTag(PROMPT);
    }

    /** Answers the prompt shown and returns the next one, if any. */
    private CustomBottomSheetDialog answer(boolean yes) {
        // Yes presses pair_button and no presses cancel_button.
        CustomBottomSheetDialog shown = prompt();
        shown.getDialog().findViewById(yes ? R.id.pair_button : R.id.cancel_button).performClick();
        CustomBottomSheetDialog next = prompt();
        // A follow-up counts only if it is a different fragment that is still added. The same
        // instance, or one that has been removed, means the sequence has ended.
        return next == shown || next == null || !next.isAdded() ? null : next;
    }

    /** Taps the view, or the part of it that takes the taps (the library's buttons hand them to their text). */
    private static boolean tap(View view) {
        // Searches depth-first. The first view in the tree with a click listener gets
        // performClick, and its result ends the search; false means no view in the tree listens.
        if (view.hasOnClickListeners()) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (tap(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void thePromptAppearsFifteenDaysAfterTheFirstConnectAndNotAgainOnceAnswered() throws Exception {
        // At 14 days no prompt may show. After the stored time is moved to 15 days and the
        // controller reconnects, the prompt appears. Two yes answers lead to the rating page, and
        // any later connect shows nothing.
        firstConnectDaysAgo(14);
        connectedDeviceScreen();
        assertNull(prompt());

        firstConnectDaysAgo(15);
        connectAgain();
        assertNotNull(prompt());
        assertNotNull(answer(true));            // enjoying → rate it?
        assertNull(answer(true));
        // The page URL is expected to be the rating string filled with the device's country code.
        String url = started(WebViewActivity.class).getStringExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL");
        assertEquals(app().getString(R.string.feedback_rating_url, LocationUtil.Companion.getCountryCode(app())), url);

        connectAgain();
        assertNull(prompt());
    }

    @Test
    public void notEnjoyingLeadsToTheFeedbackScreenWhoseCommentReachesTheServer() throws Exception {
        // 20 days is already past the 15-day mark, so the first connect shows the prompt.
        firstConnectDaysAgo(20);
        connectedDeviceScreen();
        assertNotNull(answer(false));           // not enjoying → would you give feedback?
        assertNull(answer(true));
        FeedbackActivity feedback = openStarted(FeedbackActivity.class);
        // Size before submitting: the report this submission adds is then read at that index.
        int before = server.feedbackReceived.size();

        ((EditText) feedback.findViewById(com.tallavik.android.ui.R.id.etComment)).setText("  Pairing took two tries  ");
        ((RadioGroup) feedback.findViewById(com.tallavik.android.ui.R.id.radioGroup1)).check(com.tallavik.android.ui.R.id.radio1);
        // Submit must be enabled once both a comment and a choice are set.
        assertTrue(feedback.findViewById(com.tallavik.android.ui.R.id.btnSubmit).isEnabled());
        feedback.findViewById(com.tallavik.android.ui.R.id.btnSubmit).performClick();
        assertTrue(until(feedback::isFinishing));
        String report = server.feedbackReceived.get(before);
        assertTrue(report, report.startsWith("/1/feedback/post"));
        // The text must be followed directly by a closing tag, so the trailing spaces that were
        // typed must not reach the report.
        assertTrue(report, report.contains("Pairing took two tries</"));
        assertTrue(report, report.contains(">BUG_REPORT</"));   // the choice the user made
    }

    @Test
    public void customerSupportRefusesAnEmptyMessageAndSendsTheControllersId() throws Exception {
        // The support report must carry this controller type's id.
        Drive.store("CONTROLLER_T3", ControllerTypeHelper.CATHYT1P_NAME, "AA:BB:CC:DD:EE:02", "2.0.1.5");
        Drive.deviceScreen().findViewById(R.id.info_btn).performClick();
        SettingsActivity settings = openStarted(SettingsActivity.class);
        // Waits for the settings icon's click listener as the sign that the screen has finished
        // setting up, before its items are pressed.
        until(() -> settings.findViewById(R.id.icon).hasOnClickListeners());
        settings.findViewById(R.id.customerSupport_btn).findViewById(R.id.item).performClick();
        CuxPrimerCSFeedbackActivity support = open(CuxPrimerCSFeedbackActivity.class, started(CuxPrimerCSFeedbackActivity.class));
        int before = server.feedbackReceived.size();

        // Sending with no message written opens the supportEmail dialog. Even after an address is
        // entered and send is tapped, the empty description must be refused with a toast and
        // nothing posted.
        shadowOf(support).clickMenuItem(com.tallavik.android.ui.R.id.action_settings);   // send, nothing written
        ShadowLooper.idleMainLooper();
        DialogFragment email = (DialogFragment) support.getSupportFragmentManager().findFragmentByTag("supportEmail");
        ((EditText) email.getDialog().findViewById(com.tallavik.android.ui.R.id.cux_et_email)).setText("player1@example.test");
        View send = email.getDialog().findViewById(com.tallavik.android.ui.R.id.cux_send);
        assertTrue(send.isEnabled());
        // True only if some view in the send button's tree had a click listener.
        assertTrue(tap(send));
        ShadowLooper.idleMainLooper();
        assertEquals(support.getString(com.tallavik.android.ui.R.string.cux_feedback_description_should_not_be_empty),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedbackReceived.size());

        ((EditText) support.findViewById(com.tallavik.android.ui.R.id.cux_et_opinion)).setText("The left trigger sticks");
        // With a message written, the test only waits for the screen to finish. The address given
        // in the dialog earlier must still appear in the report.
        shadowOf(support).clickMenuItem(com.tallavik.android.ui.R.id.action_settings);
        assertTrue(until(support::isFinishing));
        String report = server.feedbackReceived.get(before);
        assertTrue(report, report.startsWith("/1/customersupport/post"));
        assertTrue(report, report.contains("The left trigger sticks</"));
        assertTrue(report, report.contains("player1@example.test</"));
        assertTrue(report, report.contains(">" + ControllerTypeHelper.ID_CATHYT1P + "</"));
    }
}
