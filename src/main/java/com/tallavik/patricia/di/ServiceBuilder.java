package com.tallavik.patricia.di;

/**
 * Abstract module with no bindings of its own; it brings in the generated SyncService
 * subcomponent module.
 */
@dagger.Module(includes = ServiceBuilder_ContributeSyncServiceInjector.class)
public abstract class ServiceBuilder {

}
