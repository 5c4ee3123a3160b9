/*
 * Assembles the IDeviceRepository binding from six graph values: a Context, a BLEManager, a
 * ProfileParser, a ProfileNameParser, a SerialNumberParser and a ProfileBLEHelper. get() resolves
 * every provider in that order, because Java evaluates arguments left to right, and then passes
 * all six values to AppModule.provideDeviceRepository. A null from the module throws a
 * NullPointerException. Otherwise the repository is returned with nothing cached, so a second
 * get() resolves all six providers again.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.helper.ProfileBLEHelper;
import com.tallavik.patricia.repository.parser.ProfileNameParser;
import com.tallavik.patricia.repository.parser.ProfileParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tallavik.blelib.services.BLEManager;

public final class AppModule_ProvideDeviceRepositoryFactory implements Factory<IDeviceRepository> {
    private final AppModule module;
    /**
     * Each provider field matches one constructor argument of the same name. The fields are listed
     * in the same order as the module method's parameters.
     */
    private final Provider<Context> contextProvider;
    private final Provider<BLEManager> bLEManagerProvider;
    private final Provider<ProfileParser> profileParserProvider;
    private final Provider<ProfileNameParser> profileNameParserProvider;
    private final Provider<SerialNumberParser> serialNumberParserProvider;
    private final Provider<ProfileBLEHelper> profileBLEHelperProvider;

    public AppModule_ProvideDeviceRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<BLEManager> bLEManagerProvider, Provider<ProfileParser> profileParserProvider, Provider<ProfileNameParser> profileNameParserProvider, Provider<SerialNumberParser> serialNumberParserProvider, Provider<ProfileBLEHelper> profileBLEHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.bLEManagerProvider = bLEManagerProvider;
        this.profileParserProvider = profileParserProvider;
        this.profileNameParserProvider = profileNameParserProvider;
        this.serialNumberParserProvider = serialNumberParserProvider;
        this.profileBLEHelperProvider = profileBLEHelperProvider;
    }

    @Override
    public IDeviceRepository get() {
        // If any provider throws, the module method is not called and the providers after it in
        // the argument list are not resolved.
        return provideDeviceRepository(module, contextProvider.get(), bLEManagerProvider.get(), profileParserProvider.get(), profileNameParserProvider.get(), serialNumberParserProvider.get(), profileBLEHelperProvider.get());
    }

    public static AppModule_ProvideDeviceRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<BLEManager> bLEManagerProvider, Provider<ProfileParser> profileParserProvider, Provider<ProfileNameParser> profileNameParserProvider, Provider<SerialNumberParser> serialNumberParserProvider, Provider<ProfileBLEHelper> profileBLEHelperProvider) {
        return new AppModule_ProvideDeviceRepositoryFactory(module, contextProvider, bLEManagerProvider, profileParserProvider, profileNameParserProvider, serialNumberParserProvider, profileBLEHelperProvider);
    }

    /**
     * The parameters follow the module method's order exactly. The three parser types are separate
     * classes, so passing one in place of another would not compile.
     */
    public static IDeviceRepository provideDeviceRepository(AppModule instance, Context context, BLEManager bLEManager, ProfileParser profileParser, ProfileNameParser profileNameParser, SerialNumberParser serialNumberParser, ProfileBLEHelper profileBLEHelper) {
        return Preconditions.checkNotNull(instance.provideDeviceRepository(context, bLEManager, profileParser, profileNameParser, serialNumberParser, profileBLEHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

}
