/*
 * Drives the account library's secondary screens under Robolectric against a local AccountServer
 * that is started once for the class. Before each test the model cache singleton is dropped and
 * the session is signed out; most tests then sign in through signIn, which plays the web login
 * page's part by passing JSON messages to the WebView's chrome client through page(). Calls that
 * would come from another app or the system run on a worker thread through offMain, while await
 * keeps the main looper turning so screens that those calls open can finish them. Each screen is
 * opened from the intent the previous step started, which nextStarted hands back.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.await;
import static com.tallavik.patricia.Drive.nextStarted;
import static com.tallavik.patricia.Drive.open;
import static com.tallavik.patricia.Drive.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;


import com.tallavik.android.auth.activity.AddRazerAccountActivity;
import com.tallavik.android.auth.authenticator.CertAuthenticatorService;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.AboutActivity;
import com.tallavik.android.ui.activity.ActivityForceUpdate;
import com.tallavik.android.ui.activity.ActivityForceUpdateV2;
import com.tallavik.android.ui.activity.EmailConfirmScreen;
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses;
import com.tallavik.android.ui.activity.FeedbackActivity;
import com.tallavik.android.ui.activity.LogoutOrSSOScreen;
import com.tallavik.android.ui.activity.SSOStartActivity;
import com.tallavik.android.ui.activity.WebLogin;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.content_provider.RazerAuthorizeActivity;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.content_provider.RazerInfo;
import com.tallavik.stubs.AccountServer;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account library's other screens (account chooser, other apps' tokens, social sign-in,
 * WebAuthn, about and web pages, the system authenticator) against the account stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryOtherScreensTest {
    /**
     * Shared by every test in the class: created before the first test and stopped after the last.
     */
    private static AccountServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new AccountServer().pointAppHere();
        // Set before any screen is created, so the library sees the server's URL under this
        // property for every test.
        System.setProperty("patricia.cloud.url", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The library's singletons outlive each test's application: bind them to this one, signed out. */
    @Before
    public void signedOut() throws Exception {
        // Reflection reaches the private static field; setting it to null drops whatever cache an
        // earlier test's application left behind.
        java.lang.reflect.Field cache = ModelCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        Drive.signedOut();
    }

    /** Off the main thread, as another app's or the system's call arrives; the main looper keeps running. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // FutureTask keeps the result, or the call's exception, which get() rethrows wrapped in
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Polling here instead of blocking on get() lets main-thread work that the worker call
        // waits for still run.
        await(task::isDone);
        return task.get();
    }

    /** The library's buttons pass their click listener to their label. */
    /** What the login page sends through alert(). */
    private static void page(WebLogin login, String action, Object payload) throws Exception {
        WebView webView = login.findViewById(R.id.webView);
        // A null payload removes the key with JSONObject.put, so the WebAuthn messages carry only
        // their action.
        String message = new JSONObject().put("action", action).put("payload", payload).toString();
        // The no-op JsResult callback stands in for the page's dialog being dismissed; only the
        // message content matters to the library.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, server.url(), message, new JsResult(r -> { }));
    }

    private static String lastLoaded(Activity activity) {
        // String.valueOf turns a missing URL into the text null, so contains checks made before
        // any load return false instead of throwing.
        return String.valueOf(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Signs in on the web login page (Robolectric's WebView runs no page: the test does what it does). */
    private WebLogin signIn() throws Exception {
        WebLogin login = open(WebLogin.class, new Intent(app(), WebLogin.class));
        // The server builds the success payload for the account's login and password, as the page
        // would after a web sign-in.
        page(login, "SET_LOGIN_SUCCESS_FROM_WEB", server.signInOnPage(AccountServer.LOGIN, AccountServer.PASSWORD));
        await(login::isFinishing);
        assertTrue(CertAuthenticationModel.getInstance().isLoggedIn());
        return login;
    }

    @Test
    public void theAccountChooserContinuesWithTheAccountOnTheDevice() throws Exception {
        signIn();
        // Clears intents queued during sign-in so the next nextStarted returns the one started by
        // the chooser.
        shadowOf(app()).clearNextStartedActivities();
        // the device's account is the app's own: the chooser moves on to "continue as"
        open(LogoutOrSSOScreen.class, IntentFactory.createSwitchScreen(app(), null));
        Intent sso = nextStarted();
        assertEquals(SSOStartActivity.class.getName(), sso.getComponent().getClassName());
        SSOStartActivity screen = open(SSOStartActivity.class, sso);
        // The continue-as screen shows the signed-in account's e-mail.
        assertEquals("player1@example.test", ((TextView) screen.findViewById(R.id.email)).getText().toString());
        press(screen.findViewById(R.id.button_continue));
        // the user data comes from the stand-in, then the landing page (a failure signs out instead)
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(CertAuthenticationModel.getInstance().isLoggedIn());
    }

    @Test
    public void anotherAppGetsTokensOnceTheUserAuthorisesIt() throws Exception {
        signIn();
        // Registers the provider under its authority so the content resolver's queries reach it.
        Robolectric.setupContentProvider(RazerContentTokenProvider.class, RazerInfo.PROVIDER_NAME);
        // Each query pairs the two %s slots with its selection args, in order a client id and a
        // scope list.
        String selection = "KEY_CLIENT_ID=%s&KEY_SCOPES_ARRAY=%s&KEY_PACKAGE=com.other&KEY_HASH=h";
        Uri hasApp = Uri.parse("content://" + RazerInfo.PROVIDER_NAME + "/hasApp");
        // An unregistered client id gets a single error row: type in column 0, message in column
        // 1.
        Cursor unknown = offMain(() -> app().getContentResolver().query(hasApp, null, selection, new String[]{"unknown", "[openid]"}, null));
        assertTrue(unknown.moveToFirst());
        assertEquals(RazerInfo.Entry.RESPONSE_TYPE_ERROR, unknown.getString(0));
        assertEquals("Unknown client", unknown.getString(1));
        // A client the server knows, asking for two scopes, gets an app-info row instead.
        Cursor info = offMain(() -> app().getContentResolver().query(hasApp, null, selection, new String[]{AccountServer.OTHER_APP, "[openid, email]"}, null));
        assertTrue(info.moveToFirst());
        assertEquals(RazerInfo.Entry.RESPONSE_TYPE_APP_INFO, info.getString(0));

        // the token query waits while the user answers on the consent screen
        FutureTask<Cursor> tokens = new FutureTask<>(() -> app().getContentResolver()
                .query(Uri.parse("content://" + RazerInfo.PROVIDER_NAME + "/tokens"), null, null, null, null));
        // The token query blocks until consent, so it runs on its own thread while this thread
        // opens the consent screen it starts.
        new Thread(tokens).start();
        Intent consent = nextStarted();
        assertEquals(RazerAuthorizeActivity.class.getName(), consent.getComponent().getClassName());
        press(open(RazerAuthorizeActivity.class, consent).findViewById(R.id.grant));
        // Pressing grant releases the waiting query; await keeps the looper turning until it
        // returns.
        await(tokens::isDone);
        Cursor granted = tokens.get();
        assertTrue(granted.moveToFirst());
        assertEquals(RazerInfo.Entry.RESPONSE_TYPE_TOKEN, granted.getString(0));
        // Column 1 is the issued token; the server records each token as user id, client and
        // scopes, so one lookup confirms all three.
        assertEquals(AccountServer.UUID_OF_USER + " other-app openid email", server.appTokens.get(granted.getString(1)));
        assertNotNull(granted.getString(2));
        // Column 4 echoes the granted scope list in the same form it was requested.
        assertEquals("[openid, email]", granted.getString(4));
    }

    @Test
    public void socialSignInHandsOverToTheGoogleAndFacebookPackages() throws Exception {
        WebLogin login = open(WebLogin.class, new Intent(app(), WebLogin.class));
        // Each provider starts a different intent; resolveActivity checks that the test
        // environment has an activity registered to receive it.
        page(login, "START_SSI_LOGIN", new JSONObject().put("provider", "google"));
        Intent google = nextStarted();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.getAction());
        assertNotNull(app().getPackageManager().resolveActivity(google, 0));
        page(login, "START_SSI_LOGIN", new JSONObject().put("provider", "facebook"));
        Intent facebook = nextStarted();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertNotNull(app().getPackageManager().resolveActivity(facebook, 0));
    }

    @Test
    public void webAuthnAsksTheServerForAChallenge() throws Exception {
        WebLogin login = signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an installed app is signed: the WebAuthn calls carry the hash of its certificate
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // no key registered yet: signing in with one fails and the page is told why
        page(login, "TRY_WEBAUTHN_ASSERTION", null);
        // The library reports the failure by loading a URL that holds WEBAUTHN_FAIL; the assertion
        // message is the URL itself, so a mismatch shows what was loaded.
        await(() -> lastLoaded(login).contains("WEBAUTHN_FAIL"));
        assertTrue(lastLoaded(login), lastLoaded(login).contains("No credential registered"));
        // registering a key starts with the server's challenge for this user
        page(login, "TRY_WEBAUTHN_MAKECREDENTIAL", null);
        // The server stores each challenge it issues; one that starts with this user's id shows
        // the registration request reached it.
        await(() -> server.challenges.values().stream().anyMatch(c -> c.startsWith(AccountServer.UUID_OF_USER)));
        assertTrue(server.challenges.values().stream().anyMatch(c -> c.startsWith(AccountServer.UUID_OF_USER)));
    }

    @Test
    public void aboutLicencesForceUpdateWebPagesAndEmailConfirmationOpen() throws Exception {
        // The extras turn on the feedback button and the terms link, and supply the licence HTML
        // that the licences screen shows.
        AboutActivity about = open(AboutActivity.class, new Intent(app(), AboutActivity.class).putExtra("showfeedback", true)
                .putExtra("showTnc", true).putExtra("softwareLicense", "<html><p>Licence of this app</p></html>"));
        press(about.findViewById(R.id.button_send_feedback));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        TextView notice = about.findViewById(R.id.softwareNotice);
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        ActivitySoftwareLicenses licences = open(ActivitySoftwareLicenses.class, nextStarted());
        assertTrue(((TextView) licences.findViewById(R.id.text)).getText().toString().contains("Licence of this app"));

        // Built with the app name and two null arguments; its update button starts a market link
        // for this package.
        ActivityForceUpdate update = open(ActivityForceUpdate.class, ActivityForceUpdate.Companion.createIntent(app(), "Patricia", null, null));
        update.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=" + app().getPackageName(), nextStarted().getDataString());
        // The second force-update screen is only checked to build and show its update button.
        assertNotNull(open(ActivityForceUpdateV2.class, ActivityForceUpdateV2.createIntent(app(), "Patricia", null, null)).findViewById(R.id.update));

        WebViewActivity.startActivity(app(), "Help", server.url() + "/", false);
        // The web page screen loads exactly the URL it was started with.
        assertEquals(server.url() + "/", lastLoaded(open(WebViewActivity.class, nextStarted())));

        EmailConfirmScreen confirm = open(EmailConfirmScreen.class, new Intent(app(), EmailConfirmScreen.class));
        press(confirm.findViewById(R.id.ok));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void addingAnAccountFromTheSystemSettingsOpensTheApp() throws Exception {
        // AbstractAccountAuthenticator refuses binder calls from callers without this permission.
        shadowOf(app()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // asInterface on an in-process binder returns the local object, so addAccount runs on this
        // thread and onResult has already fired when it returns.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(CertAuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // A one-element array lets the anonymous response object hand its bundle back to the test.
        Bundle[] result = new Bundle[1];
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        }, CommonConstants.getAccountTypeCert(app()), null, null, new Bundle());
        Intent add = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AddRazerAccountActivity.class.getName(), add.getComponent().getClassName());
        // The add-account screen finishes at once and starts the app's launcher activity in its
        // place.
        assertTrue(open(AddRazerAccountActivity.class, add).isFinishing());
        assertEquals(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent(),
                nextStarted().getComponent());
    }
}
