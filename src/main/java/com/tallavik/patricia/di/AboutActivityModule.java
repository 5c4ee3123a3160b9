/*
 * Empty module: AboutActivity's subcomponent gets no bindings beyond its parent's.
 */
package com.tallavik.patricia.di;

import dagger.Module;

@Module
public class AboutActivityModule {
}
