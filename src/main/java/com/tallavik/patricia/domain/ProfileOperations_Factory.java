/*
 * Dagger factory for ProfileOperations: create() returns one shared factory, while get() and
 * newInstance() each build a new ProfileOperations, because its constructor takes no dependencies.
 */
package com.tallavik.patricia.domain;

import dagger.internal.Factory;

public final class ProfileOperations_Factory implements Factory<ProfileOperations> {
    private static final ProfileOperations_Factory INSTANCE = new ProfileOperations_Factory();

    public static ProfileOperations_Factory create() {
        return INSTANCE;
    }

    @Override
    public ProfileOperations get() {
        return new ProfileOperations();
    }

    public static ProfileOperations newInstance() {
        return new ProfileOperations();
    }
}
