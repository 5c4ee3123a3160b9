/*
 * Covers native two-factor sign-in from the start screen: an SMS code, a wrong code, recovery by
 * e-mail and backup codes, and renewing those codes. Before each test the server gets a phone
 * number, the stored preference is set so the native start screen is used instead of the web page,
 * and the session is signed out. codeScreen signs in with e-mail and password and returns the code
 * screen, submit types a code one digit per box, shown tells whether a dialog is on screen by its
 * fragment tag, and lastSms reads the code from the server's record of texts.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.click;
import static com.tallavik.patricia.Drive.press;
import static com.tallavik.patricia.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.CuxV2ActivityTFAInput;
import com.tallavik.android.ui.activity.StartActivityV4;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.stubs.AccountServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Two-factor sign-in from the native start screen: SMS code, resend, backup codes, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTwoFactorTest {
    private static AccountServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new AccountServer().pointAppHere();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        // The server texts sign-in codes to this number, which lastSms depends on.
        server.twoFactorPhone = "+1 555 0100";
        // commit writes synchronously, so the value is stored before the start screen reads it.
        ConfigurationHelper.getInstance(app()).getPreferences().edit().putBoolean("KEY_IS_WEBVIEW", false).commit();
        Drive.signedOut();
    }

    private static boolean signedIn() {
        return CertAuthenticationModel.getInstance().isLoggedIn();
    }

    /** E-mail and password on the start screen; the two-factor screen it opens. */
    private static CuxV2ActivityTFAInput codeScreen() throws InterruptedException {
        signIn();
        return Drive.openStarted(CuxV2ActivityTFAInput.class);
    }

    private static void signIn() {
        StartActivityV4 start = Drive.open(StartActivityV4.class, IntentFactory.createStartIntent(app()));
        ((TextView) start.findViewById(R.id.email)).setText(AccountServer.EMAIL);
        ((TextView) start.findViewById(R.id.password)).setText(AccountServer.EMAIL_PASSWORD);
        // Runs main-thread work queued by the text changes before the sign-in button is clicked.
        ShadowLooper.idleMainLooper();
        click(start, R.id.actual_signup_signin);
    }


    /** Types a code into the visible boxes and submits it. */
    private static void submit(CuxV2ActivityTFAInput screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.tfaInputHolder);
        // One character per box by index; a code longer than the box count would make getChildAt
        // return null and throw.
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        click(screen, R.id.next);
    }

    private static boolean shown(Activity screen, String tag) {
        android.app.Fragment dialog = screen.getFragmentManager().findFragmentByTag(tag);
        // A fragment found by tag but no longer added counts as not shown.
        return dialog != null && dialog.isAdded();
    }

    private String lastSms() {
        String sms = server.smsSent.get(server.smsSent.size() - 1);
        // Keeps everything after the first space: an entry x 482913 yields 482913.
        return sms.substring(sms.indexOf(' ') + 1);
    }

    @Test
    public void signInCompletesWithTheTextedCode() throws Exception {
        CuxV2ActivityTFAInput screen = codeScreen();
        assertFalse(signedIn());
        // The wrong code always differs from the real one: if the real code is 000000, 111111 is
        // used instead.
        String code = lastSms(), wrong = code.equals("000000") ? "111111" : "000000";
        submit(screen, wrong);
        // Tag 232 is the dialog shown for a refused code; the account stays signed out.
        assertTrue("a wrong code is refused as such", until(() -> shown(screen, "232")));
        assertFalse(signedIn());

        submit(screen, code);
        assertTrue(until(LibraryTwoFactorTest::signedIn));
        assertEquals(AccountServer.UUID_OF_USER, CertAuthenticationModel.getInstance().getLoggedInUUid());
    }

    @Test
    public void recoveryByMailOrBackupCodeWhichIsRenewed() throws Exception {
        CuxV2ActivityTFAInput screen = codeScreen();
        click(screen, R.id.chooseAdifferentMethod);
        ShadowLooper.idleMainLooper();
        // The recover dialog offers the other methods: a mail link or a backup code.
        android.app.Dialog recovery = ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("recover")).getDialog();
        recovery.findViewById(R.id.emailReovery).performClick();
        assertTrue("a recovery mail goes out", until(() -> server.resetLinksSent.contains(AccountServer.EMAIL)));
        recovery.findViewById(R.id.magicCode).performClick();
        ShadowLooper.idleMainLooper();
        // An eight-digit value the server doesn't hold is refused, and the server's three backup
        // codes stay unchanged.
        submit(screen, "99999999");
        assertTrue(until(() -> shown(screen, "232")));
        assertEquals(3, server.backupCodes.size());

        // One of the server's backup codes; accepting it signs in and removes it from the server's
        // set.
        submit(screen, "20481024");
        assertTrue(until(LibraryTwoFactorTest::signedIn));
        assertFalse("a backup code is used once", server.backupCodes.contains("20481024"));
        assertTrue("few codes left: new ones offered", until(() -> shown(screen, "werwer")));
        android.app.DialogFragment lowCodes = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("werwer");
        // Confirming the low-codes dialog asks the server for a new set, shown in the backupCodes
        // dialog; the server then holds ten.
        press(lowCodes.getDialog().findViewById(R.id.ok));
        assertTrue(until(() -> shown(screen, "backupCodes")));
        assertEquals(10, server.backupCodes.size());
    }
}
