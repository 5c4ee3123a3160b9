/*
 * Tests which screen the launcher opens. SplashActivity is built, and the main looper is idled in
 * a bounded polling loop until it starts an activity. The class name of that activity is compared
 * against the pair screen when nothing is stored, and against the device screen once a controller
 * has been inserted into the app database.
 */
package com.tallavik.patricia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.presentations.splash.SplashActivity;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher routes to the pair screen, or to the device screen when a controller is stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String routeFromSplash() throws InterruptedException {
        CustomApp app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // The loop runs at most 100 rounds with 50 ms sleeps, about five seconds in all. Each
        // round idles the main looper so posted work runs, then reads the next started activity.
        // It only sleeps when nothing has started yet.
        for (int tries = 0; tries < 100 && next == null; tries++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash screen opened nothing", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void opensThePairScreenWithNoControllerStored() throws Exception {
        assertEquals(PairActivity.class.getName(), routeFromSplash());
        // the welcome page's FAQ word shows and opens the FAQ page
        PairActivity pair = Drive.open(PairActivity.class, new Intent(Drive.app(), PairActivity.class));
        View faq = pair.findViewById(R.id.hint);
        // A width above zero shows that the FAQ view was laid out and visible, not merely present
        // in the layout.
        assertTrue(faq.getWidth() > 0);
        faq.performClick();
        assertEquals(WebViewActivity.class.getName(), Drive.nextStarted().getComponent().getClassName());
    }

    @Test
    public void opensTheDeviceScreenWithAStoredController() throws Exception {
        CustomApp app = ApplicationProvider.getApplicationContext();
        // Inserting a controller before the splash starts is what switches the route from the pair
        // screen to the device screen.
        ControllerEntity controller = new ControllerEntity();
        controller.setControllerModel("CONTROLLER_T1");
        controller.setBluetoothName("Controller");
        controller.setDisplayName("Controller");
        controller.setAddress("AA:BB:CC:DD:EE:01");
        app.appDatabase.controllerDao().insert(controller);
        assertEquals(DeviceProfileActivity.class.getName(), routeFromSplash());
    }
}
