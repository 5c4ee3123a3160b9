/*
 * Dagger members injector for InstructionsActivity. On each injectMembers call it gets one
 * ScanUsecase and one GetControllerUsecase from its Providers and assigns them to the activity's
 * package-visible fields. The static inject methods let each field be set on its own, without the
 * Providers, for example when wiring the activity by hand.
 */
package com.tallavik.patricia.presentations.instruction;

import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.ScanUsecase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstructionsActivity_MembersInjector implements MembersInjector<InstructionsActivity> {
  private final Provider<ScanUsecase> scanUsecaseProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  public InstructionsActivity_MembersInjector(Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    this.scanUsecaseProvider = scanUsecaseProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
  }

  public static MembersInjector<InstructionsActivity> create(
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider) {
    return new InstructionsActivity_MembersInjector(scanUsecaseProvider, getControllerUsecaseProvider);
  }

  /**
   * The two fields are independent; the order only decides which Provider is asked first.
   */
  @Override
  public void injectMembers(InstructionsActivity instance) {
    injectScanUsecase(instance, scanUsecaseProvider.get());
    injectGetControllerUsecase(instance, getControllerUsecaseProvider.get());
  }

  public static void injectScanUsecase(InstructionsActivity instance, ScanUsecase scanUsecase) {
    instance.scanUsecase = scanUsecase;
  }

  public static void injectGetControllerUsecase(InstructionsActivity instance,
      GetControllerUsecase getControllerUsecase) {
    instance.getControllerUsecase = getControllerUsecase;
  }
}
