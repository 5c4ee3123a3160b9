/*
 * Dagger Factory for GetControllerUsecase, holding providers for the thread executor, the
 * post-execution thread, the controller repository and ControllerDataMapper. Construction and
 * create() store the providers without calling them. get() resolves all four and calls the @Inject
 * constructor, returning a new use case per call. newInstance() performs the same construction
 * from already-resolved values.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetControllerUsecase_Factory implements Factory<GetControllerUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ControllerDataMapper> controllerDataMapperProvider;

  public GetControllerUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    // Providers are kept untouched here; none is called before get().
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.controllerDataMapperProvider = controllerDataMapperProvider;
  }

  @Override
  public GetControllerUsecase get() {
    // Arguments are evaluated in the listed order, matching the constructor's parameters; a
    // throwing provider aborts before the ones after it.
    return new GetControllerUsecase(
        executorProvider.get(),
        threadProvider.get(),
        controllerRepositoryProvider.get(),
        controllerDataMapperProvider.get());
  }

  public static GetControllerUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    // Equivalent to calling the constructor; it exists as a static entry point taking the same
    // four providers.
    return new GetControllerUsecase_Factory(
        executorProvider, threadProvider, controllerRepositoryProvider, controllerDataMapperProvider);
  }

  public static GetControllerUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IControllerRepository controllerRepository,
      ControllerDataMapper controllerDataMapper) {
    // No provider is involved here; the caller supplies every dependency directly.
    return new GetControllerUsecase(
        threadExecutor, postExecutionThread, controllerRepository, controllerDataMapper);
  }
}
