/*
 * Runs the app in Robolectric from its launcher intent and follows the chain of started
 * activities. It goes at most five hops past the first and stops when no new activity appears
 * within about five seconds. Before launching, it starts the account and cloud profile servers,
 * grants the Bluetooth and location permissions, starts the StandInController and sends a
 * connectivity broadcast. System properties turn on the optional pairing route
 * (patricia.start.pair) and the account route (patricia.start.account). The account route depends
 * on lastOpened, which open updates on every call.
 */
package com.tallavik.patricia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.pair.PairActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: Robolectric creates CustomApp from the manifest, the launcher intent
 * opens SplashActivity, and each activity it starts is opened in turn. Prints the activity that
 * shows and its visible text, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    // --- account stand-in (sign-in, certificate, user data, token, terms) ---
    private static com.tallavik.stubs.AccountServer accountServer;

    @org.junit.BeforeClass
    public static void startAccountServer() throws Exception {
        // Started once for the whole class; the server pointAppHere returns is kept for the
        // account route.
        accountServer = new com.tallavik.stubs.AccountServer().pointAppHere();
    }
    // --- end account stand-in ---

    @Test
    public void start() throws Exception {
        // --- cloud profile server replacement (stubs/server) ---
        System.setProperty("patricia.cloud.url", new com.tallavik.patricia.server.CloudProfileServer().start());
        // ---
        Application app = ApplicationProvider.getApplicationContext();
        // Controller stand-in (stubs/device): Bluetooth on, the permissions the app asks for
        // allowed as a user would, and the controller advertising in pairing mode.
        boolean account = Boolean.getBoolean("patricia.start.account");
        // Granted before any activity opens, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller type defaults to CONTROLLER_T1 and can be changed with
        // patricia.start.controller; the pairing route taps that type's display name.
        StandInController controller = StandInController.start(app, System.getProperty("patricia.start.controller", "CONTROLLER_T1"));
        // online, as the platform's sticky connectivity broadcast tells a receiver when it registers
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("Controller stand-in advertising at " + StandInController.ADDRESS);
        // the account route opens on the device screen of the stored stand-in
        if (account) AccountRoute.storeController();
        // The launcher intent names the app's entry activity, and open builds that activity from
        // its class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = open(launch);
        // Follows at most five more activities, each one started by the screen before it.
        for (int i = 0; i < 5; i++) {
            Intent next = null;
            // Waits up to 50 rounds of 100 ms, about five seconds, for the current screen to start
            // another activity; if none starts, the current screen is the final one.
            for (int tries = 0; tries < 50 && (next = shadowOf(app).getNextStartedActivity()) == null; tries++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            if (next == null) break;
            shown = open(next);
        }
        // Taken only when the chain ended on the pair screen.
        if (Boolean.getBoolean("patricia.start.pair") && shown instanceof PairActivity) {
            // the pairing route: the user's taps on the pair screen, then the device screen
            PairingTest.pairOn((PairActivity) shown, controller.type.getDisplayName());
            PairingTest.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Activity device = open(shadowOf(app).getNextStartedActivity());
            // The device screen counts as ready once the text "Profile 1" appears.
            PairingTest.until(() -> PairingTest.shows(device, "Profile 1"));
            shown = device;
        }
        Activity screen = shown;
        if (account) PairingTest.until(() -> PairingTest.shows(screen, "Profile 1")); // reconnected, profiles read
        System.out.println("Activity: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printText(root);
        // The bitmap matches the decor view's laid-out size; NATIVE graphics mode makes draw
        // render real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passes the controller of the last opened activity, which on this route is the device
        // screen of the stored controller.
        if (account) AccountRoute.run(app, accountServer, lastOpened);
    }

    /**
     * Updated by every open call, so it always holds the most recently built activity; it is
     * static because AccountRoute reads it.
     */
    static ActivityController<? extends Activity> lastOpened;

    static Activity open(Intent intent) throws ClassNotFoundException {
        // Resolves the target from the intent's component class name, so the intent must name an
        // explicit component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible; idling
        // then runs work posted during those callbacks.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        lastOpened = controller;
        return controller.get();
    }

    static void printText(View view) {
        // Skips hidden or gone views together with their whole subtree; non-empty TextView text is
        // printed depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
