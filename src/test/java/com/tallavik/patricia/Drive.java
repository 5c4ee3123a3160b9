/*
 * Static helpers that the Robolectric tests share for driving the app as a user would. They cover
 * loops that run the main looper alongside real time until a condition holds, lookup of screens
 * the app has started, taps and clicks that reach the view actually holding the listener, and
 * seeding of stored controllers and of signed-out state. The waiting loops differ only in round
 * count, looper advance and sleep; because the main looper runs on the test thread, they must keep
 * idling it while other threads finish. deviceScreen, accountEntry and drawerShowing chain these
 * helpers: open a screen, take the intent it started, open that.
 */
package com.tallavik.patricia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.splash.SplashActivity;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Small steps shared by the tests: wait, follow started screens, sign in and out, read text. */
final class Drive {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Drive() {
    }

    static CustomApp app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper (and real time, for the background threads) until done or about 10 s. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms but sleeps only 20 ms, so looper
        // time runs ahead of real time. At most 300 rounds are made. The last check is returned,
        // not asserted, so callers choose how to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper in step with real time, 20 ms at a time (the repository's command thread waits in real time), up to 30 s. */
    static boolean inStep(BooleanSupplier done) throws InterruptedException {
        // The looper advance equals the sleep, so delays posted on the main looper and real-time
        // waits on other threads elapse at the same pace; 1500 rounds of 20 ms come to 30 s.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper (and real time, for the library's threads) until done or about 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 200 rounds runs only what is already due, then sleeps 50 ms. It neither
        // returns the result nor fails on time-out, so callers that need the condition check it
        // again afterwards.
        for (int tries = 0; tries < 200 && !condition.getAsBoolean(); tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    static Intent nextStarted() throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it polled. Each getNextStartedActivity
        // call takes that intent off the queue, so a second read would lose it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull("nothing was started", next[0]);
        return next[0];
    }

    /** The account library's singletons outlive each test's application: make its model for this one, signed out. */
    static void signedOut() throws Exception {
        // Clears the library's static ModelCache instance by reflection, so the next lookup builds
        // one bound to this test's application. The authentication model is then initialised with
        // the EC algorithm.
        java.lang.reflect.Field cache = ModelCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        CertAuthenticationModel.initialize(app(), CertAuthenticationModel.ALGO_EC, false);
        // Joined before returning, so the logout has completed when the caller goes on.
        Thread logout = new Thread(() -> CertAuthenticationModel.getInstance().logout());
        logout.start();
        logout.join();
    }

    /** The next screen of the given type that the app started, skipping others (system prompts). */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            // Drains the started-activity queue on every poll and discards intents for other
            // components. Those intents are gone afterwards, so a caller that needs an earlier one
            // must take it first.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(type.getSimpleName() + " was not opened", found[0]);
        return found[0];
    }

    /** Taps the view; CuxV2AccentedButton and its kin hand their click listener to their label. */
    static void press(View view) {
        // Clicks the child with the UI library's textView id if there is one, otherwise the view
        // itself. The idle that follows runs the work the click posted.
        View label = view.findViewById(com.tallavik.android.ui.R.id.textView);
        (label != null ? label : view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the view into sight as a user would; whether any of it can then be seen. */
    static boolean inSight(View view) {
        // Requesting the whole view's rectangle with immediate set to true scrolls its ancestors
        // without animation. The result needs both isShown and a non-empty visible rectangle, so a
        // view that is fully clipped counts as not seen.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * A finger's tap at the given fraction across the view (0.5: its middle; on a slider, its
     * position), through its window once in sight: only a view that can be seen there, and is on
     * top, gets it. Then a second passes (a list's click, a menu's animation).
     */
    static void tap(View view, float across) {
        inSight(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // x is the view's left edge in the window plus the given fraction of its width, and y is
        // its vertical middle. For example, a view 200 pixels wide at x 40 tapped at 0.25 gives x
        // = 40 + 50 = 90.
        float x = at[0] + view.getWidth() * across, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view, so normal hit-testing picks the receiver and a covered
        // view gets nothing. The up event comes 50 ms after the down, a tap and not a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void click(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; the extra idle runs the work
        // they posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Activity> T openStarted(Class<T> type) throws InterruptedException {
        return open(type, started(type));
    }

    /** A controller as pairing stores it. */
    static void store(String model, String displayName, String address, String firmware) {
        // Written straight into the database, so screens that load controllers find it without any
        // pairing having run.
        ControllerEntity controller = new ControllerEntity();
        controller.setControllerModel(model);
        controller.setBluetoothName("Controller");
        controller.setDisplayName(displayName);
        controller.setAddress(address);
        controller.setPin("12345678");
        controller.setFirmwareVersion(firmware);
        app().appDatabase.controllerDao().insert(controller);
    }

    /** From the launcher, as the app starts, to the device screen of the stored controller. */
    static DeviceProfileActivity deviceScreen() throws InterruptedException {
        // Only the splash is built by hand. The device screen is opened from the intent the splash
        // started, so the splash's own routing decides whether it is reached.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return openStarted(DeviceProfileActivity.class);
    }

    /** Signed out, the device screen's account entry opens the library's splash: the screen it routes to. */
    static <T extends Activity> T accountEntry(Class<T> routedTo) throws InterruptedException {
        // Stores a CONTROLLER_T1 controller first. It then follows two started screens in turn:
        // the library's splash, then the screen the splash routes to.
        store("CONTROLLER_T1", "Controller", "AA:BB:CC:DD:EE:01", "1.0");
        deviceScreen().gotoProfile();
        openStarted(com.tallavik.android.ui.activity.SplashActivity.class);
        return openStarted(routedTo);
    }

    /** Signed in, the device screen's account entry opens the drawer, once it shows the user's name. */
    static SampleProfileNavActivity drawerShowing(String name) throws InterruptedException {
        // Opened directly rather than through the splash. Earlier started intents are then
        // cleared, so openStarted can only match a drawer started by gotoProfile.
        DeviceProfileActivity device = open(DeviceProfileActivity.class, new Intent(app(), DeviceProfileActivity.class));
        shadowOf(app()).clearNextStartedActivities();
        device.gotoProfile();
        SampleProfileNavActivity drawer = openStarted(SampleProfileNavActivity.class);
        assertTrue(name + " not in the drawer", until(() -> find(drawer.getWindow().getDecorView(), name) != null));
        return drawer;
    }

    /** The first view at or under the given one that shows the text, or null. */
    static View find(View view, String text) {
        // Depth-first in child order, returning the first match. contentEquals compares characters
        // with the TextView's CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // String.valueOf flattens the displayed CharSequence to plain characters; the view must be
        // a TextView or the cast fails.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static void waitForText(Activity activity, int id, String expected) throws InterruptedException {
        // The message is built before until runs, so on failure it shows the text from before the
        // wait.
        assertTrue("expected '" + expected + "', shows '" + text(activity, id) + "'",
                until(() -> expected.equals(text(activity, id))));
    }
}
