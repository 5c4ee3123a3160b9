/*
 * Dagger members injector for PairActivity. It holds providers for the base view-model factory,
 * the pair view-model factory and the FAQ URL. On injectMembers it takes one value from each
 * provider and writes it into the activity, the base field through BaseActivity's injector and the
 * two PairActivity fields through the static setters below.
 */
package com.tallavik.patricia.presentations.pair;

import com.tallavik.patricia.presentations.base.BaseActivity_MembersInjector;
import com.tallavik.patricia.viewmodel.BaseViewModelFactory;
import com.tallavik.patricia.viewmodel.PairViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairActivity_MembersInjector implements MembersInjector<PairActivity> {
  private final Provider<BaseViewModelFactory> baseViewModelFactoryProvider;

  private final Provider<PairViewModelFactory> pairViewModelFactoryProvider;

  private final Provider<String> faqUrlProvider;

  public PairActivity_MembersInjector(Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<PairViewModelFactory> pairViewModelFactoryProvider,
      Provider<String> faqUrlProvider) {
    this.baseViewModelFactoryProvider = baseViewModelFactoryProvider;
    this.pairViewModelFactoryProvider = pairViewModelFactoryProvider;
    this.faqUrlProvider = faqUrlProvider;
  }

  public static MembersInjector<PairActivity> create(
      Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<PairViewModelFactory> pairViewModelFactoryProvider,
      Provider<String> faqUrlProvider) {
    return new PairActivity_MembersInjector(
        baseViewModelFactoryProvider, pairViewModelFactoryProvider, faqUrlProvider);
  }

  @Override
  public void injectMembers(PairActivity instance) {
    // The base-class field is filled first, then the two fields declared in PairActivity; each
    // provider's get() is called once per injection.
    BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactoryProvider.get());
    injectPairViewModelFactory(instance, pairViewModelFactoryProvider.get());
    injectFaqUrl(instance, faqUrlProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why pairViewModelFactory and faqUrl in
   * PairActivity cannot be private.
   */
  public static void injectPairViewModelFactory(PairActivity instance,
      PairViewModelFactory pairViewModelFactory) {
    instance.pairViewModelFactory = pairViewModelFactory;
  }

  public static void injectFaqUrl(PairActivity instance, String faqUrl) {
    instance.faqUrl = faqUrl;
  }
}
