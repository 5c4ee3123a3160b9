/*
 * Builds the app's object graph and hands finished objects to the application, its activities and
 * its sync service. A Builder takes the Application, and the constructor runs initialize() once to
 * wire a chain of providers. Most long-lived objects, such as the database, repositories, parsers,
 * executors and mappers, sit behind DoubleCheck providers, so one instance serves the whole
 * component. inject(CustomApp) fills the app's fields and installs dispatching injectors keyed by
 * class. Each activity or service then reaches its matching factory, which creates a subcomponent
 * whose inject method builds fresh use cases and view-model factories over those shared providers.
 */
package com.tallavik.patricia.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.google.gson.Gson;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.patricia.CustomApp;
import com.tallavik.patricia.CustomApp_MembersInjector;
import com.tallavik.patricia.data.mapper.ChromaMapper;
import com.tallavik.patricia.data.mapper.ChromaMapper_Factory;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper_Factory;
import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.data.mapper.ControllerDataMapper_Factory;
import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper;
import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper_Factory;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.data.mapper.ProfileDataMapper_Factory;
import com.tallavik.patricia.di.ActivityBuilder_ContributeAboutActivityInjector.AboutActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeBaseActivityInjector.BaseActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeDeviceProfileActivityInjector.DeviceProfileActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeInfoActivityInjector.InfoActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeInstructionsActivityInjector.InstructionsActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributePairActivityInjector.PairActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeProfileEditCluctchActivityInjector.ProfileEditClutchActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeSettingsActivityInjector.SettingsActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeSplashActivityInjector.SplashActivitySubcomponent;
import com.tallavik.patricia.di.ActivityBuilder_ContributeUserProfileActivityInjector.SampleProfileNavActivitySubcomponent;
import com.tallavik.patricia.di.ServiceBuilder_ContributeSyncServiceInjector.SyncServiceSubcomponent;
import com.tallavik.patricia.domain.AddControllerUsecase;
import com.tallavik.patricia.domain.AssignProfileUsecase;
import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.CheckValidProfileNameUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.CreateProfileUsecase;
import com.tallavik.patricia.domain.CustomEventUseCase;
import com.tallavik.patricia.domain.DeleteControllerUsecase;
import com.tallavik.patricia.domain.DeleteProfileUsecase;
import com.tallavik.patricia.domain.DuplicateProfileNameUsecase;
import com.tallavik.patricia.domain.DuplicateProfileUsecase;
import com.tallavik.patricia.domain.GetActiveProfileUsecase;
import com.tallavik.patricia.domain.GetBatteryLevelUsecase;
import com.tallavik.patricia.domain.GetCloudProfilesUsecase;
import com.tallavik.patricia.domain.GetCloudProfilesUsecase_Factory;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerTypeUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetLocalProfilesUsecase;
import com.tallavik.patricia.domain.GetOnBoardProfilesUsecase;
import com.tallavik.patricia.domain.GetProfileByNameAndActiveProfileUsecase;
import com.tallavik.patricia.domain.GetProfileByNameUsecase;
import com.tallavik.patricia.domain.GetUnSyncedProfilesUsecase;
import com.tallavik.patricia.domain.LocalMergeAllProfilesUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.ProfileOperations;
import com.tallavik.patricia.domain.ProfileOperations_Factory;
import com.tallavik.patricia.domain.RemapButtonUsecase;
import com.tallavik.patricia.domain.RenameControllerUsecase;
import com.tallavik.patricia.domain.RenameProfileUsecase;
import com.tallavik.patricia.domain.ResetDeviceUsecase;
import com.tallavik.patricia.domain.ResetProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetActiveProfileUsecase;
import com.tallavik.patricia.domain.SetChromaUsecase;
import com.tallavik.patricia.domain.SetClutchSentivityUsecase;
import com.tallavik.patricia.domain.SetVibrationUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.domain.UpdateProfilesUsecase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.presentations.UIThread;
import com.tallavik.patricia.presentations.UIThread_Factory;
import com.tallavik.patricia.presentations.about.AboutActivity;
import com.tallavik.patricia.presentations.base.BaseActivity;
import com.tallavik.patricia.presentations.base.BaseActivity_MembersInjector;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity_MembersInjector;
import com.tallavik.patricia.presentations.info.InfoActivity;
import com.tallavik.patricia.presentations.info.InfoActivity_MembersInjector;
import com.tallavik.patricia.presentations.instruction.InstructionsActivity;
import com.tallavik.patricia.presentations.instruction.InstructionsActivity_MembersInjector;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.presentations.pair.PairActivity_MembersInjector;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity_MembersInjector;
import com.tallavik.patricia.presentations.service.SyncService;
import com.tallavik.patricia.presentations.service.SyncService_MembersInjector;
import com.tallavik.patricia.presentations.settings.SettingsActivity;
import com.tallavik.patricia.presentations.settings.SettingsActivity_MembersInjector;
import com.tallavik.patricia.presentations.splash.SplashActivity;
import com.tallavik.patricia.presentations.splash.SplashActivity_MembersInjector;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity_MembersInjector;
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
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.executor.JobExecutor;
import com.tallavik.patricia.repository.executor.JobExecutor_Factory;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.repository.helper.NetworkHelper_Factory;
import com.tallavik.patricia.repository.helper.ProfileBLEHelper;
import com.tallavik.patricia.repository.parser.CathyProfileInfoParser;
import com.tallavik.patricia.repository.parser.CathyProfileInfoParser_Factory;
import com.tallavik.patricia.repository.parser.ChromaParser;
import com.tallavik.patricia.repository.parser.ProfileInfoParser;
import com.tallavik.patricia.repository.parser.ProfileNameParser;
import com.tallavik.patricia.repository.parser.ProfileParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser_Factory;
import com.tallavik.patricia.utils.AppExecutors;
import com.tallavik.patricia.utils.RxEventBus;
import com.tallavik.patricia.utils.RxEventBus_Factory;
import com.tallavik.patricia.viewmodel.BaseViewModelFactory;
import com.tallavik.patricia.viewmodel.DeviceProfileViewModelFactory;
import com.tallavik.patricia.viewmodel.PairViewModelFactory;
import com.tallavik.patricia.viewmodel.ProfileEditClutchViewModelFactory;
import com.tallavik.patricia.viewmodel.SplashViewModelFactory;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import tallavik.blelib.utils.BLEScanner;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import tallavik.blelib.services.BLEManager;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class DaggerAppComponent implements AppComponent {

    /**
     * Kept for the methods that call AppModule straight away on each request (iBTRepository,
     * iLocationRepository, iNetworkRepository, iScannerRepository) instead of going through a
     * cached provider. initialize() itself uses its parameter, not this field.
     */
    private final AppModule appModule;

    /**
     * Every view-model factory built by the subcomponents gets this as its first argument. It is
     * the same object that applicationProvider wraps, so screens and AppModule's context factory
     * see one Application.
     */
    private final Application application;

    private Provider<ProfileBLEHelper> profileBLEHelperProvider;

    /**
     * A single cached device repository, shared by CustomApp and every subcomponent that touches
     * the device. Its first get() builds the context, BLE manager, three parsers and BLE helper it
     * needs, if they do not exist yet.
     */
    private Provider<IDeviceRepository> deviceRepositoryProvider;

    /**
     * A single Boolean from AppModule's build factory. twitchIDProvider and emilyEndPointProvider
     * both read this provider, so those two strings and the debug value injected into CustomApp
     * always come from the same flag.
     */
    private Provider<Boolean> debugProvider;

    private Provider<String> twitchIDProvider;

    /**
     * Wrapped by threadExecutorProvider, which every use case in this component receives, so they
     * all hand work to the same JobExecutor.
     */
    private Provider<JobExecutor> jobExecutorProvider;

    private Provider<ThreadExecutor> threadExecutorProvider;

    private Provider<UIThread> uIThreadProvider;

    /**
     * Every use-case constructor here takes this cached object, with the cached ThreadExecutor, as
     * its first two arguments. So all results come back through one UIThread instance.
     */
    private Provider<PostExecutionThread> postExecutionThreadProvider;

    private Provider<IControllerRepository> controllerRepositoryProvider;

    private Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

    private Provider<ControllerDataMapper> controllerDataMapperProvider;

    /**
     * One ProfileOperations is shared by the profile repository, every ConnectDeviceUsecase and
     * both merge use cases.
     */
    private Provider<ProfileOperations> profileOperationsProvider;

    /**
     * The profile mapper is cached and goes to nearly every profile use case. Any state it keeps
     * is therefore seen across all screens and the sync service.
     */
    private Provider<ProfileDataMapper> profileDataMapperProvider;

    private Provider<IProfileRepository> profileRepositoryProvider;

    /**
     * The base endpoint for cloudRepositoryProvider. AppModule picks it using the debug flag from
     * debugProvider.
     */
    private Provider<String> emilyEndPointProvider;

    private Provider<Gson> gsonProvider;

    /**
     * Converter factory built from the cached Gson. The endpoint, this factory and the call
     * adapter factory are the three inputs to the cloud repository.
     */
    private Provider<Converter.Factory> factoryProvider;

    private Provider<CallAdapter.Factory> rxJavaCallAdapterFactoryProvider;

    private Provider<ICloudRepository> cloudRepositoryProvider;

    private Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider;

    /**
     * Not wrapped in DoubleCheck, so this component caches no NetworkHelper here.
     * provideEmilyRepositoryProvider receives the provider itself rather than one helper.
     */
    private Provider<NetworkHelper> networkHelperProvider;

    /**
     * The emily repository builds on the cloud repository, the cloud profile mapper, Gson, the
     * network helper provider and the controller type helper. It feeds the cloud profiles use case
     * and the create, delete, duplicate and update profile use cases.
     */
    private Provider<IPatriciaCloudRepository> provideEmilyRepositoryProvider;

    /**
     * The only use case cached at component level. Every MergeAllProfilesUsecase and
     * LocalMergeAllProfilesUsecase, in the pair and device profile subcomponents, receives this
     * one instance. Every other use case is built anew on each request.
     */
    private Provider<GetCloudProfilesUsecase> getCloudProfilesUsecaseProvider;

    private Provider<String> fileNameProvider;

    private Provider<IPrefRepository> prefRepositoryProvider;

    /**
     * Reaches only CheckUUIDUsecase, which the splash and device profile subcomponents build.
     */
    private Provider<CertAuthenticationModel> certAuthenticationModelProvider;

    /**
     * One cached event bus. The CustomEventUseCase built for SyncService and the one built for
     * DeviceProfileActivity hold the same RxEventBus object.
     */
    private Provider<RxEventBus> rxEventBusProvider;

    private Provider<IControllerTypeRepository> controllerTypeRepositoryProvider;

    /**
     * Injected into the settings, info, sample profile nav and pair activities.
     */
    private Provider<String> faqUrlProvider;

    /**
     * Subcomponent factory providers are plain anonymous Providers, not DoubleCheck, so each get()
     * returns a new factory. They read no other provider when assigned, which is why initialize()
     * can set them before everything else.
     */
    private Provider<SyncServiceSubcomponent.Factory> syncServiceSubcomponentFactoryProvider;

    private Provider<BaseActivitySubcomponent.Factory> baseActivitySubcomponentFactoryProvider;

    private Provider<PairActivitySubcomponent.Factory> pairActivitySubcomponentFactoryProvider;

    private Provider<ProfileEditClutchActivitySubcomponent.Factory> profileEditClutchActivitySubcomponentFactoryProvider;

    private Provider<ChromaMapper> chromaMapperProvider;

    /**
     * Two cached ChromaMode arrays built from the context. Every ProfileEditClutchActivity
     * receives these same array objects, so a change written into an element stays visible to
     * later screens.
     */
    private Provider<ChromaMode[]> provideChromaModesProvider;

    private Provider<ChromaMode[]> provideNewChromaModesProvider;

    private Provider<SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

    private Provider<DeviceProfileActivitySubcomponent.Factory> deviceProfileActivitySubcomponentFactoryProvider;

    private Provider<SampleProfileNavActivitySubcomponent.Factory> sampleProfileNavActivitySubcomponentFactoryProvider;

    private Provider<AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

    private Provider<InfoActivitySubcomponent.Factory> infoActivitySubcomponentFactoryProvider;

    private Provider<SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

    private Provider<InstructionsActivitySubcomponent.Factory> instructionsActivitySubcomponentFactoryProvider;

    /**
     * One ControllerTypeHelper is shared by CustomApp, the emily repository and the controller,
     * profile and cloud profile mappers.
     */
    private Provider<ControllerTypeHelper> provideControllerTypeHelperProvider;

    /**
     * Lets AppModule's context factory depend on the Application like any other provider.
     */
    private Provider<Application> applicationProvider;

    private Provider<Context> provideContextProvider;

    /**
     * The database name and the cached context together build the one AppDatabase. The controller,
     * profile and controller type repositories all read from that single database.
     */
    private Provider<String> provideDbNameProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<AppExecutors> provideAppExecutorsProvider;

    /**
     * The BLE manager feeds only the device repository. The BLE scanner goes to CustomApp,
     * iBTRepository() and iScannerRepository(), always as the same cached object.
     */
    private Provider<BLEManager> provideBLEManagerProvider;
    private Provider<BLEScanner> provideBleScannerProvider;

    /**
     * One ChromaParser is shared by ProfileInfoParser and CathyProfileInfoParser.
     */
    private Provider<ChromaParser> provideChromaParserProvider;

    private Provider<ProfileInfoParser> provideProfileInfoParserProvider;

    private Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider;

    /**
     * The profile parser takes both info parsers, and only the device repository uses it.
     */
    private Provider<ProfileParser> provideProfileParserProvider;

    private Provider<ProfileNameParser> provideProfileNameParserProvider;

    private Provider<SerialNumberParser> serialNumberParserProvider;

    /**
     * Builds a new DispatchingAndroidInjector over a freshly built map on every call, and
     * injectCustomApp calls it once. The second argument, the string-keyed map, is empty, so
     * lookups go by the instance's class alone. The injector finds that class's subcomponent
     * factory, creates a subcomponent and calls its inject.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * Built from the same class-keyed map as activityInjector(), which is where the SyncService
     * entry lives. A service is matched by its class in that map.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * Belongs to the outer component so CustomApp and the settings, info, sample profile nav,
     * profile edit clutch, pair and device profile subcomponents can all call it. Each call builds
     * a new use case over the cached executor, main thread and device repository.
     */
    private GetConnectionStateUsecase getConnectionStateUsecase() {
        return new GetConnectionStateUsecase(
                threadExecutorProvider.get(),
                postExecutionThreadProvider.get(),
                deviceRepositoryProvider.get()
        );
    }

    /**
     * The repository is built on every call; the scanner is the one cached instance.
     */
    private IBTRepository iBTRepository() {
        // Only the BaseViewModelFactory built in the profile edit clutch, pair, base and device
        // profile subcomponents calls this, so every such activity injection triggers one call.
        return AppModule_ProvideIbtRepositoryFactory.provideIbtRepository(
                appModule,
                provideContextProvider.get(),
                provideBleScannerProvider.get()
        );
    }

    /**
     * Nothing in this component caches the result. Each BaseViewModelFactory gets whatever
     * AppModule returns for that call, built over the one cached context.
     */
    private ILocationRepository iLocationRepository() {
        return AppModule_ProvideLocationRepositoryFactory.provideLocationRepository(
                appModule,
                provideContextProvider.get()
        );
    }

    /**
     * Like iLocationRepository(), this makes a fresh AppModule call per request over the cached
     * context.
     */
    private INetworkRepository iNetworkRepository() {
        return AppModule_ProvideNetworkRepositoryFactory.provideNetworkRepository(
                appModule,
                provideContextProvider.get()
        );
    }

    /**
     * The scanner is the same cached instance used in iBTRepository() and injectCustomApp, so
     * CustomApp's update() on Bluetooth on/off reaches the scanner that scans.
     */
    private IScannerRepository iScannerRepository() {
        // Reached only through the ScanUsecase built in the instructions, profile edit clutch,
        // pair and device profile subcomponents.
        return AppModule_ProvideScannerRepositoryFactory.provideScannerRepository(
                appModule,
                provideBleScannerProvider.get()
        );
    }

    /**
     * Maps each injectable class to the provider of its subcomponent factory. The size hint of 11
     * matches ten activities plus SyncService. A new screen needs a new field, a new provider in
     * initialize() and a new put here. The raw Provider casts are needed because generics are
     * invariant: a Provider of one specific subcomponent Factory is not a Provider of
     * AndroidInjector.Factory<?>.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11)
                .put(DeviceProfileActivity.class, (Provider) deviceProfileActivitySubcomponentFactoryProvider)
                .put(BaseActivity.class, (Provider) baseActivitySubcomponentFactoryProvider)
                .put(PairActivity.class, (Provider) pairActivitySubcomponentFactoryProvider)
                .put(ProfileEditClutchActivity.class, (Provider) profileEditClutchActivitySubcomponentFactoryProvider)
                .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
                .put(SampleProfileNavActivity.class, (Provider) sampleProfileNavActivitySubcomponentFactoryProvider)
                .put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider)
                .put(InfoActivity.class, (Provider) infoActivitySubcomponentFactoryProvider)
                .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
                .put(InstructionsActivity.class, (Provider) instructionsActivitySubcomponentFactoryProvider)
                .put(SyncService.class, (Provider) syncServiceSubcomponentFactoryProvider)
                .build();
    }

    /**
     * Creates a new NetworkHelper directly on every call, apart from networkHelperProvider. So
     * SyncService and SampleProfileNavActivity each get their own helper over the shared context.
     */
    private NetworkHelper networkHelper() {
        return new NetworkHelper(provideContextProvider.get());
    }

    /**
     * Assigns every provider field exactly once and builds nothing yet, because DoubleCheck delays
     * each create until the first get(). Order matters: each create(...) captures the provider
     * objects passed to it at that moment, so a provider must be assigned before any line that
     * passes it on.
     */
    private void initialize(final AppModule appModuleParam, final Application applicationParam) {
        // Each get() makes a new, stateless factory object. A lookup through the dispatching
        // injector therefore costs only this allocation plus the subcomponent it creates.
        this.deviceProfileActivitySubcomponentFactoryProvider = new Provider<DeviceProfileActivitySubcomponent.Factory>() {
            @Override
            public DeviceProfileActivitySubcomponent.Factory get() {
                return new DeviceProfileActivitySubcomponentFactory();
            }
        };
        this.baseActivitySubcomponentFactoryProvider = new Provider<BaseActivitySubcomponent.Factory>() {
            @Override
            public BaseActivitySubcomponent.Factory get() {
                return new BaseActivitySubcomponentFactory();
            }
        };
        this.pairActivitySubcomponentFactoryProvider = new Provider<PairActivitySubcomponent.Factory>() {
            @Override
            public PairActivitySubcomponent.Factory get() {
                return new PairActivitySubcomponentFactory();
            }
        };
        this.profileEditClutchActivitySubcomponentFactoryProvider = new Provider<ProfileEditClutchActivitySubcomponent.Factory>() {
            @Override
            public ProfileEditClutchActivitySubcomponent.Factory get() {
                return new ProfileEditClutchActivitySubcomponentFactory();
            }
        };
        this.splashActivitySubcomponentFactoryProvider = new Provider<SplashActivitySubcomponent.Factory>() {
            @Override
            public SplashActivitySubcomponent.Factory get() {
                return new SplashActivitySubcomponentFactory();
            }
        };
        this.sampleProfileNavActivitySubcomponentFactoryProvider = new Provider<SampleProfileNavActivitySubcomponent.Factory>() {
            @Override
            public SampleProfileNavActivitySubcomponent.Factory get() {
                return new SampleProfileNavActivitySubcomponentFactory();
            }
        };
        this.aboutActivitySubcomponentFactoryProvider = new Provider<AboutActivitySubcomponent.Factory>() {
            @Override
            public AboutActivitySubcomponent.Factory get() {
                return new AboutActivitySubcomponentFactory();
            }
        };
        this.infoActivitySubcomponentFactoryProvider = new Provider<InfoActivitySubcomponent.Factory>() {
            @Override
            public InfoActivitySubcomponent.Factory get() {
                return new InfoActivitySubcomponentFactory();
            }
        };
        this.settingsActivitySubcomponentFactoryProvider = new Provider<SettingsActivitySubcomponent.Factory>() {
            @Override
            public SettingsActivitySubcomponent.Factory get() {
                return new SettingsActivitySubcomponentFactory();
            }
        };
        this.instructionsActivitySubcomponentFactoryProvider = new Provider<InstructionsActivitySubcomponent.Factory>() {
            @Override
            public InstructionsActivitySubcomponent.Factory get() {
                return new InstructionsActivitySubcomponentFactory();
            }
        };
        this.syncServiceSubcomponentFactoryProvider = new Provider<SyncServiceSubcomponent.Factory>() {
            @Override
            public SyncServiceSubcomponent.Factory get() {
                return new SyncServiceSubcomponentFactory();
            }
        };
        // DoubleCheck makes the wrapped provider build its value on the first get() and return
        // that same object afterwards. It locks so that concurrent first calls still yield one
        // instance.
        this.provideControllerTypeHelperProvider = DoubleCheck.provider(AppModule_ProvideControllerTypeHelperFactory.create(appModuleParam));
        // InstanceFactory returns the given Application on every get(). Nothing is built for it.
        this.applicationProvider = InstanceFactory.create(applicationParam);
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, applicationProvider));
        this.provideDbNameProvider = DoubleCheck.provider(AppModule_ProvideDbNameFactory.create(appModuleParam));
        // Receives provideContextProvider and provideDbNameProvider as objects, so both must be
        // assigned above. If either line moved below this one, the factory would receive a null
        // reference instead of a provider.
        this.provideAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(appModuleParam, provideContextProvider, provideDbNameProvider));
        this.provideAppExecutorsProvider = DoubleCheck.provider(AppModule_ProvideAppExecutorsFactory.create(appModuleParam));
        this.provideBLEManagerProvider = DoubleCheck.provider(AppModule_ProvideBLEManagerFactory.create(appModuleParam, provideContextProvider));
        this.provideBleScannerProvider = DoubleCheck.provider(AppModule_ProvideBleScannerFactory.create(appModuleParam));
        this.provideChromaParserProvider = DoubleCheck.provider(AppModule_ProvideChromaParserFactory.create(appModuleParam));
        // ProfileInfoParser and CathyProfileInfoParser both wrap the one cached ChromaParser. The
        // profile parser below then takes both, so all three must precede it.
        this.provideProfileInfoParserProvider = DoubleCheck.provider(AppModule_ProvideProfileInfoParserFactory.create(appModuleParam, provideChromaParserProvider));
        this.cathyProfileInfoParserProvider = DoubleCheck.provider(CathyProfileInfoParser_Factory.create(provideChromaParserProvider));
        this.provideProfileParserProvider = DoubleCheck.provider(AppModule_ProvideProfileParserFactory.create(appModuleParam, provideProfileInfoParserProvider, cathyProfileInfoParserProvider));
        this.provideProfileNameParserProvider = DoubleCheck.provider(AppModule_ProvideProfileNameParserFactory.create(appModuleParam));
        // SerialNumberParser_Factory takes no inputs, so this line could sit anywhere before the
        // device repository that consumes it.
        this.serialNumberParserProvider = DoubleCheck.provider(SerialNumberParser_Factory.create());
        this.profileBLEHelperProvider = DoubleCheck.provider(AppModule_ProvideProfileBLEHelperFactory.create(appModuleParam));
        // Takes six providers: context, BLE manager, profile parser, profile name parser, serial
        // number parser and BLE helper. It comes after all six, and its first get() builds any of
        // them not yet built.
        this.deviceRepositoryProvider = DoubleCheck.provider(AppModule_ProvideDeviceRepositoryFactory.create(appModuleParam, provideContextProvider, provideBLEManagerProvider, provideProfileParserProvider, provideProfileNameParserProvider, serialNumberParserProvider, profileBLEHelperProvider));
        this.debugProvider = DoubleCheck.provider(AppModule_ProvideBuildFactory.create(appModuleParam));
        // Depends on debugProvider, so the twitch ID string follows the same build flag injected
        // into CustomApp.
        this.twitchIDProvider = DoubleCheck.provider(AppModule_ProvideTwitchIDFactory.create(appModuleParam, debugProvider));
        this.jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create());
        // The ThreadExecutor is the cached JobExecutor passed through AppModule.
        this.threadExecutorProvider = DoubleCheck.provider(AppModule_ProvideThreadExecutorFactory.create(appModuleParam, jobExecutorProvider));
        this.uIThreadProvider = DoubleCheck.provider(UIThread_Factory.create());
        // The PostExecutionThread is the cached UIThread passed through AppModule.
        this.postExecutionThreadProvider = DoubleCheck.provider(AppModule_ProvidePostExecutionThreadFactory.create(appModuleParam, uIThreadProvider));
        this.controllerRepositoryProvider = DoubleCheck.provider(AppModule_ProvideControllerRepositoryFactory.create(appModuleParam, provideAppDatabaseProvider));
        this.controllerTypeDataMapperProvider = DoubleCheck.provider(ControllerTypeDataMapper_Factory.create());
        // The controller and profile mappers, and the cloud profile mapper further down, share the
        // cached ControllerTypeHelper and ControllerTypeDataMapper.
        this.controllerDataMapperProvider = DoubleCheck.provider(ControllerDataMapper_Factory.create(provideControllerTypeHelperProvider, controllerTypeDataMapperProvider));
        this.profileOperationsProvider = DoubleCheck.provider(ProfileOperations_Factory.create());
        this.profileDataMapperProvider = DoubleCheck.provider(ProfileDataMapper_Factory.create(provideControllerTypeHelperProvider, controllerTypeDataMapperProvider));
        // The profile repository combines the database, ProfileOperations and the profile mapper.
        // Those three must be assigned first.
        this.profileRepositoryProvider = DoubleCheck.provider(AppModule_ProvideProfileRepositoryFactory.create(appModuleParam, provideAppDatabaseProvider, profileOperationsProvider, profileDataMapperProvider));
        this.emilyEndPointProvider = DoubleCheck.provider(AppModule_ProvideEmilyEndPointFactory.create(appModuleParam, debugProvider));
        this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
        this.factoryProvider = DoubleCheck.provider(AppModule_ProvideFactoryFactory.create(appModuleParam, gsonProvider));
        this.rxJavaCallAdapterFactoryProvider = DoubleCheck.provider(AppModule_ProvideRxJavaCallAdapterFactoryFactory.create(appModuleParam));
        // The cloud repository needs the endpoint, the converter factory and the call adapter
        // factory, all assigned just above.
        this.cloudRepositoryProvider = DoubleCheck.provider(AppModule_ProvideCloudRepositoryFactory.create(appModuleParam, emilyEndPointProvider, factoryProvider, rxJavaCallAdapterFactoryProvider));
        this.cloudProfileDataMapperProvider = DoubleCheck.provider(CloudProfileDataMapper_Factory.create(provideControllerTypeHelperProvider, controllerTypeDataMapperProvider));
        this.networkHelperProvider = NetworkHelper_Factory.create(provideContextProvider);
        // Takes six providers, among them the unscoped networkHelperProvider. The repository
        // object is still cached, because the outer DoubleCheck wraps the whole factory.
        this.provideEmilyRepositoryProvider = DoubleCheck.provider(AppModule_ProvideEmilyRepositoryFactory.create(appModuleParam, provideContextProvider, cloudRepositoryProvider, cloudProfileDataMapperProvider, gsonProvider, networkHelperProvider, provideControllerTypeHelperProvider));
        // Uses the same cached executor, main-thread and emily providers. Its single instance is
        // therefore wired to the same objects as the use cases built per request.
        this.getCloudProfilesUsecaseProvider = DoubleCheck.provider(GetCloudProfilesUsecase_Factory.create(threadExecutorProvider, postExecutionThreadProvider, provideEmilyRepositoryProvider));
        this.fileNameProvider = DoubleCheck.provider(AppModule_ProvideFileNameFactory.create(appModuleParam));
        // The preferences repository is built from the cached context and a file name that
        // AppModule supplies once.
        this.prefRepositoryProvider = DoubleCheck.provider(AppModule_ProvidePrefRepositoryFactory.create(appModuleParam, provideContextProvider, fileNameProvider));
        this.certAuthenticationModelProvider = DoubleCheck.provider(AppModule_ProvideCertAuthenticationModelFactory.create(appModuleParam));
        this.rxEventBusProvider = DoubleCheck.provider(RxEventBus_Factory.create());
        this.controllerTypeRepositoryProvider = DoubleCheck.provider(AppModule_ProvideControllerTypeRepositoryFactory.create(appModuleParam, provideAppDatabaseProvider));
        this.faqUrlProvider = DoubleCheck.provider(AppModule_ProvideFAQUrlFactory.create(appModuleParam));
        this.chromaMapperProvider = DoubleCheck.provider(ChromaMapper_Factory.create());
        // Both chroma mode arrays come from AppModule using the context. They are cached
        // independently, so each is built at most once per component.
        this.provideChromaModesProvider = DoubleCheck.provider(AppModule_ProvideChromaModesFactory.create(appModuleParam, provideContextProvider));
        this.provideNewChromaModesProvider = DoubleCheck.provider(AppModule_ProvideChromaModesNewFactory.create(appModuleParam, provideContextProvider));
    }

    /**
     * Sets the application's fields in order. Every value except the two dispatching injectors and
     * the connection-state use case is a cached instance, so CustomApp shares its database, device
     * repository and scanner with every screen.
     */
    private CustomApp injectCustomApp(CustomApp instance) {
        CustomApp_MembersInjector.injectActivityDispatchingAndroidInjector(instance, activityInjector());
        CustomApp_MembersInjector.injectServiceDispatchingAndroidInjector(instance, serviceInjector());
        CustomApp_MembersInjector.injectControllerTypeHelper(instance, provideControllerTypeHelperProvider.get());
        CustomApp_MembersInjector.injectAppDatabase(instance, provideAppDatabaseProvider.get());
        CustomApp_MembersInjector.injectAppExecutors(instance, provideAppExecutorsProvider.get());
        CustomApp_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
        CustomApp_MembersInjector.injectBleScanner(instance, provideBleScannerProvider.get());
        // debugProvider and twitchIDProvider were both built from the same flag, so these two
        // injected values stay consistent with each other.
        CustomApp_MembersInjector.injectDebug(instance, debugProvider.get());
        CustomApp_MembersInjector.injectTwitchID(instance, twitchIDProvider.get());
        // The only use case CustomApp receives. It is a new object, but it wraps the same device
        // repository as every screen.
        CustomApp_MembersInjector.injectGetConnectionStateUsecase(instance, getConnectionStateUsecase());
        return instance;
    }

    /**
     * The single public way to get a component. The private constructor leaves the Builder as the
     * only path.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The dispatching injectors reach CustomApp only through this call. Until it runs, the
     * application holds none of the fields listed in injectCustomApp.
     */
    @Override
    public void inject(CustomApp app) {
        injectCustomApp(app);
    }

    /**
     * Stores both arguments before initialize() runs. initialize() uses only its parameters, while
     * the fields serve later calls such as iBTRepository() and the view-model factories.
     */
    private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
        this.appModule = appModuleParam;
        this.application = applicationParam;
        initialize(appModuleParam, applicationParam);
    }

    /**
     * A short-lived graph for one SyncService. The constructor ignores the service, and every
     * method builds new use cases over the outer component's cached providers, so nothing is kept
     * between inject calls.
     */
    private final class SyncServiceSubcomponentImpl implements SyncServiceSubcomponent {
        private SyncServiceSubcomponentImpl(SyncService arg0) {
        }

        private CustomEventUseCase customEventUseCase() {
            return new CustomEventUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), rxEventBusProvider.get());
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private GetUnSyncedProfilesUsecase getUnSyncedProfilesUsecase() {
            return new GetUnSyncedProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * Takes both the emily repository and the local profile repository, together with the
         * profile mapper.
         */
        private UpdateProfilesUsecase updateProfilesUsecase() {
            return new UpdateProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    provideEmilyRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * Sets five fields. The network helper and the four use cases are new for each inject, but
         * the repositories, mappers and event bus behind them are shared with the rest of the app.
         */
        private SyncService injectSyncService(SyncService instance) {
            SyncService_MembersInjector.injectNetworkHelper(instance, networkHelper());
            SyncService_MembersInjector.injectGetControllerUsecase(instance, getControllerUsecase());
            SyncService_MembersInjector.injectUpdateProfilesUsecase(instance, updateProfilesUsecase());
            SyncService_MembersInjector.injectGetUnSyncedProfilesUsecase(instance, getUnSyncedProfilesUsecase());
            SyncService_MembersInjector.injectCustomEventUseCase(instance, customEventUseCase());
            return instance;
        }

        @Override
        public void inject(SyncService arg0) {
            injectSyncService(arg0);
        }
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null service, so no
     * subcomponent is ever created for null.
     */
    private final class SyncServiceSubcomponentFactory implements SyncServiceSubcomponent.Factory {
        @Override
        public SyncServiceSubcomponent create(SyncService arg0) {
            Preconditions.checkNotNull(arg0);
            return new SyncServiceSubcomponentImpl(arg0);
        }
    }

    /**
     * Gives InstructionsActivity a scan use case and a controller lookup. The scan use case
     * reaches the shared BLE scanner through iScannerRepository().
     */
    private final class InstructionsActivitySubcomponentImpl implements InstructionsActivitySubcomponent {
        private InstructionsActivitySubcomponentImpl(InstructionsActivity arg0) {
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private ScanUsecase scanUsecase() {
            return new ScanUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    iScannerRepository()
            );
        }

        /**
         * The scan use case is injected before the controller use case. Both are new objects for
         * this activity instance.
         */
        private InstructionsActivity injectInstructionsActivity(InstructionsActivity instance) {
            InstructionsActivity_MembersInjector.injectScanUsecase(instance, scanUsecase());
            InstructionsActivity_MembersInjector.injectGetControllerUsecase(instance, getControllerUsecase());
            return instance;
        }

        @Override
        public void inject(InstructionsActivity arg0) {
            injectInstructionsActivity(arg0);
        }
    }

    private final class InstructionsActivitySubcomponentFactory implements InstructionsActivitySubcomponent.Factory {
        @Override
        public InstructionsActivitySubcomponent create(InstructionsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new InstructionsActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * The settings, info and sample profile nav subcomponents all build the same
     * UserProfileViewModelFactory recipe. It takes the Application, a new GetControllerUsecase, a
     * new GetConnectionStateUsecase from the outer component and the shared device repository.
     */
    private final class SettingsActivitySubcomponentImpl implements SettingsActivitySubcomponent {
        private SettingsActivitySubcomponentImpl(SettingsActivity arg0) {
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private UserProfileViewModelFactory userProfileViewModelFactory() {
            return new UserProfileViewModelFactory(
                    application,
                    getControllerUsecase(),
                    getConnectionStateUsecase(),
                    deviceRepositoryProvider.get()
            );
        }

        /**
         * Injects the FAQ URL and then the view-model factory. The URL is the single cached
         * string.
         */
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            SettingsActivity_MembersInjector.injectFaqUrl(instance, faqUrlProvider.get());
            SettingsActivity_MembersInjector.injectFactory(instance, userProfileViewModelFactory());
            return instance;
        }

        @Override
        public void inject(SettingsActivity arg0) {
            injectSettingsActivity(arg0);
        }
    }

    private final class SettingsActivitySubcomponentFactory implements SettingsActivitySubcomponent.Factory {
        @Override
        public SettingsActivitySubcomponent create(SettingsActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SettingsActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * Builds the same graph as the settings subcomponent, field for field.
     */
    private final class InfoActivitySubcomponentImpl implements InfoActivitySubcomponent {
        private InfoActivitySubcomponentImpl(InfoActivity arg0) {
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private UserProfileViewModelFactory userProfileViewModelFactory() {
            return new UserProfileViewModelFactory(
                    application,
                    getControllerUsecase(),
                    getConnectionStateUsecase(),
                    deviceRepositoryProvider.get()
            );
        }

        private InfoActivity injectInfoActivity(InfoActivity instance) {
            InfoActivity_MembersInjector.injectFaqUrl(instance, faqUrlProvider.get());
            InfoActivity_MembersInjector.injectFactory(instance, userProfileViewModelFactory());
            return instance;
        }

        @Override
        public void inject(InfoActivity arg0) {
            injectInfoActivity(arg0);
        }
    }

    private final class InfoActivitySubcomponentFactory implements InfoActivitySubcomponent.Factory {
        @Override
        public InfoActivitySubcomponent create(InfoActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new InfoActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * AboutActivity has nothing to inject, so the constructor and inject both do nothing. The map
     * entry still lets the dispatching injector find a factory for this class.
     */
    private final class AboutActivitySubcomponentImpl implements AboutActivitySubcomponent {
        private AboutActivitySubcomponentImpl(AboutActivity arg0) {
        }

        @Override
        public void inject(AboutActivity arg0) {
        }
    }

    private final class AboutActivitySubcomponentFactory implements AboutActivitySubcomponent.Factory {
        @Override
        public AboutActivitySubcomponent create(AboutActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new AboutActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * The same recipe as settings and info, plus a network helper and a controller use case set on
     * the activity itself.
     */
    private final class SampleProfileNavActivitySubcomponentImpl implements SampleProfileNavActivitySubcomponent {
        private SampleProfileNavActivitySubcomponentImpl(SampleProfileNavActivity arg0) {
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private UserProfileViewModelFactory userProfileViewModelFactory() {
            return new UserProfileViewModelFactory(
                    application,
                    getControllerUsecase(),
                    getConnectionStateUsecase(),
                    deviceRepositoryProvider.get()
            );
        }

        /**
         * getControllerUsecase() runs twice here, once inside the view-model factory and once for
         * the activity's own field. The two resulting GetControllerUsecase objects are separate
         * but share one repository and mapper.
         */
        private SampleProfileNavActivity injectSampleProfileNavActivity(SampleProfileNavActivity instance) {
            SampleProfileNavActivity_MembersInjector.injectFaqUrl(instance, faqUrlProvider.get());
            SampleProfileNavActivity_MembersInjector.injectFactory(instance, userProfileViewModelFactory());
            SampleProfileNavActivity_MembersInjector.injectNetworkHelper(instance, networkHelper());
            SampleProfileNavActivity_MembersInjector.injectGetControllerUsecase(instance, getControllerUsecase());
            return instance;
        }

        @Override
        public void inject(SampleProfileNavActivity arg0) {
            injectSampleProfileNavActivity(arg0);
        }
    }

    private final class SampleProfileNavActivitySubcomponentFactory implements SampleProfileNavActivitySubcomponent.Factory {
        @Override
        public SampleProfileNavActivitySubcomponent create(SampleProfileNavActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SampleProfileNavActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * Provides the splash screen's view-model factory. It combines a controller lookup with a UUID
     * check over the profile repository, preferences repository and certificate model.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivity arg0) {
        }

        private CheckUUIDUsecase checkUUIDUsecase() {
            return new CheckUUIDUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    prefRepositoryProvider.get(),
                    certAuthenticationModelProvider.get()
            );
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        /**
         * Three arguments, the Application first, matching the SplashViewModelFactory constructor
         * order.
         */
        private SplashViewModelFactory splashViewModelFactory() {
            return new SplashViewModelFactory(
                    application,
                    getControllerUsecase(),
                    checkUUIDUsecase()
            );
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            SplashActivity_MembersInjector.injectFactory(instance, splashViewModelFactory());
            return instance;
        }

        @Override
        public void inject(SplashActivity arg0) {
            injectSplashActivity(arg0);
        }
    }

    private final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Factory {
        @Override
        public SplashActivitySubcomponent create(SplashActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new SplashActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * The profile edit clutch activity gets two view-model factories: the base one for the
     * BaseActivity part and its own for clutch, chroma, vibration and remapping work. Each holds
     * its own GetControllerUsecase.
     */
    private final class ProfileEditClutchActivitySubcomponentImpl implements ProfileEditClutchActivitySubcomponent {
        private ProfileEditClutchActivitySubcomponentImpl(ProfileEditClutchActivity arg0) {
        }

        private BaseViewModelFactory baseViewModelFactory() {
            return new BaseViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    iBTRepository(),
                    iLocationRepository(),
                    getControllerUsecase(),
                    iNetworkRepository()
            );
        }

        private GetActiveProfileUsecase getActiveProfileUsecase() {
            return new GetActiveProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private GetProfileByNameUsecase getProfileByNameUsecase() {
            return new GetProfileByNameUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * A composed use case whose two inner use cases are built anew by the methods below on
         * each call, over the same cached profile repository and mapper.
         */
        private GetProfileByNameAndActiveProfileUsecase getProfileByNameAndActiveProfileUsecase() {
            return new GetProfileByNameAndActiveProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    getProfileByNameUsecase(),
                    getActiveProfileUsecase()
            );
        }

        private ScanUsecase scanUsecase() {
            return new ScanUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    iScannerRepository()
            );
        }

        /**
         * Remap, clutch sensitivity, chroma and vibration use cases all take the device
         * repository, the profile repository and the profile mapper. Device and stored profile are
         * reached through the same shared objects.
         */
        private RemapButtonUsecase remapButtonUsecase() {
            return new RemapButtonUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private SetClutchSentivityUsecase setClutchSentivityUsecase() {
            return new SetClutchSentivityUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private SetChromaUsecase setChromaUsecase() {
            return new SetChromaUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private SetVibrationUsecase setVibrationUsecase() {
            return new SetVibrationUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * Ten arguments in constructor order, starting with the Application and the device
         * repository. Each use case among them is new, and the connection-state use case comes
         * from the outer component.
         */
        private ProfileEditClutchViewModelFactory profileEditClutchViewModelFactory() {
            return new ProfileEditClutchViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    scanUsecase(),
                    getProfileByNameAndActiveProfileUsecase(),
                    getControllerUsecase(),
                    remapButtonUsecase(),
                    setClutchSentivityUsecase(),
                    setChromaUsecase(),
                    getConnectionStateUsecase(),
                    setVibrationUsecase()
            );
        }

        /**
         * The base factory is set first, through BaseActivity's injector. Then come this screen's
         * own factory, the cached chroma mapper and both cached ChromaMode arrays.
         */
        private ProfileEditClutchActivity injectProfileEditClutchActivity(ProfileEditClutchActivity instance) {
            BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactory());
            ProfileEditClutchActivity_MembersInjector.injectProfileEditClutchViewModelFactory(instance, profileEditClutchViewModelFactory());
            ProfileEditClutchActivity_MembersInjector.injectMapper(instance, chromaMapperProvider.get());
            ProfileEditClutchActivity_MembersInjector.injectChromaModes(instance, provideChromaModesProvider.get());
            ProfileEditClutchActivity_MembersInjector.injectChromaModesNew(instance, provideNewChromaModesProvider.get());
            return instance;
        }

        @Override
        public void inject(ProfileEditClutchActivity arg0) {
            injectProfileEditClutchActivity(arg0);
        }
    }

    private final class ProfileEditClutchActivitySubcomponentFactory implements ProfileEditClutchActivitySubcomponent.Factory {
        @Override
        public ProfileEditClutchActivitySubcomponent create(ProfileEditClutchActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new ProfileEditClutchActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * Wires the pairing screen, which scans, connects, checks auth state, reads controller types,
     * merges profiles and switches devices. All of these run over the shared device, controller
     * and profile repositories.
     */
    private final class PairActivitySubcomponentImpl implements PairActivitySubcomponent {
        private PairActivitySubcomponentImpl(PairActivity arg0) {
        }

        private AddControllerUsecase addControllerUsecase() {
            return new AddControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private BaseViewModelFactory baseViewModelFactory() {
            return new BaseViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    iBTRepository(),
                    iLocationRepository(),
                    getControllerUsecase(),
                    iNetworkRepository()
            );
        }

        /**
         * Gets its own new GetLocalProfilesUsecase, separate from the one built inside
         * mergeAllProfilesUsecase. Both still read the same profile repository.
         */
        private ConnectDeviceUsecase connectDeviceUsecase() {
            return new ConnectDeviceUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get(),
                    getLocalProfilesUsecase(),
                    profileOperationsProvider.get()
            );
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private AuthStateUsecase authStateUsecase() {
            return new AuthStateUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get()
            );
        }

        private GetControllerTypeUsecase getControllerTypeUsecase() {
            return new GetControllerTypeUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerTypeRepositoryProvider.get(),
                    controllerTypeDataMapperProvider.get()
            );
        }

        private ScanUsecase scanUsecase() {
            return new ScanUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    iScannerRepository()
            );
        }

        private GetLocalProfilesUsecase getLocalProfilesUsecase() {
            return new GetLocalProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private DuplicateProfileNameUsecase duplicateProfileNameUsecase() {
            return new DuplicateProfileNameUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private GetOnBoardProfilesUsecase getOnBoardProfilesUsecase() {
            return new GetOnBoardProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        private DeleteControllerUsecase deleteControllerUsecase() {
            return new DeleteControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        /**
         * Fourteen arguments. GetOnBoard, GetLocal, DuplicateProfileName, AddController,
         * GetController and DeleteController are built anew here, while GetCloudProfilesUsecase is
         * the component-wide instance.
         */
        private MergeAllProfilesUsecase mergeAllProfilesUsecase() {
            return new MergeAllProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    getOnBoardProfilesUsecase(),
                    getLocalProfilesUsecase(),
                    getCloudProfilesUsecaseProvider.get(),
                    duplicateProfileNameUsecase(),
                    profileRepositoryProvider.get(),
                    addControllerUsecase(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    getControllerUsecase(),
                    deleteControllerUsecase(),
                    profileDataMapperProvider.get(),
                    profileOperationsProvider.get()
            );
        }

        private SwitchDeviceUsecase switchDeviceUsecase() {
            return new SwitchDeviceUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        /**
         * Nine arguments, beginning with the Application and scan use case. Building it also
         * triggers the connect and merge graphs, so one pair injection creates three
         * GetLocalProfilesUsecase objects in total? No: two, one in connect and one in merge.
         */
        private PairViewModelFactory pairViewModelFactory() {
            return new PairViewModelFactory(
                    application,
                    scanUsecase(),
                    deviceRepositoryProvider.get(),
                    authStateUsecase(),
                    connectDeviceUsecase(),
                    getConnectionStateUsecase(),
                    getControllerTypeUsecase(),
                    mergeAllProfilesUsecase(),
                    switchDeviceUsecase()
            );
        }

        /**
         * The base factory is injected first, then the pair view-model factory and the FAQ URL.
         * The base factory adds a third separate GetControllerUsecase to this activity's graph.
         */
        private PairActivity injectPairActivity(PairActivity instance) {
            BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactory());
            PairActivity_MembersInjector.injectPairViewModelFactory(instance, pairViewModelFactory());
            PairActivity_MembersInjector.injectFaqUrl(instance, faqUrlProvider.get());
            return instance;
        }

        @Override
        public void inject(PairActivity arg0) {
            injectPairActivity(arg0);
        }
    }

    private final class PairActivitySubcomponentFactory implements PairActivitySubcomponent.Factory {
        @Override
        public PairActivitySubcomponent create(PairActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new PairActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * The plain BaseActivity gets only the base view-model factory, built from the device,
     * Bluetooth, location and network repositories and a controller lookup.
     */
    private final class BaseActivitySubcomponentImpl implements BaseActivitySubcomponent {
        private BaseActivitySubcomponentImpl(BaseActivity arg0) {
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private BaseViewModelFactory baseViewModelFactory() {
            return new BaseViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    iBTRepository(),
                    iLocationRepository(),
                    getControllerUsecase(),
                    iNetworkRepository()
            );
        }

        private BaseActivity injectBaseActivity(BaseActivity instance) {
            BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactory());
            return instance;
        }

        @Override
        public void inject(BaseActivity arg0) {
            injectBaseActivity(arg0);
        }
    }

    private final class BaseActivitySubcomponentFactory implements BaseActivitySubcomponent.Factory {
        @Override
        public BaseActivitySubcomponent create(BaseActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new BaseActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * The largest subcomponent, for the device profile screen. One inject builds dozens of use
     * cases, all sharing the cached repositories, mappers, executors and the single
     * GetCloudProfilesUsecase.
     */
    private final class DeviceProfileActivitySubcomponentImpl implements DeviceProfileActivitySubcomponent {
        private DeviceProfileActivitySubcomponentImpl(DeviceProfileActivity arg0) {
        }

        private CheckValidProfileNameUsecase checkValidProfileNameUsecase() {
            return new CheckValidProfileNameUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        /**
         * The emily repository is passed before the local profile repository here, the same order
         * as UpdateProfilesUsecase and DuplicateProfileUsecase.
         */
        private CreateProfileUsecase createProfileUsecase() {
            return new CreateProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    provideEmilyRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * The argument order differs from createProfileUsecase: the local profile repository comes
         * before the emily repository. That matches this constructor's signature, which must be
         * kept in mind when editing either call.
         */
        private DeleteProfileUsecase deleteProfileUsecase() {
            return new DeleteProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    provideEmilyRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private GetControllerUsecase getControllerUsecase() {
            return new GetControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private BaseViewModelFactory baseViewModelFactory() {
            return new BaseViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    iBTRepository(),
                    iLocationRepository(),
                    getControllerUsecase(),
                    iNetworkRepository()
            );
        }

        private DeleteControllerUsecase deleteControllerUsecase() {
            return new DeleteControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private RenameProfileUsecase renameProfileUsecase() {
            return new RenameProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private AssignProfileUsecase assignProfileUsecase() {
            return new AssignProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private SetActiveProfileUsecase setActiveProfileUsecase() {
            return new SetActiveProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private RenameControllerUsecase renameControllerUsecase() {
            return new RenameControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        private ScanUsecase scanUsecase() {
            return new ScanUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    iScannerRepository()
            );
        }

        private SwitchDeviceUsecase switchDeviceUsecase() {
            return new SwitchDeviceUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        private ConnectDeviceUsecase connectDeviceUsecase() {
            return new ConnectDeviceUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get(),
                    getLocalProfilesUsecase(),
                    profileOperationsProvider.get()
            );
        }

        private GetLocalProfilesUsecase getLocalProfilesUsecase() {
            return new GetLocalProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private CheckUUIDUsecase checkUUIDUsecase() {
            return new CheckUUIDUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    prefRepositoryProvider.get(),
                    certAuthenticationModelProvider.get()
            );
        }

        private GetOnBoardProfilesUsecase getOnBoardProfilesUsecase() {
            return new GetOnBoardProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        private DuplicateProfileNameUsecase duplicateProfileNameUsecase() {
            return new DuplicateProfileNameUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        private AuthStateUsecase authStateUsecase() {
            return new AuthStateUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get()
            );
        }

        /**
         * Built the same way as in the pair subcomponent. Its nested GetLocal, GetOnBoard,
         * DuplicateProfileName, AddController, GetController and DeleteController use cases are
         * separate from the ones passed directly to the view-model factory.
         */
        private MergeAllProfilesUsecase mergeAllProfilesUsecase() {
            return new MergeAllProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    getOnBoardProfilesUsecase(),
                    getLocalProfilesUsecase(),
                    getCloudProfilesUsecaseProvider.get(),
                    duplicateProfileNameUsecase(),
                    profileRepositoryProvider.get(),
                    addControllerUsecase(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    getControllerUsecase(),
                    deleteControllerUsecase(),
                    profileDataMapperProvider.get(),
                    profileOperationsProvider.get()
            );
        }

        /**
         * Takes the same fourteen kinds of argument as mergeAllProfilesUsecase, with every nested
         * use case built anew. The two merge use cases share only cached objects such as
         * GetCloudProfilesUsecase and the repositories.
         */
        private LocalMergeAllProfilesUsecase localMergeAllProfilesUsecase() {
            return new LocalMergeAllProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    getOnBoardProfilesUsecase(),
                    getLocalProfilesUsecase(),
                    getCloudProfilesUsecaseProvider.get(),
                    duplicateProfileNameUsecase(),
                    profileRepositoryProvider.get(),
                    addControllerUsecase(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    getControllerUsecase(),
                    deleteControllerUsecase(),
                    profileDataMapperProvider.get(),
                    profileOperationsProvider.get()
            );
        }

        /**
         * The reset device and reset profiles use cases take the same five arguments: the
         * executors plus the device, controller and profile repositories.
         */
        private ResetDeviceUsecase resetDeviceUsecase() {
            return new ResetDeviceUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        private ResetProfilesUsecase resetProfilesUsecase() {
            return new ResetProfilesUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get(),
                    controllerRepositoryProvider.get(),
                    profileRepositoryProvider.get()
            );
        }

        /**
         * Reads battery level through the shared device repository. A new use case is built per
         * inject.
         */
        private GetBatteryLevelUsecase getBatteryLevelUsecase() {
            return new GetBatteryLevelUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    deviceRepositoryProvider.get()
            );
        }

        private CustomEventUseCase customEventUseCase() {
            return new CustomEventUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), rxEventBusProvider.get());
        }

        /**
         * Twenty-five arguments in constructor order. Building it creates four
         * GetLocalProfilesUsecase objects (direct, in mergeAll, in localMerge and in
         * connectDevice) and three each of DuplicateProfileNameUsecase and GetControllerUsecase.
         * The base factory adds a fourth GetControllerUsecase in the same inject.
         */
        private DeviceProfileViewModelFactory deviceProfileViewModelFactory() {
            return new DeviceProfileViewModelFactory(
                    application,
                    deviceRepositoryProvider.get(),
                    scanUsecase(),
                    getControllerUsecase(),
                    getLocalProfilesUsecase(),
                    createProfileUsecase(),
                    deleteProfileUsecase(),
                    renameProfileUsecase(),
                    assignProfileUsecase(),
                    duplicateProfileNameUsecase(),
                    duplicateProfileUsecase(),
                    setActiveProfileUsecase(),
                    renameControllerUsecase(),
                    checkValidProfileNameUsecase(),
                    getConnectionStateUsecase(),
                    mergeAllProfilesUsecase(),
                    localMergeAllProfilesUsecase(),
                    connectDeviceUsecase(),
                    resetDeviceUsecase(),
                    resetProfilesUsecase(),
                    checkUUIDUsecase(),
                    switchDeviceUsecase(),
                    customEventUseCase(),
                    authStateUsecase(),
                    getBatteryLevelUsecase()
            );
        }

        /**
         * Takes the emily repository and the local profile repository, so a duplicated profile can
         * involve both the cloud and local stores.
         */
        private DuplicateProfileUsecase duplicateProfileUsecase() {
            return new DuplicateProfileUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    provideEmilyRepositoryProvider.get(),
                    profileRepositoryProvider.get(),
                    profileDataMapperProvider.get()
            );
        }

        /**
         * The base factory is set before the device profile factory, the same order as the other
         * BaseActivity subclasses.
         */
        private DeviceProfileActivity injectDeviceProfileActivity(DeviceProfileActivity instance) {
            BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactory());
            DeviceProfileActivity_MembersInjector.injectFactory(instance, deviceProfileViewModelFactory());
            return instance;
        }

        private AddControllerUsecase addControllerUsecase() {
            return new AddControllerUsecase(
                    threadExecutorProvider.get(),
                    postExecutionThreadProvider.get(),
                    controllerRepositoryProvider.get(),
                    controllerDataMapperProvider.get()
            );
        }

        @Override
        public void inject(DeviceProfileActivity arg0) {
            injectDeviceProfileActivity(arg0);
        }
    }

    /**
     * Like every factory here, it rejects a null activity before building the subcomponent.
     */
    private final class DeviceProfileActivitySubcomponentFactory implements DeviceProfileActivitySubcomponent.Factory {
        @Override
        public DeviceProfileActivitySubcomponent create(DeviceProfileActivity arg0) {
            Preconditions.checkNotNull(arg0);
            return new DeviceProfileActivitySubcomponentImpl(arg0);
        }
    }

    /**
     * Collects the one required input, the Application. AppModule needs none, because build()
     * creates it with its no-argument constructor.
     */
    private static final class Builder implements AppComponent.Builder {
        private Application application;

        @Override
        public Builder application(Application arg0) {
            // Rejects null straight away with NullPointerException, so build() can only fail if
            // application() was never called.
            this.application = Preconditions.checkNotNull(arg0);
            return this;
        }

        @Override
        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming Application when
            // application() was skipped before build().
            Preconditions.checkBuilderRequirement(application, Application.class);
            // Each build() call makes a new component with its own cached instances. Two
            // components would therefore hold two databases, two device repositories and two
            // scanners.
            return new DaggerAppComponent(new AppModule(), application);
        }
    }
}
