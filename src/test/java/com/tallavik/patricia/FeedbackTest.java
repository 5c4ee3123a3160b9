package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.open;
import static com.tallavik.patricia.Drive.openStarted;
import static com.tallavik.patricia.Drive.started;
import static com.tallavik.patricia.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;
import com.tallavik.patricia.presentations.settings.SettingsActivity;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.stubs.AccountServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer support from the settings screen, answered by the account stand-in's feedback service. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static AccountServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new AccountServer().pointAppHere();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void customerSupportRefusesAnEmptyMessageAndSendsTheControllersId() throws Exception {
        Drive.store("CONTROLLER_T3", ControllerTypeHelper.CATHYT1P_NAME, "AA:BB:CC:DD:EE:02", "2.0.1.5");
        Drive.deviceScreen().findViewById(R.id.info_btn).performClick();
        SettingsActivity settings = openStarted(SettingsActivity.class);
        until(() -> settings.findViewById(R.id.icon).hasOnClickListeners());
        settings.findViewById(R.id.customerSupport_btn).findViewById(R.id.item).performClick();
        CuxPrimerCSFeedbackActivity support = open(CuxPrimerCSFeedbackActivity.class, started(CuxPrimerCSFeedbackActivity.class));
        int before = server.feedbackReceived.size();

        shadowOf(support).clickMenuItem(com.tallavik.android.ui.R.id.action_settings);   // send, nothing written
        Drive.idle(300);
        Dialog email = ((DialogFragment) support.getSupportFragmentManager().findFragmentByTag("supportEmail")).getDialog();
        ((EditText) email.findViewById(com.tallavik.android.ui.R.id.cux_et_email)).setText("player1@example.test");
        email.findViewById(com.tallavik.android.ui.R.id.cux_send).performClick();
        Drive.idle(300);
        assertEquals(support.getString(com.tallavik.android.ui.R.string.cux_feedback_description_should_not_be_empty),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.feedbackReceived.size());

        ((EditText) support.findViewById(com.tallavik.android.ui.R.id.cux_et_opinion)).setText("The left trigger sticks");
        shadowOf(support).clickMenuItem(com.tallavik.android.ui.R.id.action_settings);
        assertTrue(until(support::isFinishing));
        String report = server.feedbackReceived.get(before);
        assertTrue(report, report.startsWith("/1/customersupport/post"));
        assertTrue(report, report.contains("<Description>The left trigger sticks</Description>"));
        assertTrue(report, report.contains("<Email>player1@example.test</Email>"));
        assertTrue(report, report.contains("<DeviceID>" + ControllerTypeHelper.ID_CATHYT1P + "</DeviceID>"));
    }
}
