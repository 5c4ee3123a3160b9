/*
 * Tests of sign-in and sign-out through the account library. The path runs from the device
 * screen's account entry, through the splash the library starts, to WebLogin. There the test
 * passes in the sign-in result that AccountServer produces, then checks the library's login state,
 * the refused-certificate path, the terms consent path, avatar upload and sign-out. One
 * AccountServer lives for the whole class: tests flip its public switches, and the @Before puts
 * them back so that the test order does not matter.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.app;
import static com.tallavik.patricia.Drive.await;
import static com.tallavik.patricia.Drive.nextStarted;
import static com.tallavik.patricia.Drive.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;


import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple;
import com.tallavik.android.ui.activity.WebLogin;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.patricia.presentations.user.UserAccountActivity;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;
import com.tallavik.stubs.AccountServer;


import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sign-in through the web login against the account stand-in. Robolectric's WebView runs no page,
 * so each test does what the page does: signs in on the stand-in and hands the result to
 * WebLogin's alert() bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Shared by every test in the class; consentRequired, refuseCertificate and the picture maps
     * are reset before each test.
     */
    private static AccountServer server;

    /** Before the application of the first test starts, so the account library reads the settings. */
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

    /** From the device screen's account entry to the web login page, signed out. */
    private WebLogin openSignIn() throws Exception {
        // A stored controller makes the device screen open on it, which is where the account entry
        // lives.
        ControllerEntity controller = new ControllerEntity();
        controller.setControllerModel("CONTROLLER_T1");
        controller.setBluetoothName("Controller");
        controller.setDisplayName("Controller");
        controller.setAddress("AA:BB:CC:DD:EE:01");
        app().appDatabase.controllerDao().insert(controller);
        DeviceProfileActivity device = open(DeviceProfileActivity.class, new Intent(app(), DeviceProfileActivity.class));
        // Signed out, gotoProfile starts a splash activity. Its class is taken by name from the
        // started intent, so the test works whichever splash class the library uses, and that
        // splash then starts WebLogin.
        device.gotoProfile();
        Intent splash = nextStarted();
        open(Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash);
        Intent login = nextStarted();
        assertEquals(WebLogin.class.getName(), login.getComponent().getClassName());
        return open(WebLogin.class, login);
    }

    /** What the login page sends through alert() once the user signed in on it. */
    private static void pageSignsIn(WebLogin login, JSONObject payload) throws Exception {
        WebView webView = login.findViewById(com.tallavik.android.ui.R.id.webView);
        // The message the page would pass to alert(): a JSON object with the action name and the
        // payload that AccountServer returned for the page sign-in.
        String message = new JSONObject().put("action", "SET_LOGIN_SUCCESS_FROM_WEB").put("payload", payload).toString();
        // The JsResult's receiver does nothing, so whatever confirmation the client gives on the
        // alert is dropped.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, server.url(), message, new JsResult(r -> { }));
    }

    /** The library's singletons outlive each test's application: start every test signed out. */
    @Before
    public void signedOut() throws Exception {
        server.consentRequired = false;
        server.refuseCertificate = null;
        server.pictures.clear();
        server.pictureOf.clear();
        // a test that ran earlier in this JVM may have made them with the code's own hosts
        Drive.signedOut();
    }

    private SampleProfileNavActivity signInAndOpenTheDrawer() throws Exception {
        WebLogin login = openSignIn();
        pageSignsIn(login, server.signInOnPage(AccountServer.LOGIN, AccountServer.PASSWORD));
        // WebLogin finishing is the sign of a completed sign-in; the drawer is then opened for the
        // signed-in login.
        await(login::isFinishing);
        return Drive.drawerShowing(AccountServer.LOGIN);
    }

    @Test
    public void signsInFromTheDeviceScreenAndTheDrawerAndAccountScreenShowTheUser() throws Exception {
        SampleProfileNavActivity nav = signInAndOpenTheDrawer();
        assertNotNull(Drive.find(nav.getWindow().getDecorView(), AccountServer.LOGIN));
        CertAuthenticationModel auth = CertAuthenticationModel.getInstance();
        assertTrue(auth.isLoggedIn());
        assertEquals(AccountServer.UUID_OF_USER, auth.getLoggedInUUid());
        // The token is read on another thread and joined before the assertion, and the one-element
        // array carries the value out of the lambda. If the call throws, the wrapped exception
        // only ends that thread, jwt[0] stays null, and the assertNotNull below fails with its
        // message.
        String[] jwt = new String[1];
        Thread read = new Thread(() -> {
            try {
                jwt[0] = auth.getLoggedInJWTToken();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        read.start();
        read.join();
        assertNotNull("no JWT for the sync", jwt[0]);

        // the drawer's account row opens the account screen, which loads the user's data and shows their avatar
        assertTrue(shows(avatarOf(accountScreen(nav)), server.url() + AccountServer.AVATAR));
    }

    /** The drawer's account row: the account screen it opens. */
    private static UserAccountActivity accountScreen(SampleProfileNavActivity nav) throws Exception {
        // Starts from the view that shows the login text and walks up its parents to the first one
        // with a click listener, which is the row itself.
        View row = Drive.find(nav.getWindow().getDecorView(), AccountServer.LOGIN);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent screen = nextStarted();
        assertEquals(UserAccountActivity.class.getName(), screen.getComponent().getClassName());
        return open(UserAccountActivity.class, screen);
    }

    private static SimpleDraweeView avatarOf(UserAccountActivity account) {
        return account.findViewById(com.tallavik.android.ui.R.id.profile_nav_header_avatar);
    }

    /** Whether the image view's request is for that url, once it has one (the controller names its request's uri). */
    private static boolean shows(SimpleDraweeView image, String url) throws InterruptedException {
        // String.valueOf turns a null controller into "null" instead of throwing. The check keeps
        // failing until the view has a request whose description contains "uri=" followed by the
        // url.
        return Drive.until(() -> String.valueOf(image.getController()).contains("uri=" + url));
    }

    /** The avatar url in the signed-in account's data as the library keeps it. */
    private static String avatarUrl() {
        try {
            return String.valueOf(CertAuthenticationModel.getInstance().getCachedLoggedInUserData().GetAvatarUrl());
        } catch (NotLoggedInException e) {
            // Signed out, the result is an empty string, which never equals the expected url, so a
            // caller's poll keeps waiting.
            return "";
        }
    }

    @Test
    public void aPictureChosenOnTheAccountScreenBecomesTheAccountsAvatarEverywhere() throws Exception {
        SampleProfileNavActivity nav = signInAndOpenTheDrawer();
        UserAccountActivity account = accountScreen(nav);
        assertTrue(shows(avatarOf(account), server.url() + AccountServer.AVATAR));
        // The first pick is cancelled, and nothing may be uploaded for it.
        account.findViewById(com.tallavik.android.ui.R.id.nav_header_avatar_wrapper).performClick();
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(server.pictures.isEmpty());

        // A 300×200 picture is picked. The assertion on the kept upload that width equals height
        // shows that the app sends a square picture, not the one picked.
        File picked = new File(app().getCacheDir(), "picked.png");   // not square
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picked);
        account.findViewById(com.tallavik.android.ui.R.id.nav_header_avatar_wrapper).performClick();
        Intent picker = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Exactly one upload is expected, and the first (only) stored picture is decoded to check
        // its shape.
        await(() -> server.pictures.size() == 1);
        BufferedImage kept = ImageIO.read(new ByteArrayInputStream(server.pictures.values().iterator().next()));
        assertEquals(kept.getWidth(), kept.getHeight());

        // the account's data now names the picture, which the stand-in serves
        await(() -> avatarUrl().equals(server.url() + server.pictureOf.get(AccountServer.UUID_OF_USER)));
        String url = avatarUrl();
        // Fetching the url checks that the server really serves the stored PNG, with the same
        // width as the upload.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("image/png", get.getContentType());
        assertEquals(kept.getWidth(), ImageIO.read(get.getInputStream()).getWidth());

        // The account screen is closed and opened again from the drawer, so the avatar check below
        // runs on a freshly loaded screen.
        account.finish();
        assertTrue(shows(avatarOf(accountScreen(nav)), url));
        SimpleDraweeView drawerPicture = Drive.drawerShowing(AccountServer.LOGIN).findViewById(com.tallavik.android.ui.R.id.profile_nav_item_icon);
        assertTrue(shows(drawerPicture, url));
        // Clears the activities started so far before the device screen is opened again.
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(shows(Drive.deviceScreen().findViewById(R.id.imgProfile), url));   // the app's start, on the stored controller
    }

    @Test
    public void aRefusedCertificateTakesTheInvalidLoginPathAndStaysSignedOut() throws Exception {
        // Makes the server refuse the certificate with this message.
        server.refuseCertificate = "Invalid login";
        WebLogin login = openSignIn();
        pageSignsIn(login, server.signInOnPage(AccountServer.LOGIN, AccountServer.PASSWORD));
        WebView webView = login.findViewById(com.tallavik.android.ui.R.id.webView);
        // On refusal the app loads a url containing SET_LOGOUT_COMPLETE into the web view.
        // WebLogin stays open and the library stays signed out.
        await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("SET_LOGOUT_COMPLETE"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("SET_LOGOUT_COMPLETE"));
        assertFalse(login.isFinishing());
        assertFalse(CertAuthenticationModel.getInstance().isLoggedIn());
    }

    @Test
    public void termsAreAskedAndAcceptingThemEndsSignedIn() throws Exception {
        // Makes the server ask for consent to the terms before sign-in completes.
        server.consentRequired = true;
        WebLogin login = openSignIn();
        pageSignsIn(login, server.signInOnPage(AccountServer.LOGIN, AccountServer.PASSWORD));
        // Sign-in starts both the terms screen and TOSGetIntentService. Robolectric only records
        // the started service, so the test builds it from that intent and runs startCommand (flags
        // 0, start id 1), then waits for its result before opening the terms screen.
        Intent terms = nextStarted();
        assertEquals(TermsOfConditionGDPRSimple.class.getName(), terms.getComponent().getClassName());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(TOSGetIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TOSGetIntentService.class, service).create().startCommand(0, 1);
        await(() -> TOSGetIntentService.getLastResult() != null);
        TermsOfConditionGDPRSimple screen = open(TermsOfConditionGDPRSimple.class, terms);
        // the terms sentence links to the terms and the privacy pages
        TextView sentence = screen.findViewById(com.tallavik.android.ui.R.id.termsOfCondition);
        String url = "com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL";
        // Every clickable span in the sentence is clicked, and each starts a web page. The two
        // page extras are compared as sets, so the order of the spans does not matter.
        for (ClickableSpan link : ((Spanned) sentence.getText()).getSpans(0, sentence.length(), ClickableSpan.class)) link.onClick(sentence);
        assertEquals(java.util.Set.of(screen.getString(com.tallavik.android.ui.R.string.cux_terms_of_service_2), screen.getString(com.tallavik.android.ui.R.string.cux_url_privacy_policy)),
                java.util.Set.of(nextStarted().getStringExtra(url), nextStarted().getStringExtra(url)));
        View agree = screen.findViewById(com.tallavik.android.ui.R.id.iagree);
        assertTrue(agree.isEnabled());
        Drive.press(agree);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // readToken must come back as "read-1" and finalToken must be present in the result the
        // terms screen returns.
        assertEquals("read-1", shadowOf(screen).getResultIntent().getStringExtra("readToken"));
        assertNotNull(shadowOf(screen).getResultIntent().getStringExtra("finalToken"));
        // the accepted terms go back to the sign-in, which resumes with them and ends signed in
        shadowOf(login).receiveResult(terms, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        await(login::isFinishing);
        assertTrue(CertAuthenticationModel.getInstance().isLoggedIn());
    }

    @Test
    public void signingOutFromTheDrawerClearsTheAccountAndOpensSignIn() throws Exception {
        SampleProfileNavActivity nav = signInAndOpenTheDrawer();
        // the drawer's sign-out row (ProfileNavItemSignout) runs this listener
        java.lang.reflect.Field row = SampleProfileNavActivity.class.getDeclaredField("signOutClickListener");
        row.setAccessible(true);
        ((View.OnClickListener) row.get(nav)).onClick(null);
        // Idling the main looper lets the confirmation dialog appear before it is fetched.
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the dialog signs out, finishes the drawer activity and starts the library's
        // SplashActivity.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(nav::isFinishing);
        assertFalse(CertAuthenticationModel.getInstance().isLoggedIn());
        assertEquals(com.tallavik.android.ui.activity.SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
