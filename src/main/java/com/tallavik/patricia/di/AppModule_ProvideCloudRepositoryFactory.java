/*
 * Builds the ICloudRepository binding from three graph values: a String, a Retrofit
 * Converter.Factory and a Retrofit CallAdapter.Factory. get() pulls each value from its provider
 * in argument order, hands all three to AppModule.provideCloudRepository and rejects a null
 * result. Each get() resolves the providers again and repeats the module call.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.ICloudRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class AppModule_ProvideCloudRepositoryFactory implements Factory<ICloudRepository> {
    private final AppModule module;
    /**
     * The component wiring settles which String binding this is. The module receives it as its
     * first argument.
     */
    private final Provider<String> stringProvider;
    private final Provider<Converter.Factory> factoryProvider;
    /**
     * This field is kept apart from factoryProvider by type: that one yields the converter factory
     * and this one the call adapter factory. Swapping the two would not compile.
     */
    private final Provider<CallAdapter.Factory> factoryProvider2;

    public AppModule_ProvideCloudRepositoryFactory(AppModule module, Provider<String> stringProvider, Provider<Converter.Factory> factoryProvider, Provider<CallAdapter.Factory> factoryProvider2) {
        this.module = module;
        this.stringProvider = stringProvider;
        this.factoryProvider = factoryProvider;
        this.factoryProvider2 = factoryProvider2;
    }

    @Override
    public ICloudRepository get() {
        return provideCloudRepository(module, stringProvider.get(), factoryProvider.get(), factoryProvider2.get());
    }

    public static AppModule_ProvideCloudRepositoryFactory create(AppModule module, Provider<String> stringProvider, Provider<Converter.Factory> factoryProvider, Provider<CallAdapter.Factory> factoryProvider2) {
        return new AppModule_ProvideCloudRepositoryFactory(module, stringProvider, factoryProvider, factoryProvider2);
    }

    public static ICloudRepository provideCloudRepository(AppModule instance, String string, Converter.Factory factory, CallAdapter.Factory factory2) {
        return Preconditions.checkNotNull(instance.provideCloudRepository(string, factory, factory2), "Cannot return null from a non-@Nullable @Provides method");
    }

}
