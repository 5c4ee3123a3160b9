/*
 * Drives the app's cloud profile sync under Robolectric against a local CloudProfileServer, with a
 * signed-in user and one stored controller of model CONTROLLER_T1 whose default profiles are
 * inserted before each test. Each test does one of two things: it runs SyncService's work method
 * directly by reflection, or it opens the device screen, whose view model merges the cloud
 * profiles once it has loaded the controller. It then polls the server's store (per user UUID and
 * model) and the local profile table until the expected state appears. setUp starts the server and
 * hands its address to the app through the patricia.cloud.url system property, and tearDown stops
 * it.
 */
package com.tallavik.patricia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProviders;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileViewModel;
import com.tallavik.patricia.presentations.service.SyncService;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.db.ProfileHelper;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;
import com.tallavik.patricia.server.CloudProfileServer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Cloud profile sync against the replacement server, with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * Used both for the stored controller and for every server lookup; the server keys profiles by
     * user UUID and this model, so the two must match.
     */
    private static final String MODEL = "CONTROLLER_T1";
    /**
     * A new server for each test, since JUnit builds a fresh instance of the class for every test
     * method.
     */
    private final CloudProfileServer server = new CloudProfileServer();
    private CustomApp app;

    @Before
    public void setUp() throws Exception {
        // Done first so that the sign-in, the inserts and every test after them already see the
        // server's address.
        System.setProperty("patricia.cloud.url", server.start());
        app = ApplicationProvider.getApplicationContext();
        SignedInUser.signIn(app);
        // The controller row the device screen loads. Its model must equal MODEL, or the default
        // profiles inserted below and the server lookups would not line up with it.
        ControllerEntity controller = new ControllerEntity();
        controller.setControllerModel(MODEL);
        controller.setBluetoothName("Controller");
        controller.setDisplayName("Controller");
        controller.setAddress("AA:BB:CC:DD:EE:01");
        app.appDatabase.controllerDao().insert(controller);
        // the defaults hold one cloud profile that was never synced: "Cloud Profile 2"
        app.appDatabase.profileDao().insertAll(new ProfileHelper().get(new ControllerTypeHelper().getControllerTypeByName(MODEL)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, running due main-looper tasks and sleeping 50 ms between tries so the
     * background threads progress in real time: about 5 s at most. It asserts rather than returns,
     * so a condition still false after the last try fails the test with "timed out"; the condition
     * is called once more for that check.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int tries = 0; tries < 100 && !done.call(); tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Builds and creates the service, then calls its non-public onHandleWork by reflection with a
     * plain intent, so the work runs on the test thread instead of being queued. The tests assert
     * straight after this returns.
     */
    private void runSyncService() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        Method work = SyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, SyncService.class));
    }

    /** Opens the device screen; on loading the controller it merges the cloud profiles in. */
    private DeviceProfileViewModel openDeviceScreen() throws Exception {
        DeviceProfileActivity activity = Robolectric.buildActivity(DeviceProfileActivity.class).setup().get();
        DeviceProfileViewModel viewModel = ViewModelProviders.of(activity).get(DeviceProfileViewModel.class);
        // The controller being published is the point at which the merge starts; callers that need
        // the merged result still wait for it themselves.
        waitFor(() -> viewModel.observeController().getValue() != null);
        return viewModel;
    }

    /**
     * Matches on the exact profile_name string among the profiles the server holds for the
     * signed-in user and MODEL.
     */
    private boolean onServer(String name) {
        return server.profiles(SignedInUser.UUID, MODEL).stream().anyMatch(p -> p.get("profile_name").getAsString().equals(name));
    }

    /**
     * Builds a profile as the server stores it: device_id is MODEL, the name serves as both
     * profile_name and the payload's display_name, and the mapping, clutch and chroma values are
     * fixed. The name is concatenated in unescaped, so it must not contain quotes or backslashes.
     */
    private static JsonObject cloudProfile(String name) {
        return JsonParser.parseString("{\"device_id\":\"" + MODEL + "\",\"profile_name\":\"" + name + "\",\"payload\":{\"display_name\":\""
                + name + "\",\"mapping\":{\"m1\":32,\"m2\":33,\"m3\":34,\"m4\":35},\"left_clutch_sensitivity\":40,\"right_clutch_sensitivity\":60,"
                + "\"chroma\":{\"effect\":1,\"color1\":\"FF0000\",\"color2\":\"0000FF\",\"num_colors\":1,\"wave_direction\":1,\"brightness\":200}}}").getAsJsonObject();
    }

    /**
     * Reads the list the view model holds without waiting. It returns null both when no list has
     * been published yet and when none is displayed as Mine, which is what lets waitFor poll it.
     */
    private static Profile mine(DeviceProfileViewModel viewModel) {
        List<Profile> shown = viewModel.profileLiveData().getValue();
        return shown == null ? null : shown.stream().filter(p -> "Mine".equals(p.displayName)).findFirst().orElse(null);
    }

    @Test
    public void syncUploadsTheUnsyncedProfilesAndTheCloudOnesMergeBackIn() throws Exception {
        // Seeds a profile that only the server has. The sync must upload the local unsynced
        // default and leave no unsynced rows. Opening the device screen must then pull the seeded
        // profile into the database and mark the uploaded one as synced.
        server.put(SignedInUser.UUID, MODEL, cloudProfile("From another phone"));
        runSyncService();
        assertTrue(onServer("Cloud Profile 2"));
        assertTrue(app.appDatabase.profileDao().getAllUnsynced(MODEL).isEmpty());

        openDeviceScreen();
        waitFor(() -> app.appDatabase.profileDao().getProfileByDisplayName(MODEL, "From another phone") != null);
        assertTrue(app.appDatabase.profileDao().getProfileByDisplayName(MODEL, "Cloud Profile 2").isSyncedWithCloud());
    }

    @Test
    public void withNoNetworkNothingIsSentAndTheProfilesStayUnsynced() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline. Nothing may reach the server, and the
        // single unsynced default from setUp stays unsynced.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        runSyncService();
        assertTrue(server.profiles(SignedInUser.UUID, MODEL).isEmpty());
        assertEquals(1, app.appDatabase.profileDao().getAllUnsynced(MODEL).size());
    }

    @Test
    public void aRefusedTokenSignsTheUserOut() throws Exception {
        // After revoke the server refuses the user's token. The merge that opening the device
        // screen starts meets that refusal, and the test waits for the account model to report
        // signed out.
        server.revoke(SignedInUser.UUID);
        openDeviceScreen();
        waitFor(() -> !CertAuthenticationModel.getInstance().isLoggedIn());
    }

    @Test
    public void createdProfilesReachTheCloudUnderTheModelTheSyncUsesAndDeleteRemovesThem() throws Exception {
        DeviceProfileViewModel viewModel = openDeviceScreen();
        Controller controller = viewModel.observeController().getValue();
        // The test waits both for the server to hold the profile under MODEL and for the view
        // model's list to show it. Only then does it delete the profile and wait for it to leave
        // both the server and the database.
        viewModel.createProfile(Profile.createNewProfile("Mine", controller.controllerType));
        waitFor(() -> onServer("Mine") && mine(viewModel) != null);

        viewModel.deleteProfile(mine(viewModel));
        waitFor(() -> !onServer("Mine") && app.appDatabase.profileDao().getProfileByDisplayName(MODEL, "Mine") == null);
    }
}
