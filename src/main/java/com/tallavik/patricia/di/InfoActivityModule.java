/*
 * Empty Dagger module with no bindings, provides methods or includes.
 */
package com.tallavik.patricia.di;

@dagger.Module
public class InfoActivityModule {

}
