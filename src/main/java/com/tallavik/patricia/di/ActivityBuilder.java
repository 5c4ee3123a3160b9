package com.tallavik.patricia.di;

import dagger.Module;

/**
 * Listed in AppComponent but declares no bindings or subcomponents of its own.
 */
@Module
public abstract class ActivityBuilder {
}
