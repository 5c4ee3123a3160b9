/*
 * Dagger members injector that fills the four @Inject fields of UserProfileActivity. It has the
 * same shape as the sample activity's injector, but the view-model factory provider comes first in
 * the constructor, create and injection order. injectMembers pulls one value from each provider
 * per call and assigns it through a static setter, which writes the activity's package-private
 * field directly. The setters can also be called on their own to set a single field.
 */
package com.tallavik.patricia.presentations.user;

import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileActivity_MembersInjector implements MembersInjector<UserProfileActivity> {
  /**
   * Each field holds one provider for the injector's lifetime; nothing here caches the values
   * those providers return.
   */
  private final Provider<UserProfileViewModelFactory> viewModelFactoryProvider;

  private final Provider<String> faqUrlProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  public UserProfileActivity_MembersInjector(
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider,
      Provider<String> faqUrlProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.faqUrlProvider = faqUrlProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
  }

  public static MembersInjector<UserProfileActivity> create(
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider,
      Provider<String> faqUrlProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    return new UserProfileActivity_MembersInjector(
        viewModelFactoryProvider,
        faqUrlProvider,
        networkHelperProvider,
        getControllerUsecaseProvider);
  }

  @Override
  public void injectMembers(UserProfileActivity instance) {
    // Order here is factory, FAQ URL, network helper, use case; every field is set before
    // injectMembers returns.
    injectFactory(instance, viewModelFactoryProvider.get());
    injectFaqUrl(instance, faqUrlProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectGetControllerUsecase(instance, getControllerUsecaseProvider.get());
  }

  /**
   * Despite its name, this setter writes the viewModelFactory field.
   */
  public static void injectFactory(
      UserProfileActivity instance, UserProfileViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }

  public static void injectFaqUrl(UserProfileActivity instance, String faqUrl) {
    instance.faqUrl = faqUrl;
  }

  public static void injectNetworkHelper(
      UserProfileActivity instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  public static void injectGetControllerUsecase(
      UserProfileActivity instance, GetControllerUsecase getControllerUsecase) {
    instance.getControllerUsecase = getControllerUsecase;
  }
}
