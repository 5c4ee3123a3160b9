/*
 * Empty Dagger module: it declares no bindings and includes nothing.
 */
package com.tallavik.patricia.di;

@dagger.Module
public class SettingsActivityModule {

}
