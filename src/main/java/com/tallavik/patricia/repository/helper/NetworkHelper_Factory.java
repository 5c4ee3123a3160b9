/*
 * Supplies NetworkHelper to Dagger, built from a Context obtained through a provider.
 */
package com.tallavik.patricia.repository.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkHelper_Factory implements Factory<NetworkHelper> {
  private final Provider<Context> contextProvider;

  public NetworkHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Asks the provider for a Context on every call, so each helper gets whatever the provider
   * yields at that moment. newInstance skips the provider for callers that already hold a Context.
   */
  @Override
  public NetworkHelper get() {
    return new NetworkHelper(contextProvider.get());
  }

  public static NetworkHelper_Factory create(Provider<Context> contextProvider) {
    return new NetworkHelper_Factory(contextProvider);
  }

  public static NetworkHelper newInstance(Context context) {
    return new NetworkHelper(context);
  }
}
