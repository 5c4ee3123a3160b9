/*
 * Dagger members injector that fills the four @Inject fields of SampleProfileNavActivity. The
 * constructor, or create, stores one provider per field. injectMembers asks each provider for a
 * value at call time and passes it to the matching static setter, in the order FAQ URL, view-model
 * factory, network helper, controller use case. The setters assign package-private fields
 * directly, which is why this class sits in the activity's package.
 */
package com.tallavik.patricia.presentations.user;

import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SampleProfileNavActivity_MembersInjector
    implements MembersInjector<SampleProfileNavActivity> {
  private final Provider<String> faqUrlProvider;

  private final Provider<UserProfileViewModelFactory> viewModelFactoryProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  public SampleProfileNavActivity_MembersInjector(
      Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    this.faqUrlProvider = faqUrlProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
  }

  public static MembersInjector<SampleProfileNavActivity> create(
      Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    return new SampleProfileNavActivity_MembersInjector(
        faqUrlProvider,
        viewModelFactoryProvider,
        networkHelperProvider,
        getControllerUsecaseProvider);
  }

  @Override
  public void injectMembers(SampleProfileNavActivity instance) {
    // Values are fetched on every injectMembers call rather than at construction, so each injected
    // activity receives whatever the providers return at that moment.
    injectFaqUrl(instance, faqUrlProvider.get());
    injectFactory(instance, viewModelFactoryProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectGetControllerUsecase(instance, getControllerUsecaseProvider.get());
  }

  /**
   * Despite its name, this setter writes the viewModelFactory field; the static setters can also
   * be called directly without a provider.
   */
  public static void injectFactory(
      SampleProfileNavActivity instance, UserProfileViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }

  public static void injectFaqUrl(SampleProfileNavActivity instance, String faqUrl) {
    instance.faqUrl = faqUrl;
  }

  public static void injectNetworkHelper(
      SampleProfileNavActivity instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  public static void injectGetControllerUsecase(
      SampleProfileNavActivity instance, GetControllerUsecase getControllerUsecase) {
    instance.getControllerUsecase = getControllerUsecase;
  }
}
