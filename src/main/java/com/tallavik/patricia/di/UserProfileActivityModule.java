/*
 * Empty Dagger module that adds no bindings to its component.
 */
package com.tallavik.patricia.di;

@dagger.Module
public class UserProfileActivityModule {

}
