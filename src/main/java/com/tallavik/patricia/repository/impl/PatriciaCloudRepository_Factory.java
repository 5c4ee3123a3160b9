/*
 * Builds PatriciaCloudRepository instances for Dagger from six providers, one for each constructor
 * argument. get() resolves every provider in constructor order and passes the values to the
 * repository constructor. newInstance does the same with values the caller already holds. create
 * and the constructor both only store the providers.
 */
package com.tallavik.patricia.repository.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper;
import com.tallavik.patricia.repository.ICloudRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.helper.NetworkHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatriciaCloudRepository_Factory implements Factory<PatriciaCloudRepository> {
  /**
   * Providers are kept unresolved, so no dependency is fetched or built until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ICloudRepository> cloudRepositoryProvider;

  private final Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  public PatriciaCloudRepository_Factory(
      Provider<Context> contextProvider,
      Provider<ICloudRepository> cloudRepositoryProvider,
      Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider,
      Provider<Gson> gsonProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    this.contextProvider = contextProvider;
    this.cloudRepositoryProvider = cloudRepositoryProvider;
    this.cloudProfileDataMapperProvider = cloudProfileDataMapperProvider;
    this.gsonProvider = gsonProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
  }

  @Override
  public PatriciaCloudRepository get() {
    // Each call asks every provider again and constructs a new repository; this method itself
    // caches nothing between calls.
    return new PatriciaCloudRepository(
        contextProvider.get(),
        cloudRepositoryProvider.get(),
        cloudProfileDataMapperProvider.get(),
        gsonProvider.get(),
        networkHelperProvider.get(),
        controllerTypeHelperProvider.get());
  }

  public static PatriciaCloudRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<ICloudRepository> cloudRepositoryProvider,
      Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider,
      Provider<Gson> gsonProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    return new PatriciaCloudRepository_Factory(
        contextProvider,
        cloudRepositoryProvider,
        cloudProfileDataMapperProvider,
        gsonProvider,
        networkHelperProvider,
        controllerTypeHelperProvider);
  }

  /**
   * Bypasses the providers for callers that already hold all six dependencies; argument order must
   * match the repository constructor.
   */
  public static PatriciaCloudRepository newInstance(
      Context context,
      ICloudRepository cloudRepository,
      CloudProfileDataMapper cloudProfileDataMapper,
      Gson gson,
      NetworkHelper networkHelper,
      ControllerTypeHelper controllerTypeHelper) {
    return new PatriciaCloudRepository(context, cloudRepository, cloudProfileDataMapper, gson, networkHelper, controllerTypeHelper);
  }
}
