/*
 * Supplies a ChromaParser by calling AppModule.provideChromaParser on each get(). It has no graph
 * dependencies of its own and does no caching.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.parser.ChromaParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideChromaParserFactory implements Factory<ChromaParser> {
    private final AppModule module;

    public AppModule_ProvideChromaParserFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ChromaParser get() {
        return provideChromaParser(module);
    }

    public static AppModule_ProvideChromaParserFactory create(AppModule module) {
        return new AppModule_ProvideChromaParserFactory(module);
    }

    /**
     * Throws a NullPointerException if the module returns null, so users of this binding never
     * receive null.
     */
    public static ChromaParser provideChromaParser(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideChromaParser(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
