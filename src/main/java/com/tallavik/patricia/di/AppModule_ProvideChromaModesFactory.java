/*
 * Supplies a ChromaMode array to the graph. get() resolves a Context from its provider at call
 * time, passes it to AppModule.provideRaijuChromaModes and rejects a null result. Nothing is
 * cached, so each get() fetches the Context again and repeats the module call.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.chromakit.models.ChromaMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChromaModesFactory implements Factory<ChromaMode[]> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideChromaModesFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ChromaMode[] get() {
        return provideChromaModes(module, contextProvider.get());
    }

    public static AppModule_ProvideChromaModesFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideChromaModesFactory(module, contextProvider);
    }

    /**
     * The array comes straight from the module method, and this class neither copies it nor checks
     * its length. An empty array passes through, and only null is rejected.
     */
    public static ChromaMode[] provideChromaModes(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideRaijuChromaModes(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
