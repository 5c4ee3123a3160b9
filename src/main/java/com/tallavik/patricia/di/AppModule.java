/*
 * Supplies the app-wide object graph: repositories, parsers, the Room database, Bluetooth helpers,
 * network plumbing and named constants. Gson feeds a converter factory which, with an io-scheduled
 * RxJava2 call adapter and the PATRICIA_END_POINT string, builds one Retrofit proxy for
 * ICloudRepository; PatriciaCloudRepository then wraps that proxy together with the same Gson. The
 * single AppDatabase feeds ProfileRepository, ControllerRepository and, through its DAO,
 * ControllerTypeRepository. The BUILD flag chooses between two literals for TWITCH_ID and
 * PATRICIA_END_POINT. Methods marked @Singleton yield one instance per component; the unscoped
 * ones build a new object for every injection.
 */
package com.tallavik.patricia.di;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.room.Room;
import androidx.room.migration.Migration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.chromakit.models.ChromaColor;
import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.patricia.R;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.ProfileOperations;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.presentations.UIThread;
import com.tallavik.patricia.repository.IBTRepository;
import com.tallavik.patricia.repository.ICloudRepository;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IControllerTypeRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.ILocationRepository;
import com.tallavik.patricia.repository.INetworkRepository;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IPrefRepository;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.IScannerRepository;
import com.tallavik.patricia.repository.db.AppDatabase;
import com.tallavik.patricia.repository.db.ControllerTypeMigration2To5;
import com.tallavik.patricia.repository.db.ControllerTypeMigration3To5;
import com.tallavik.patricia.repository.db.ControllerTypeMigration4To5;
import com.tallavik.patricia.repository.db.Migration1To5;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.executor.JobExecutor;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.repository.helper.ProfileBLEHelper;
import com.tallavik.patricia.repository.impl.BLEScannerRepository;
import com.tallavik.patricia.repository.impl.BTRepository;
import com.tallavik.patricia.repository.impl.ControllerRepository;
import com.tallavik.patricia.repository.impl.ControllerTypeRepository;
import com.tallavik.patricia.repository.impl.DeviceRepository;
import com.tallavik.patricia.repository.impl.LocationRepository;
import com.tallavik.patricia.repository.impl.NetworkRepository;
import com.tallavik.patricia.repository.impl.PatriciaCloudRepository;
import com.tallavik.patricia.repository.impl.PrefRepository;
import com.tallavik.patricia.repository.impl.ProfileRepository;
import com.tallavik.patricia.repository.parser.CathyProfileInfoParser;
import com.tallavik.patricia.repository.parser.ChromaParser;
import com.tallavik.patricia.repository.parser.ProfileInfoParser;
import com.tallavik.patricia.repository.parser.ProfileNameParser;
import com.tallavik.patricia.repository.parser.ProfileParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser;
import com.tallavik.patricia.utils.AppExecutors;

import dagger.Module;
import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Named;
import javax.inject.Singleton;

