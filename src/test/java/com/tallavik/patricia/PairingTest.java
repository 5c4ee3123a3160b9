package com.tallavik.patricia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tallavik.patricia.device.StandInController;
import com.tallavik.patricia.presentations.customeviews.ReconnectFragmentDialog;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileViewModel;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.repository.entity.db.ProfileInfoEntity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Pairing with the stand-in controller from the pair screen, its error paths, battery and reconnect. */
@RunWith(RobolectricTestRunner.class)

public class PairingTest {

    private CustomApp app;
    private StandInController controller;

    @Before
    public void setUp() {
        // The generic getApplicationContext is cast to CustomApp, whose database the tests query.
        app = ApplicationProvider.getApplicationContext();
    }

    /**
     * Package-visible so the other test classes wait the same way; it returns false instead of
     * failing, so each caller chooses its own assertion.
     */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        return Drive.inStep(done);
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text under a hidden parent never
        // matches even when the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matching is by prefix: "Profile 1" also matches "Profile 10", and the depth-first order
        // decides which one is found first.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Builds a one-line dump of the tree (class names, a "(hidden)" mark, quoted texts,
        // children in brackets), used only in tap's failure message.
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : "(hidden)"));
        if (view instanceof TextView) out.append("'").append(((TextView) view).getText()).append("'");
        if (view instanceof ViewGroup) {
            out.append("[");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i))).append(" ");
            out.append("]");
        }
        return out.toString();
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row or button that shows the text, as a user would. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        // Waits for the text first, so a screen that is still loading is not a failure; on timeout
        // the message carries the full tree dump.
        assertTrue("not shown: " + text + " in " + texts(activity.getWindow().getDecorView()), until(() -> shows(activity, text)));
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs the work posted on the main thread so the click's effects are in place before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Bluetooth and location allowed as a user would, then welcome → choose the stand-in's type →
     * pairing mode → scan → pick the stand-in → Connect.
     */
    static PairActivity pairFromThePairScreen(StandInController controller) throws InterruptedException {
        CustomApp app = Drive.app();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // Waits for three controller types in the database, the catalogue the pair screen lists;
        // the result is not checked, so a timeout here does not fail the test.
        until(() -> app.appDatabase.controllerTypeDao().getAll().blockingGet().size() == 3);
        return pairOn(Robolectric.buildActivity(PairActivity.class).setup().get(), controller.type.getDisplayName());
    }

    /** The user's taps on the pair screen (also the start command's pairing route). */
    static PairActivity pairOn(PairActivity pair, String type) throws InterruptedException {
        until(() -> {   // the types load in the background
            View next = pair.findViewById(R.id.nextPageBtn);
            // Clicks the next-page button on every poll while it exists; performClick runs first
            // and "&& false" keeps the result false, so polling ends only once the button is gone.
            return next == null || next.performClick() && false;
        });
        until(() -> {   // the list scrolls, as under a finger, until the type shows
            RecyclerView list = pair.findViewById(R.id.pairList);
            // Scrolls 40 pixels per poll while the type is not shown; a missing list just keeps
            // polling.
            if (list != null && !shows(pair, type)) list.scrollBy(0, 40);
            return shows(pair, type);
        });
        tap(pair, type);
        // Two Next taps, one for each page that follows the type choice.
        tap(pair, pair.getString(R.string.next));
        tap(pair, pair.getString(R.string.next));
        // The scan result shows the type name followed by "[EE:01]"; a timeout fails the test.
        assertTrue(until(() -> shows(pair, type + " [EE:01]")));
        // the new UI connects at once to the one controller it found; its connecting dialog then covers the list
        if (pair.getSupportFragmentManager().findFragmentByTag(ReconnectFragmentDialog.class.getName()) == null) {
            // Without a connecting dialog the row is chosen and Connect is pressed by hand.
            tap(pair, type + " [EE:01]");
            tap(pair, pair.getString(R.string.connect));
        }
        return pair;
    }

    private Intent nextActivity() throws InterruptedException {
        // Peeks first so that the wait does not take the intent off the queue;
        // getNextStartedActivity then removes it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pairingLandsOnTheDeviceScreenWithTheControllersProfilesStored() throws Exception {
        controller = StandInController.start(app);
        pairFromThePairScreen(controller);
        // Pairing ends by starting the device screen.
        assertEquals(DeviceProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
        List<ProfileEntity> stored = app.appDatabase.profileDao().getAllAssigned("CONTROLLER_T1");
        // All four profiles are stored in slot order, so the fourth stored row carries names[3].
        assertEquals(4, stored.size());
        assertEquals(controller.names[3], stored.get(3).getDisplayName());
        // A pin is stored for this type.
        assertEquals("12345678", app.appDatabase.controllerDao().getController().getPin());
    }

    @Test
    public void aWrongPinOrAControllerOutOfPairingModeShowsTheAppsError() throws Exception {
        controller = StandInController.start(app);
        controller.acceptedPin = new byte[] {1, 1, 1, 1};
        PairActivity pair = pairFromThePairScreen(controller);
        assertTrue(until(() -> shows(pair, pair.getString(R.string.pleaseinconnection))));

        // Restored, so the second attempt fails only because pairing mode is off.
        controller.acceptedPin = controller.pin;
        controller.pairingMode = false;   // its pairing window closed after the scan
        PairActivity again = pairFromThePairScreen(controller);
        assertTrue(until(() -> shows(again, again.getString(R.string.pairing_failed_desc))));
        // Neither failure starts another activity or stores a controller.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, app.appDatabase.controllerDao().count());
    }

    @Test
    public void theDeviceScreenShowsTheBatteryAndReconnectsAfterADrop() throws Exception {
        controller = StandInController.start(app);
        pairFromThePairScreen(controller);
        Intent next = nextActivity();
        // Built from pairing's own intent, so the screen receives exactly what pairing passed.
        DeviceProfileActivity device = Robolectric.buildActivity(DeviceProfileActivity.class, next).setup().get();
        // the level reaches the screen's view model and its toolbar's battery icon
        MutableLiveData<Integer> battery = ViewModelProviders.of(device).get(DeviceProfileViewModel.class).getBatteryLevelLiveData();
        assertTrue(until(() -> Integer.valueOf(80).equals(battery.getValue())));

        controller.battery = 30;
        // The connection count proves a new connection was made after the drop, rather than the
        // old one surviving.
        int connections = controller.connections;
        controller.drop();
        assertTrue(until(() -> controller.connections > connections && controller.isConnected()));
        assertTrue(until(() -> Integer.valueOf(30).equals(battery.getValue())));
        ImageView icon = device.findViewById(R.id.battery_level);
        // A level of 30 shows the ic_battery_40 drawable, read back from the drawable's resource
        // id.
        assertEquals(R.drawable.ic_battery_40, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * 0D/10 opens the new UI: its pair screens, then a device screen whose last profile's menu and
     * reset dialog are reached by tapping. It connects without a pin and has six keys a profile.
     */
    @Test
    public void aNewUIControllerPairsWithoutAPinAndItsProfilesAreRenamedAndResetFromItsScreen() throws Exception {
        controller = StandInController.start(app, "CONTROLLER_T3");
        pairFromThePairScreen(controller);
        Intent next = nextActivity();   // what pairing stored, before the device screen merges it again
        // No pin is stored for this type.
        assertTrue(TextUtils.isEmpty(app.appDatabase.controllerDao().getController().getPin()));
        List<ProfileEntity> stored = app.appDatabase.profileDao().getAllAssigned(controller.type.getName());
        assertEquals(4, stored.size());
        ProfileInfoEntity last = stored.get(3).getProfileInfoEntity();
        assertEquals(controller.profiles[3][4], last.getKeyMappingEntity().getM5());
        assertEquals(controller.profiles[3][6], last.getLeftClutchSensitivity());
        // The mask drops the top byte, so only the 24-bit colour is compared.
        assertEquals(0x00FFFF, last.getChromaEntity().getColor1() & 0xFFFFFF);
        DeviceProfileActivity device = Robolectric.buildActivity(DeviceProfileActivity.class, next).setup().get();

        assertTrue(until(() -> shows(device, "Profile 4") && controller.isConnected()));
        assertFalse(device.findViewById(R.id.btnAdd).isShown());   // the new UI lists no cloud profiles to add to
        RecyclerView list = device.findViewById(R.id.rvProfiles);
        // The fourth row's menu has a single item, which is Rename.
        Drive.tap(list.getChildAt(3).findViewById(R.id.btnMenu), .5f);
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(1, menu.getChildCount());
        Drive.tap(menu.getChildAt(0), .5f);   // Rename
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.edittext)).setText("Mine");
        Drive.tap(rename.findViewById(R.id.pair_button), .5f);
        assertTrue(until(() -> "Mine".equals(controller.names[3])));

        Drive.tap(device.findViewById(R.id.imgOverFlow), .5f);
        Drive.tap(((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0), .5f);   // Reset
        Drive.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pair_button), .5f);
        assertTrue(until(() -> "Profile 4".equals(controller.names[3]) && shows(device, "Profile 4")));
    }
}
