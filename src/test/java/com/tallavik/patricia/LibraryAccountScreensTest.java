/*
 * Drives the UI library's native account screens against an AccountServer shared by the whole
 * class, checking both what the screens show and what the server recorded. The screens covered are
 * start, sign-up, terms, newsletter consent, password change and reset, verification, and account
 * ID choice. Before each test the known account's password and verified state are restored, the
 * library's web-view flag is stored as false, and Drive.signedOut rebuilds the library's model
 * signed out, so a test may change these freely. Screens are opened from the intents the app
 * started. Typing advances the looper by 700 ms, and the waits run the main looper alongside the
 * library's background threads.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.await;
import static com.tallavik.patricia.Drive.click;
import static com.tallavik.patricia.Drive.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.textfield.TextInputLayout;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.services.IntentServiceMarketingExplicitDecline;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ContactPermissionGDPR;
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId;
import com.tallavik.android.ui.activity.CuxV4EditPassword;
import com.tallavik.android.ui.activity.ForgotPasswordActivity;
import com.tallavik.android.ui.activity.LogoutOrSSOScreen;
import com.tallavik.android.ui.activity.SSOStartActivity;
import com.tallavik.android.ui.activity.StartActivityV4;
import com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple;
import com.tallavik.android.ui.activity.VerifyAccountActivity;
import com.tallavik.android.ui.activity.VerifyExpiredActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.stubs.AccountServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account library's native screens (start, sign-up, password, verification) against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAccountScreensTest {
    /**
     * One server for the whole class, so its records (sign-ins, reset links, verifications,
     * newsletter choices) accumulate across tests. Tests that read them take a size first or check
     * containment.
     */
    private static AccountServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new AccountServer().pointAppHere();
        // once signed in the device screen fetches the cloud profiles: keep that call on this machine
        System.setProperty("patricia.cloud.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void signedOutOnTheNativeStartScreen() throws Exception {
        // Each account array holds, by index: 0 the UUID, 1 the password, 2 the account ID, 3 the
        // nickname, 4 the verification state. Entries 1 and 4 are restored here because the
        // password and verification tests change them.
        server.accounts.get(AccountServer.EMAIL)[1] = AccountServer.EMAIL_PASSWORD;
        server.accounts.get(AccountServer.EMAIL)[4] = "verified";
        // Stored false before each test, since these tests drive the native screens and not web
        // views.
        ConfigurationHelper.getInstance(app()).getPreferences().edit().putBoolean("KEY_IS_WEBVIEW", false).commit();
        Drive.signedOut();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // setText fires the field's watchers at once; advancing the looper's clock afterwards lets
        // the delayed work they posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // past the account ID check's typing pause
    }

    private static StartActivityV4 startScreen() {
        // Opened from the library's own start intent.
        return open(StartActivityV4.class, IntentFactory.createStartIntent(app()));
    }

    /** Submits e-mail and password on the start screen. */
    private static StartActivityV4 submit(String email) {
        // Fills the start screen in its default mode and presses the shared sign-in/sign-up
        // button. It does not wait for any result.
        StartActivityV4 screen = startScreen();
        type(screen, R.id.email, email);
        type(screen, R.id.password, AccountServer.EMAIL_PASSWORD);
        click(screen, R.id.actual_signup_signin);
        return screen;
    }

    private static void signIn() throws Exception {
        submit(AccountServer.EMAIL);
        // await does not fail on time-out, so tests that need the sign-in assert it afterwards.
        await(() -> CertAuthenticationModel.getInstance().isLoggedIn());
    }

    /** Sign-up mode with e-mail, password and account ID filled in and the ID's check passed; then submitted. */
    private static StartActivityV4 signUp(String email, String accountId) throws Exception {
        StartActivityV4 screen = startScreen();
        // Switches to sign-up mode before typing, as the account ID field is filled in only there.
        click(screen, R.id.signUp);
        type(screen, R.id.email, email);
        type(screen, R.id.password, "N3w-Secret!");
        type(screen, R.id.razerId, accountId);
        // Submits only once the ID's check mark is visible.
        await(() -> screen.findViewById(R.id.razerIdCheck).getVisibility() == View.VISIBLE);
        click(screen, R.id.actual_signup_signin);
        return screen;
    }

    /** The terms screen that the sign-up opened: loaded, agreed to, and its result handed back. */
    private static void acceptTerms(Activity caller) throws Exception {
        Intent terms = Drive.started(TermsOfConditionGDPRSimple.class);
        // The terms are loaded by TOSGetIntentService, run here from the next started service.
        // This relies on it being the next service in the queue.
        Robolectric.buildService(TOSGetIntentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        await(() -> TOSGetIntentService.getLastResult() != null);
        TermsOfConditionGDPRSimple screen = open(TermsOfConditionGDPRSimple.class, terms);
        click(screen, R.id.iagree);
        // Robolectric does not route results between activities by itself, so the terms screen's
        // result intent is handed to the caller by hand as RESULT_OK for the terms intent.
        shadowOf(caller).receiveResult(terms, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** The text of the snackbar that the screen shows, once it shows one. */
    private static String snackbar(Activity screen) throws InterruptedException {
        // Waits until the snackbar's text view exists before reading it.
        await(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return Drive.text(screen, com.google.android.material.R.id.snackbar_text);
    }

    private static Account[] oauthAccounts() {
        // Accounts of the library's type held by AccountManager; Robolectric keeps them in memory
        // for each test.
        return AccountManager.get(app()).getAccountsByType(CommonConstants.getAccountType(app()));
    }

    @Test
    public void createsAnAccountOnceTheTermsAreAccepted() throws Exception {
        StartActivityV4 screen = signUp(AccountServer.EMAIL, "newplayer");
        acceptTerms(screen);
        // The known account's e-mail is taken, so the first try must be refused and must create no
        // device account.
        assertEquals("a taken e-mail is refused", "Email already in use", snackbar(screen));
        assertEquals(0, oauthAccounts().length);

        // Only the e-mail changes; the password, account ID and accepted terms from the first try
        // stay in place, and the test goes straight to waiting for the account.
        type(screen, R.id.email, "new@example.test");
        click(screen, R.id.actual_signup_signin);
        String[] created = new String[1];
        // Waits for exactly one account whose UUID user data is set, keeping that UUID to compare
        // with the one the server assigned.
        await(() -> oauthAccounts().length == 1 && (created[0] = AccountManager.get(app()).getUserData(oauthAccounts()[0], "com.tallavik.account.uuid")) != null);
        assertEquals(server.accounts.get("new@example.test")[0], created[0]);
        assertEquals("newplayer", server.accounts.get("new@example.test")[2]);

        // the app is not signed in yet: its account entry offers the new account, and Continue signs it in
        assertFalse(CertAuthenticationModel.getInstance().isLoggedIn());
        // The new account is not signed in, so the account entry routes to SSOStartActivity, which
        // must show the new account ID.
        SSOStartActivity continueAs = Drive.accountEntry(SSOStartActivity.class);
        assertEquals("newplayer", Drive.text(continueAs, R.id.nickname));
        click(continueAs, R.id.button_continue);
        // await does not fail, so the finish is asserted right after.
        await(continueAs::isFinishing);
        assertTrue(continueAs.isFinishing());
        assertEquals(created[0], CertAuthenticationModel.getInstance().getLoggedInUUid());
        SampleProfileNavActivity drawer = Drive.drawerShowing("newplayer");
        // the new account's e-mail is not verified yet: the drawer marks it
        assertNotNull(Drive.find(drawer.getWindow().getDecorView(), "new@example.test\n" + drawer.getString(com.tallavik.patricia.R.string.unverified)));
    }

    @Test
    public void anAccountLeftSignedOutOnTheDeviceIsOfferedByNameAndContinueSignsIn() throws Exception {
        signIn();
        // what the library's "log out of the app" does (multiple accounts): the accounts stay, inactive
        ModelCache.getInstance(app()).getAuthenticationModel().setAllAccountsToInactive();
        // The chooser must offer the inactive account by its login name, and Continue must sign in
        // that same UUID.
        assertFalse(CertAuthenticationModel.getInstance().isLoggedIn());
        LogoutOrSSOScreen chooser = Drive.accountEntry(LogoutOrSSOScreen.class);
        assertEquals(AccountServer.LOGIN, Drive.text(chooser, R.id.nickname));
        click(chooser, R.id.button_continue);
        await(chooser::isFinishing);
        assertTrue(chooser.isFinishing());
        assertEquals(AccountServer.UUID_OF_USER, CertAuthenticationModel.getInstance().getLoggedInUUid());
        Drive.drawerShowing(AccountServer.LOGIN);
    }

    @Test
    public void signsInWithEmailAndPassword() throws Exception {
        // "player1@" is incomplete: the e-mail field must show an error, nothing may be sent to
        // the server, and no one may be signed in.
        StartActivityV4 screen = submit("player1@");
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.textInputLayoutEmail)).getError());
        assertTrue(server.emailSignIns.isEmpty());
        assertFalse(CertAuthenticationModel.getInstance().isLoggedIn());

        signIn();
        assertTrue(CertAuthenticationModel.getInstance().isLoggedIn());
        assertEquals(AccountServer.UUID_OF_USER, CertAuthenticationModel.getInstance().getLoggedInUUid());
        assertTrue(server.emailSignIns.contains(AccountServer.EMAIL));
    }

    /** Runs the started service of that type as the system would (its work runs on its own thread). */
    private static void runStarted(Class<? extends android.app.IntentService> type) {
        Intent started;
        // Discards started services of other types. The type's service must already have been
        // started, since the loop expects an intent on every turn.
        do started = shadowOf(app()).getNextStartedService(); while (!type.getName().equals(started.getComponent().getClassName()));
        // startCommand with flags 0 and start id 1; an IntentService hands the intent to its own
        // worker thread.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    /** Whether the newsletter server says the signed-in user has made a choice (the library's own call). */
    private static boolean consentStored() throws Exception {
        boolean[] consent = new boolean[1];
        // The library's call runs on a separate thread, which is joined before the array is read.
        Thread ask = new Thread(() -> {
            try {
                consent[0] = MarketingItem.hasBeenShownMakertingConsent(app(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ask.start();
        ask.join();
        return consent[0];
    }

    @Test
    public void theNewsletterScreenAfterASignInListsTheNewslettersAndKeepsEachUsersChoice() throws Exception {
        StartActivityV4 start = submit(AccountServer.EMAIL);
        Intent asked = Drive.started(ContactPermissionGDPR.class);
        ContactPermissionGDPR screen = open(ContactPermissionGDPR.class, asked);
        // The newsletter list comes from IntentServiceNewsLetter, run here by hand; the screen
        // reads the result the service stores.
        runStarted(IntentServiceNewsLetter.class);
        await(() -> IntentServiceNewsLetter.items != null);
        // Before the user answers, the server must report no choice yet.
        assertFalse(consentStored());
        click(screen, R.id.yes);
        click(screen, R.id.next);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // After Yes and Next the list shows three newsletters. Next stays disabled until one is
        // checked.
        await(() -> list.getChildCount() == 3);
        assertNotNull(Drive.find(list, "News and offers"));
        assertFalse(screen.findViewById(R.id.next).isEnabled());
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        click(screen, R.id.next);
        await(screen::isFinishing);
        // The stored choices follow the list order: only the first box, the one clicked, is
        // checked.
        assertEquals("[{\"app_name\":\"news\",\"check\":1},{\"app_name\":\"events\",\"check\":0},{\"app_name\":\"updates\",\"check\":0}]",
                String.valueOf(server.newsletterChoices.get(AccountServer.UUID_OF_USER)));
        // The consent screen's result code is handed back to the start screen, which must then
        // finish.
        shadowOf(start).receiveResult(asked, shadowOf(screen).getResultCode(), null);
        await(start::isFinishing);
        assertTrue(start.isFinishing());

        // another user's sign-in: No, then Next, declines
        Drive.signedOut();
        // A second account with its own UUID, whose choice must be stored apart from the first
        // user's.
        server.accounts.put("player2@example.test", new String[]{"RZR_fedcba9876543210", AccountServer.EMAIL_PASSWORD, "player2", "Player Two", "verified"});
        submit("player2@example.test");
        ContactPermissionGDPR again = open(ContactPermissionGDPR.class, Drive.started(ContactPermissionGDPR.class));
        // No followed by Next finishes the screen at once. The decline is sent by
        // IntentServiceMarketingExplicitDecline, run below, and the server stores it as one empty
        // object; from then on a choice counts as made.
        click(again, R.id.no);
        click(again, R.id.next);
        assertTrue(again.isFinishing());
        runStarted(IntentServiceMarketingExplicitDecline.class);
        await(() -> server.newsletterChoices.containsKey("RZR_fedcba9876543210"));
        assertEquals("[{}]", String.valueOf(server.newsletterChoices.get("RZR_fedcba9876543210")));
        assertTrue(consentStored());
    }

    @Test
    public void signUpMetersThePasswordAndChecksTheAccountId() throws Exception {
        StartActivityV4 screen = startScreen();
        click(screen, R.id.signUp);
        type(screen, R.id.email, "new@example.test");
        // A short password must bring up the strength meter.
        type(screen, R.id.password, "abc");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.meter).getVisibility());
        TextInputLayout idLayout = screen.findViewById(R.id.textInputLayoutRazerid);
        // The known account's login is taken, so the ID field must show an error. A free ID then
        // clears the error and shows the check mark.
        type(screen, R.id.razerId, AccountServer.LOGIN);
        await(() -> idLayout.getError() != null);
        assertNotNull("a taken account ID is refused", idLayout.getError());
        type(screen, R.id.razerId, "newplayer");
        await(() -> screen.findViewById(R.id.razerIdCheck).getVisibility() == View.VISIBLE);
        assertNull(idLayout.getError());
        // The last two IDs the server checked must be the taken one and then the free one, in that
        // order.
        assertEquals(java.util.List.of(AccountServer.LOGIN, "newplayer"), server.accountIdsChecked.subList(server.accountIdsChecked.size() - 2, server.accountIdsChecked.size()));
    }

    @Test
    public void forgotPasswordSendsAResetLink() throws Exception {
        StartActivityV4 start = startScreen();
        // An incomplete address is typed on the start screen before the forgotten-password screen
        // is opened; that screen's send button must start disabled.
        type(start, R.id.email, "player1@");
        start.findViewById(R.id.forgetPass).performClick();
        // Takes the very next started activity, unfiltered.
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, shadowOf(app()).getNextStartedActivity());
        View send = screen.findViewById(R.id.btn_send_activity_forgot_password);
        assertFalse("no link for an incomplete address", send.isEnabled());
        type(screen, R.id.et_email_activity_forgot_password, AccountServer.EMAIL);
        click(screen, R.id.btn_send_activity_forgot_password);
        await(() -> server.resetLinksSent.contains(AccountServer.EMAIL));
        assertTrue(server.resetLinksSent.contains(AccountServer.EMAIL));
    }

    @Test
    public void changesThePassword() throws Exception {
        signIn();
        CuxV4EditPassword screen = open(CuxV4EditPassword.class, IntentFactory.createChangePasswordntent(app(), AccountServer.EMAIL));
        // Save is a view inside the action view of the toolbar menu's save item.
        View save = ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).getActionView().findViewById(R.id.saveItem);
        type(screen, R.id.existingPassword, "wrong");
        type(screen, R.id.password1, "N3w-Secret!");
        type(screen, R.id.password2, "n3w-secret!");
        // A confirmation that differs only in letter case must leave Save disabled.
        assertFalse("a confirmation that differs in case does not enable Save", save.isEnabled());
        type(screen, R.id.password2, "N3w-Secret!");
        save.performClick();
        // The progress indicator going away marks the end of the request. With a wrong current
        // password the screen stays open and the server keeps the old password.
        await(() -> screen.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertFalse("a wrong current password keeps the screen open", screen.isFinishing());
        assertEquals(AccountServer.EMAIL_PASSWORD, server.accounts.get(AccountServer.EMAIL)[1]);

        // With the right current password, Save must finish the screen with RESULT_OK and the
        // server must hold the new password.
        type(screen, R.id.existingPassword, AccountServer.EMAIL_PASSWORD);
        save.performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("N3w-Secret!", server.accounts.get(AccountServer.EMAIL)[1]);
    }

    @Test
    public void verifyAccountResendsTheMail() throws Exception {
        signIn();
        VerifyAccountActivity screen = open(VerifyAccountActivity.class, new Intent(app(), VerifyAccountActivity.class));
        screen.findViewById(R.id.resend_email_tv).performClick();
        await(() -> server.verificationsSent.contains(AccountServer.EMAIL));
        assertTrue(server.verificationsSent.contains(AccountServer.EMAIL));
    }

    @Test
    public void anAccountWithoutIdChoosesIdAndNicknameAfterVerifying() throws Exception {
        String email = "nameless@example.test";
        // An account with an empty account ID and nickname, which must choose both after
        // verifying.
        server.accounts.put(email, new String[]{"RZR_nameless000000", AccountServer.EMAIL_PASSWORD, "", "", "verified"});
        submit(email);
        await(() -> CertAuthenticationModel.getInstance().isLoggedIn());
        // Continue on the verify screen leads to the screen that creates an account ID.
        click(open(VerifyAccountActivity.class, new Intent(app(), VerifyAccountActivity.class)), R.id.continue_btn);
        CuxV2ActivityCreateRazerId screen = Drive.openStarted(CuxV2ActivityCreateRazerId.class);
        type(screen, R.id.razerId, AccountServer.LOGIN);
        type(screen, R.id.nickname, "Nameless");
        click(screen, R.id.createAccount);
        // A taken ID must be refused with the library's not-available message, shown as a
        // snackbar.
        assertEquals("a taken account ID is refused", screen.getString(R.string.cux_v4_razerid_notavailable), snackbar(screen));

        type(screen, R.id.razerId, "nameless1");
        type(screen, R.id.nickname, "Nameless"); // the nickname follows the ID as it is typed
        click(screen, R.id.createAccount);
        await(screen::isFinishing);
        assertEquals("nameless1", server.accounts.get(email)[2]);
        assertEquals("Nameless", server.accounts.get(email)[3]);
    }

    @Test
    public void verifyExpiredChecksTheServerAndResendsTheMail() throws Exception {
        // The account is unverified while it signs in.
        server.accounts.get(AccountServer.EMAIL)[4] = "unverified";
        signIn();
        // Waits until the library has cached the signed-in user's data before going on.
        await(() -> ModelCache.getInstance(app()).getAuthenticationModel().getCachedUserData() != null);
        // Robolectric connects a bound service without creating it, as the platform would; the profile
        // listener it binds talks to a pub/sub host that is not served here, so it is left unbound
        shadowOf(app()).declareComponentUnbindable(new android.content.ComponentName(app(), com.tallavik.android.ui.services.ProfilePubsubListener.class));
        // The e-mail and password are passed under the library's IntentFactory extra keys.
        VerifyExpiredActivity screen = open(VerifyExpiredActivity.class, new Intent(app(), VerifyExpiredActivity.class)
                .putExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_EMAIL_EXTRA", AccountServer.EMAIL)
                .putExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_PASSWORD_EXTRA", AccountServer.EMAIL_PASSWORD));
        click(screen, R.id.btn_continue_verification_expired);
        // Continuing while the account is still unverified must show the error.
        await(() -> screen.findViewById(R.id.unverifiedError).getVisibility() == View.VISIBLE);
        assertEquals("still unverified", View.VISIBLE, screen.findViewById(R.id.unverifiedError).getVisibility());

        // The resend must add a new record, read at the size taken before it.
        int sent = server.verificationsSent.size();
        screen.findViewById(R.id.btn_resend_email).performClick();
        await(() -> server.verificationsSent.size() > sent);
        assertEquals(AccountServer.EMAIL, server.verificationsSent.get(sent));

        server.accounts.get(AccountServer.EMAIL)[4] = "verified"; // the user follows the mail's link
        // Once the server reports the account verified, Continue must finish the screen.
        click(screen, R.id.btn_continue_verification_expired);
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
