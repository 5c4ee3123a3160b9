/*
 * Drives the app's account screens in a Robolectric test. It watches which activity the app starts
 * next, opens it through AppStart.open and pumps the main looper until each screen is ready. run
 * needs the device screen already open and a server that issues the page's sign-in payload. It
 * walks through login, drawer, account screen and sign-out in that order, because each step waits
 * on the activity the previous step started. Every wait polls for about fifteen seconds and then
 * carries on without failing.
 */
package com.tallavik.patricia;

import static com.tallavik.patricia.Drive.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.activity.WebLogin;
import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.base.BaseActivity;
import com.tallavik.stubs.AccountServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's optional account route (-Dpatricia.start.account=true): with the stand-in
 * controller stored the app opens on the device screen; from its account entry the user signs in
 * on the login page (Robolectric's WebView runs no page, so this does what the page does), sees the
 * drawer and the account screen, and signs out from the drawer. Each screen's text is printed.
 */
final class AccountRoute {
    private AccountRoute() {
    }

    /** The stand-in as pairing stores it (with its pin and firmware). */
    static void storeController() {
        Drive.store("CONTROLLER_T1", StandInController.NAME, StandInController.ADDRESS, "1.2.3.4");
    }

    static void run(Application app, AccountServer server, ActivityController<? extends Activity> device) throws Exception {
        ((BaseActivity) device.get()).gotoProfile();
        Activity login = next(app); // the library's splash, then the login page
        while (!(login instanceof WebLogin)) login = next(app);
        WebView page = login.findViewById(com.tallavik.android.ui.R.id.webView);
        // Builds the message the login page would send to the app through a JavaScript alert: an
        // action name plus the sign-in payload from the server.
        String message = new JSONObject().put("action", "SET_LOGIN_SUCCESS_FROM_WEB")
                .put("payload", server.signInOnPage(AccountServer.LOGIN, AccountServer.PASSWORD)).toString();
        System.out.println("Signing in on the login page as " + AccountServer.LOGIN);
        // Delivering the message as an alert to the WebView's chrome client is how the login
        // screen receives it; the JsResult callback ignores the answer.
        shadowOf(page).getWebChromeClient().onJsAlert(page, server.url(), message, new JsResult(r -> { }));
        // The login activity finishes once it has handled the sign-in.
        await(((WebLogin) login)::isFinishing);
        System.out.println("Signed in: " + CertAuthenticationModel.getInstance().isLoggedIn());
        device.pause().resume(); // back on the device screen
        // Drops activities started while signing in, so the next call below gets the one opened by
        // the second gotoProfile.
        shadowOf(app).clearNextStartedActivities();
        ((BaseActivity) device.get()).gotoProfile();
        Activity drawer = next(app);
        // Waits until the drawer lists the signed-in login, which shows the user's data has
        // loaded.
        await(() -> find(drawer.getWindow().getDecorView(), AccountServer.LOGIN) != null);
        show(drawer);
        click(find(drawer.getWindow().getDecorView(), AccountServer.LOGIN));
        Activity account = next(app);
        await(() -> account.findViewById(com.tallavik.android.ui.R.id.profile_nav_header_avatar) != null);
        show(account);
        RecyclerView rows = drawer.findViewById(com.tallavik.android.ui.R.id.profile_nav_recycler);
        // The remove-accounts row is the last item; scrolling there and idling lets the
        // RecyclerView bind it so that find can reach its text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // Tapping the row opens a confirmation dialog, and its positive button carries out the
        // sign-out.
        click(find(drawer.getWindow().getDecorView(), drawer.getString(com.tallavik.android.ui.R.string.cux_v6_remove_accounts)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The drawer finishes after sign-out; the activity it starts next is the last screen
        // shown.
        await(drawer::isFinishing);
        System.out.println("Signed out: " + !CertAuthenticationModel.getInstance().isLoggedIn());
        show(next(app));
    }

    private static void show(Activity shown) {
        System.out.println("Activity: " + shown.getClass().getName());
        AppStart.printText(shown.getWindow().getDecorView());
    }

    /** Taps the row that holds the view. */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // view is now the first view, itself or an ancestor, that has a click listener; idling
        // afterwards runs the work the click posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Activity next(Application app) throws Exception {
        Intent[] next = new Intent[1];
        // Polls the queue of activities the application has started; the one-element array lets
        // the lambda hand the found intent out.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return AppStart.open(next[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give a limit of about 15 seconds; the looper is idled before each
        // sleep so posted work can make the condition true.
        for (int tries = 0; tries < 300 && !condition.getAsBoolean(); tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
