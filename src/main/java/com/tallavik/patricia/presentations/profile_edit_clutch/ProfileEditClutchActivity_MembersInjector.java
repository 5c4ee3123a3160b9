/*
 * Fills the injectable fields of a ProfileEditClutchActivity from five providers: a base
 * view-model factory, a screen-specific view-model factory, a chroma mapper and two ChromaMode
 * arrays. injectMembers draws one value from each provider. It hands the base factory to
 * BaseActivity_MembersInjector.injectFactory and writes the other four values through this class's
 * static inject methods, which can also be called one at a time. The fields are assigned directly,
 * so they must be visible from this package.
 */
package com.tallavik.patricia.presentations.profile_edit_clutch;

import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.patricia.data.mapper.ChromaMapper;
import com.tallavik.patricia.presentations.base.BaseActivity_MembersInjector;
import com.tallavik.patricia.viewmodel.BaseViewModelFactory;
import com.tallavik.patricia.viewmodel.ProfileEditClutchViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditClutchActivity_MembersInjector implements MembersInjector<ProfileEditClutchActivity> {
  private final Provider<BaseViewModelFactory> baseViewModelFactoryProvider;

  private final Provider<ProfileEditClutchViewModelFactory> profileEditClutchViewModelFactoryProvider;

  private final Provider<ChromaMapper> mapperProvider;

  /**
   * Both array providers have the same type ChromaMode[], so only their position decides the
   * target field. chromaModesProvider fills raijuChromaModes and chromaModesNewProvider fills
   * cathyChromaModes; swapping the two arguments still compiles but swaps the arrays.
   */
  private final Provider<ChromaMode[]> chromaModesProvider;

  private final Provider<ChromaMode[]> chromaModesNewProvider;

  public ProfileEditClutchActivity_MembersInjector(
      Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<ProfileEditClutchViewModelFactory> profileEditClutchViewModelFactoryProvider,
      Provider<ChromaMapper> mapperProvider, Provider<ChromaMode[]> chromaModesProvider,
      Provider<ChromaMode[]> chromaModesNewProvider) {
    this.baseViewModelFactoryProvider = baseViewModelFactoryProvider;
    this.profileEditClutchViewModelFactoryProvider = profileEditClutchViewModelFactoryProvider;
    this.mapperProvider = mapperProvider;
    this.chromaModesProvider = chromaModesProvider;
    this.chromaModesNewProvider = chromaModesNewProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, taking the providers in the
   * same order.
   */
  public static MembersInjector<ProfileEditClutchActivity> create(
      Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<ProfileEditClutchViewModelFactory> profileEditClutchViewModelFactoryProvider,
      Provider<ChromaMapper> mapperProvider, Provider<ChromaMode[]> chromaModesProvider,
      Provider<ChromaMode[]> chromaModesNewProvider) {
    return new ProfileEditClutchActivity_MembersInjector(baseViewModelFactoryProvider, profileEditClutchViewModelFactoryProvider, mapperProvider, chromaModesProvider, chromaModesNewProvider);
  }

  @Override
  public void injectMembers(ProfileEditClutchActivity instance) {
    // The base-class factory is set first, then the subclass fields. Each provider's get() is
    // called once per injectMembers call.
    BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactoryProvider.get());
    injectProfileEditClutchViewModelFactory(instance, profileEditClutchViewModelFactoryProvider.get());
    injectMapper(instance, mapperProvider.get());
    // These two lines set the two arrays the activity keeps side by side, raijuChromaModes and
    // cathyChromaModes, from separate providers.
    injectChromaModes(instance, chromaModesProvider.get());
    injectChromaModesNew(instance, chromaModesNewProvider.get());
  }

  public static void injectProfileEditClutchViewModelFactory(
      ProfileEditClutchActivity instance, ProfileEditClutchViewModelFactory profileEditClutchViewModelFactory) {
    instance.viewModelFactory = profileEditClutchViewModelFactory;
  }

  public static void injectMapper(ProfileEditClutchActivity instance, ChromaMapper mapper) {
    instance.chromaMapper = mapper;
  }

  public static void injectChromaModes(ProfileEditClutchActivity instance,
      ChromaMode[] chromaModes) {
    instance.raijuChromaModes = chromaModes;
  }

  public static void injectChromaModesNew(ProfileEditClutchActivity instance,
      ChromaMode[] chromaModesNew) {
    instance.cathyChromaModes = chromaModesNew;
  }
}
