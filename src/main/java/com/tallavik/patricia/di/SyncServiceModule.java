/*
 * Empty Dagger module listed by the SyncService subcomponent; it adds no bindings.
 */
package com.tallavik.patricia.di;

@dagger.Module
public class SyncServiceModule {

}
