/*
 * Robolectric tests that click the device screen's info button with a stored controller and check
 * which screen opens for its model. They then follow each button or row to the activity it starts
 * and read the extras on that intent. Drive's helpers store the controller, open the activities
 * the app starts and poll for text. Only the first test starts StandInController, so the app can
 * connect and read the firmware over Bluetooth; the others run with no controller in range.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.open;
import static com.tallavik.patricia.Drive.openStarted;
import static com.tallavik.patricia.Drive.started;
import static com.tallavik.patricia.Drive.text;
import static com.tallavik.patricia.Drive.until;
import static com.tallavik.patricia.Drive.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.about.AboutActivity;
import com.tallavik.patricia.presentations.info.InfoActivity;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.presentations.settings.DeviceInfoActivity;
import com.tallavik.patricia.presentations.settings.SettingsActivity;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info page of the device screen: Info (model A/B) or Settings (model C) and what they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The page address that both the Info screen and the Settings screen are expected to hand to
     * WebViewActivity.
     */
    private static final String FAQ = "https://support.vendor.example/raiju-faq";
    /**
     * The extra key whose value the tests read, on the intent that starts WebViewActivity, to find
     * the page it will load.
     */
    private static final String URL = "com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL";

    /**
     * Each settings row is looked up by its own id, and the click goes to its inner view with id
     * item, so one helper serves every row.
     */
    private static void tapRow(Activity screen, int row) {
        screen.findViewById(row).findViewById(R.id.item).performClick();
    }

    @Test
    public void theInfoScreenShowsTheFirmwareReadFromTheControllerAndOpensAboutAndFaq() throws Exception {
        // The app needs these permissions to scan and connect. Granting them before the controller
        // starts lets the info button's connection go through.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        StandInController.start(app());   // runs firmware 1.2.3.4 now
        Drive.store("CONTROLLER_T1", ControllerTypeHelper.T1_NAME, StandInController.ADDRESS, "1.0.0.0");
        Drive.deviceScreen().findViewById(R.id.info_btn).performClick();
        assertTrue(until(() -> "1.2.3.4".equals(app().appDatabase.controllerDao().getController().getFirmwareVersion())));
        InfoActivity info = openStarted(InfoActivity.class);
        // The product name ends with the last two address bytes in brackets: address
        // AA:BB:CC:DD:EE:01 gives " [EE:01]".
        waitForText(info, R.id.productName, ControllerTypeHelper.T1_NAME + " [EE:01]");
        waitForText(info, R.id.firmware, "Firmware v1.2.3.4");
        assertEquals(info.getString(R.string.connected), text(info, R.id.status));

        info.findViewById(R.id.about_btn).performClick();
        AboutActivity about = openStarted(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tvVersion));
        info.findViewById(R.id.faq_btn).performClick();
        assertEquals(FAQ, started(WebViewActivity.class).getStringExtra(URL));
    }

    @Test
    public void theSettingsScreenOpensDeviceInfoFaqAboutAndSupportForTheController() throws Exception {
        // A CONTROLLER_T3 model is stored and no controller runs. The Settings screen therefore
        // shows disconnected, and device info can only show the stored firmware 2.0.1.5.
        Drive.store("CONTROLLER_T3", ControllerTypeHelper.CATHYT1P_NAME, "AA:BB:CC:DD:EE:02", "2.0.1.5");
        Drive.deviceScreen().findViewById(R.id.info_btn).performClick();
        SettingsActivity settings = openStarted(SettingsActivity.class);
        waitForText(settings, R.id.device_name, ControllerTypeHelper.CATHYT1P_NAME + " [EE:02]");
        assertEquals(settings.getString(R.string.disconnected), text(settings, R.id.device_status));

        // With a stored controller the icon opens device info; the last test shows that without
        // one it opens pairing instead.
        settings.findViewById(R.id.icon).performClick();
        DeviceInfoActivity device = openStarted(DeviceInfoActivity.class);
        assertEquals(ControllerTypeHelper.CATHYT1P_NAME + " [EE:02]", text(device, R.id.controller_name));
        assertEquals("Firmware version 2.0.1.5", text(device, R.id.controller_version));

        tapRow(settings, R.id.faq_btn);
        assertEquals(FAQ, started(WebViewActivity.class).getStringExtra(URL));
        tapRow(settings, R.id.about_btn);
        // Unlike the Info screen, this checks the version that the Settings screen passes in the
        // VERSION extra, not the About screen's text.
        assertEquals("Version 1.0", started(AboutActivity.class).getStringExtra("VERSION"));
        // Support and feedback start the same activity and differ only in the isCustomerSupport
        // flag. Each read uses the opposite of the expected value as its default, so a missing
        // extra fails the test.
        tapRow(settings, R.id.customerSupport_btn);
        Intent support = started(CuxPrimerCSFeedbackActivity.class);
        assertEquals(ControllerTypeHelper.ID_CATHYT1P, support.getStringExtra("deviceId"));
        assertTrue(support.getBooleanExtra("isCustomerSupport", false));
        tapRow(settings, R.id.feedback_btn);
        assertEquals(false, started(CuxPrimerCSFeedbackActivity.class).getBooleanExtra("isCustomerSupport", true));
    }

    @Test
    public void withNoControllerTheSettingsScreenOffersToPairOne() throws Exception {
        // No controller is stored, so the pair screen is built directly and its header's info
        // button is the way in.
        PairActivity pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        pair.goToInfoPage();   // the pair screen header's info button
        SettingsActivity settings = openStarted(SettingsActivity.class);
        // The test polls for the icon's click listener instead of assuming it is set when the
        // activity starts, so the click below is not lost.
        assertTrue(until(() -> settings.findViewById(R.id.icon).hasOnClickListeners()));
        assertEquals(settings.getString(R.string.tap_to_add_controller), text(settings, R.id.device_status));
        settings.findViewById(R.id.icon).performClick();
        // SHOW_LIST asks the pair screen to open on its device list.
        assertTrue(started(PairActivity.class).getBooleanExtra("SHOW_LIST", false));
    }
}
