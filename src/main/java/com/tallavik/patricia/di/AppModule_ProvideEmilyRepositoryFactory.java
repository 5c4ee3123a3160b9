/*
 * Assembles the IPatriciaCloudRepository binding from six graph values: a Context, an
 * ICloudRepository, a CloudProfileDataMapper, a Gson, a NetworkHelper and a ControllerTypeHelper.
 * get() resolves them and passes them to AppModule.providePatriciaCloudRepository. Other factories
 * in this package produce the ICloudRepository, Gson and ControllerTypeHelper types. Each get()
 * resolves all the providers afresh and rejects a null result, and this class caches nothing.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.google.gson.Gson;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper;
import com.tallavik.patricia.repository.ICloudRepository;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.helper.NetworkHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEmilyRepositoryFactory implements Factory<IPatriciaCloudRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * This is the lower-level cloud repository interface, a separate type from the
     * IPatriciaCloudRepository that this factory returns.
     */
    private final Provider<ICloudRepository> iCloudRepositoryProvider;
    private final Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider;
    /**
     * The same Gson type also feeds the converter factory elsewhere in this package. Here it is
     * handed to the module directly as its fourth argument.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<NetworkHelper> networkHelperProvider;
    private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

    public AppModule_ProvideEmilyRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<ICloudRepository> iCloudRepositoryProvider, Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider, Provider<Gson> gsonProvider, Provider<NetworkHelper> networkHelperProvider, Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.iCloudRepositoryProvider = iCloudRepositoryProvider;
        this.cloudProfileDataMapperProvider = cloudProfileDataMapperProvider;
        this.gsonProvider = gsonProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    }

    @Override
    public IPatriciaCloudRepository get() {
        // Arguments are evaluated left to right, so the Context is fetched first and the
        // ControllerTypeHelper last. If one provider throws, the later providers stay unresolved
        // and the module is never called.
        return provideEmilyRepository(module, contextProvider.get(), iCloudRepositoryProvider.get(), cloudProfileDataMapperProvider.get(), gsonProvider.get(), networkHelperProvider.get(), controllerTypeHelperProvider.get());
    }

    public static AppModule_ProvideEmilyRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<ICloudRepository> iCloudRepositoryProvider, Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider, Provider<Gson> gsonProvider, Provider<NetworkHelper> networkHelperProvider, Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        return new AppModule_ProvideEmilyRepositoryFactory(module, contextProvider, iCloudRepositoryProvider, cloudProfileDataMapperProvider, gsonProvider, networkHelperProvider, controllerTypeHelperProvider);
    }

    /**
     * Callers use this static name, while the module method it calls is
     * providePatriciaCloudRepository. The module decides how the six parts are combined, and this
     * method only adds the null check.
     */
    public static IPatriciaCloudRepository provideEmilyRepository(AppModule instance, Context context, ICloudRepository iCloudRepository, CloudProfileDataMapper cloudProfileDataMapper, Gson gson, NetworkHelper networkHelper, ControllerTypeHelper controllerTypeHelper) {
        return Preconditions.checkNotNull(instance.providePatriciaCloudRepository(context, iCloudRepository, cloudProfileDataMapper, gson, networkHelper, controllerTypeHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

}
