package com.tallavik.patricia.di;

/**
 * Abstract module with no bindings. It cannot be instantiated, so only static or abstract binding
 * methods fit.
 */
@dagger.Module
public abstract class ServiceBuilder {

}
