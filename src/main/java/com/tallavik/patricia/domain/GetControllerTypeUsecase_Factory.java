/*
 * Dagger Factory for GetControllerTypeUsecase holding four providers: thread executor,
 * post-execution thread, controller-type repository and ControllerTypeDataMapper. get() resolves
 * each provider once per call and hands the results to the @Inject constructor, producing a new
 * use case each time. create() only stores the providers. newInstance() skips providers and
 * constructs from values already in hand, in the same four-argument order.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerTypeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetControllerTypeUsecase_Factory implements Factory<GetControllerTypeUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IControllerTypeRepository> controllerTypeRepositoryProvider;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public GetControllerTypeUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IControllerTypeRepository> controllerTypeRepositoryProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    // Storing the providers defers every lookup until get() is called.
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.controllerTypeRepositoryProvider = controllerTypeRepositoryProvider;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  @Override
  public GetControllerTypeUsecase get() {
    // Providers are called left to right in constructor-argument order, so an exception from an
    // earlier provider means the later ones are never asked.
    return new GetControllerTypeUsecase(
        executorProvider.get(),
        threadProvider.get(),
        controllerTypeRepositoryProvider.get(),
        controllerTypeDataMapperProvider.get());
  }

  public static GetControllerTypeUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IControllerTypeRepository> controllerTypeRepositoryProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    // Static counterpart of the constructor; the order of providers must match the constructor's
    // parameters.
    return new GetControllerTypeUsecase_Factory(
        executorProvider,
        threadProvider,
        controllerTypeRepositoryProvider,
        controllerTypeDataMapperProvider);
  }

  public static GetControllerTypeUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IControllerTypeRepository controllerTypeRepository,
      ControllerTypeDataMapper controllerTypeDataMapper) {
    // Builds directly from resolved dependencies, with no provider involved.
    return new GetControllerTypeUsecase(
        threadExecutor, postExecutionThread, controllerTypeRepository, controllerTypeDataMapper);
  }
}