import tallavik.blelib.services.BLEManager;
import tallavik.blelib.utils.BLEScanner;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * Unscoped: every injection gets a new LocationRepository around the application Context.
     */
    @Provides
    ILocationRepository provideLocationRepository(Context context) {
        return new LocationRepository(context);
    }

    /**
     * Also unscoped, so each consumer holds its own NetworkRepository.
     */
    @Provides
    INetworkRepository provideNetworkRepository(Context context) {
        return new NetworkRepository(context);
    }

    @Singleton
    @Provides
    @Named("PRIVACY_POLICY")
    String providePrivacyPolicyUrl() {
        return "https://www.vendor.example/legal/privacy-policy-mobile";
    }

    @Singleton
    @Provides
    @Named("TERMS_OF_SERVICE")
    String provideTermsOfServiceUrl() {
        return "https://www.vendor.example/legal/terms-of-service-mobile";
    }

    /**
     * The same step-to-version-5 migrations that AppDatabase_Impl hands Room.
     */
    @Provides
    Migration[] provideMigration() {
        // Has no scope, so a new array and new migration objects are made on every injection.
        return new Migration[] {new Migration1To5(), new ControllerTypeMigration2To5(),
                new ControllerTypeMigration3To5(), new ControllerTypeMigration4To5()};
    }

    @Singleton
    @Provides
    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    /**
     * Same pattern for PostExecutionThread, backed by UIThread.
     */
    @Singleton
    @Provides
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }

    /**
     * Builds the Retrofit client once. baseUrl parses the endpoint and throws
     * IllegalArgumentException for a malformed URL; create returns a proxy whose methods use the
     * Gson converter and the io-scheduled call adapter.
     */
    @Singleton
    @Provides
    ICloudRepository provideCloudRepository(@Named("PATRICIA_END_POINT") String endPoint, Converter.Factory converterFactory, CallAdapter.Factory callAdapter) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapter)
                .build();
        return retrofit.create(ICloudRepository.class);
    }

    @Singleton
    @Provides
    Converter.Factory provideConverterFactory(Gson gson) {

        return GsonConverterFactory.create(gson);
    }

    @Singleton
    @Provides
    Gson provideGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
    }

    /**
     * createWithScheduler applies subscribeOn(Schedulers.io()) to each call, so every request runs
     * on the io pool whatever thread subscribes.
     */
    @Singleton
    @Provides
    CallAdapter.Factory provideRetrofitCallAdapterFactory() {
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    /**
     * This one ChromaParser is shared with ProfileInfoParser below.
     */
    @Singleton
    @Provides
    ChromaParser provideChromaParser() {
        return new ChromaParser();
    }

    @Provides
    @Singleton
    ProfileInfoParser provideProfileInfoParser(ChromaParser chromaParser) {
        return new ProfileInfoParser(chromaParser);
    }

    @Provides
    @Singleton
    ProfileNameParser provideProfileNameParser() {
        return new ProfileNameParser();
    }

    /**
     * ProfileParser combines the two info parsers and is in turn handed to DeviceRepository.
     */
    @Singleton
    @Provides
    ProfileParser provideProfileParser(ProfileInfoParser profileInfoParser, CathyProfileInfoParser cathyProfileInfoParser) {
        return new ProfileParser(profileInfoParser, cathyProfileInfoParser);
    }

    /**
     * Returns false, so every consumer of BUILD takes the branch after the colon: TWITCH_ID and
     * PATRICIA_END_POINT both resolve to their second literal.
     */
    @Provides
    @Singleton
    @Named("BUILD")
    boolean provideBuild() {
        return false;
    }

    @Singleton
    @Provides
    @Named("TWITCH_ID")
    String provideTwitchId(@Named("BUILD") boolean isStaging) {
        return isStaging ? "YOUR_TWITCH_CLIENT_ID_STAGING" : "YOUR_TWITCH_CLIENT_ID";
    }

    /**
     * One BLEManager for the component, built on the application Context; within this module
     * DeviceRepository is its only consumer.
     */
    @Singleton
    @Provides
    BLEManager provideBLEManager(Context context) {
        return new BLEManager(context);
    }

    /**
     * Every Context requested from this module is the Application passed to
     * AppComponent.Builder.application, never an Activity.
     */
    @Provides
    @Singleton
    Context provideContext(Application application) {
        return application;
    }

    /**
     * Name of the preferences file that PrefRepository opens.
     */
    @Provides
    @Singleton
    @Named("FILE_NAME")
    String providePrefsFileName() {
        return "PAT_PREFS";
    }

    @Singleton
    @Provides
    IPrefRepository providePrefRepository(Context context, @Named("FILE_NAME") String prefsFileName) {
        return new PrefRepository(context, prefsFileName);
    }

    /**
     * One scanner for the app: CustomApp updates it when Bluetooth turns on or off.
     */
    @Singleton
    @Provides
    BLEScanner provideBleScanner() {
        return new BLEScanner();
    }

    /**
     * Unscoped, but each BLEScannerRepository and each BTRepository wraps the same singleton
     * BLEScanner, so both act on one scanner object.
     */
    @Provides
    IScannerRepository provideScannerRepository(BLEScanner bleScanner) {
        return new BLEScannerRepository(bleScanner);
    }

    @Provides
    IBTRepository provideBTRepository(Context context, BLEScanner bleScanner) {
        return new BTRepository(context, bleScanner);
    }

    /**
     * The single DeviceRepository combines the shared BLEManager, the three parsers and the
     * singleton ProfileBLEHelper.
     */
    @Singleton
    @Provides
    IDeviceRepository provideDeviceRepository(Context context, BLEManager bleManager, ProfileParser profileParser, ProfileNameParser profileNameParser, SerialNumberParser serialNumberParser, ProfileBLEHelper profileBLEHelper) {
        return new DeviceRepository(context, bleManager, profileParser, profileNameParser, serialNumberParser, profileBLEHelper);
    }

    @Singleton
    @Provides
    AppExecutors provideAppExecutors() {
        return new AppExecutors();
    }

    /**
     * Shares the singleton AppDatabase with ControllerRepository and ControllerTypeRepository.
     */
    @Singleton
    @Provides
    IProfileRepository provideProfileRepository(AppDatabase appDatabase, ProfileOperations profileOperations, ProfileDataMapper profileDataMapper) {
        return new ProfileRepository(appDatabase, profileOperations, profileDataMapper);
    }

    @Singleton
    @Provides
    @Named("DB_NAME")
    String provideDbName() {
        return "PAT_DB";
    }

    /**
     * Room opens the database file named by DB_NAME; allowMainThreadQueries stops Room from
     * throwing IllegalStateException when a DAO call runs on the UI thread.
     */
    @Singleton
    @Provides
    AppDatabase provideAppDatabase(Context context, @Named("DB_NAME") String databaseName) {
        return Room.databaseBuilder(context, AppDatabase.class, databaseName).allowMainThreadQueries().build();
    }


    @Singleton
    @Provides
    ProfileBLEHelper provideProfileBLEHelper() {
        return new ProfileBLEHelper();
    }

    /**
     * A JVM system property patricia.cloud.url, when set, overrides the endpoint; without it the
     * second default is used, since BUILD is false. Retrofit takes this string as its base URL.
     */
    @Provides
    @Singleton
    @Named("PATRICIA_END_POINT")
    String providePatriciaEndPoint(@Named("BUILD") boolean isStaging) {
        return System.getProperty("patricia.cloud.url", isStaging ? "https://api-staging.vendor.example" : "https://api.vendor.example");
    }

    @Provides
    @Singleton
    @Named("FAQ")
    String provideFaqUrl() {
        return "https://support.vendor.example/raiju-faq";
    }

    @Provides
    @Singleton
    IPatriciaCloudRepository providePatriciaCloudRepository(Context context, ICloudRepository cloudRepository, CloudProfileDataMapper cloudProfileDataMapper, Gson gson, NetworkHelper networkHelper, ControllerTypeHelper controllerTypeHelper) {
        return new PatriciaCloudRepository(context, cloudRepository, cloudProfileDataMapper, gson, networkHelper, controllerTypeHelper);
    }

    @Singleton
    @Provides
    ControllerTypeHelper provideControllerTypeHelper() {
        return new ControllerTypeHelper();
    }

    /**
     * Gets only the controller-type DAO, while ControllerRepository below receives the whole
     * database.
     */
    @Singleton
    @Provides
    IControllerTypeRepository provideControllerTypeRepository(AppDatabase appDatabase) {
        return new ControllerTypeRepository(appDatabase.controllerTypeDao());
    }

    @Singleton
    @Provides
    IControllerRepository provideControllerRepository(AppDatabase appDatabase) {
        return new ControllerRepository(appDatabase);
    }

    /**
     * Sets the static ChromaMode.isBrightSupported to true as a side effect. CATHY sets the same
     * field to false, so once both arrays exist its value depends on which provider ran last; each
     * runs at most once per component.
     */
    @Singleton
    @Provides
    @Named("RAIJU")
    ChromaMode[] provideRaijuChromaModes(Context context) {
        // Both colors and tempColors start as a one-element array holding the lime_green resource
        // color, resolved against the application Context.
        ChromaColor baseColor = new ChromaColor();
        baseColor.colors = new int[]{ContextCompat.getColor(context, R.color.lime_green)};
        baseColor.tempColors = new int[]{ContextCompat.getColor(context, R.color.lime_green)};

        ChromaMode.isBrightSupported = true; // static flag shared by all ChromaMode instances

        // The one baseColor object is passed to every init call, so any mode that keeps a
        // reference to it shares it with the other five.
        return new ChromaMode[]{
                ChromaMode.initBreathing(ChromaMode.ColorCount.MULTIPLE, baseColor),
                ChromaMode.initImmersive(ChromaMode.DURATION.MEDIUM, baseColor),
                ChromaMode.initReactive(ChromaMode.DURATION.MEDIUM, baseColor),
                ChromaMode.initSpectrum(baseColor),
                ChromaMode.initStatic(baseColor),
                ChromaMode.initWave(ChromaMode.DIRECTION.OUT, baseColor)
        };
    }

    @Singleton
    @Provides
    @Named("CATHY")
    ChromaMode[] provideCathyChromaModes(Context context) {
        ChromaColor baseColor = new ChromaColor();
        baseColor.colors = new int[]{ContextCompat.getColor(context, R.color.lime_green)};
        baseColor.tempColors = new int[]{ContextCompat.getColor(context, R.color.lime_green)};

        ChromaMode.isBrightSupported = false; // static flag shared by all ChromaMode instances

        // Four modes, starting with off and without the immersive, reactive and wave modes of the
        // RAIJU set.
        return new ChromaMode[]{
                ChromaMode.initOff(baseColor),
                ChromaMode.initStatic(baseColor),
                ChromaMode.initSpectrum(baseColor),
                ChromaMode.initBreathing(ChromaMode.ColorCount.MULTIPLE, baseColor)
        };
    }

    /**
     * Hands out whatever CertAuthenticationModel.getInstance returns, keeping the first result for
     * the component's lifetime.
     */
    @Singleton
    @Provides
    CertAuthenticationModel provideCertAuthenticationModel() {
        return CertAuthenticationModel.getInstance();
    }
}
