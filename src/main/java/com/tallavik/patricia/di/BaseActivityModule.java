/*
 * Empty Dagger module that contributes no bindings or included modules.
 */
package com.tallavik.patricia.di;

@dagger.Module
public class BaseActivityModule {

}
