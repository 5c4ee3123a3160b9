/*
 * Builds AddControllerUsecase instances for Dagger from four providers: thread executor,
 * post-execution thread, controller repository and controller data mapper. The constructor only
 * stores the providers. Each get() resolves all four at that moment and passes the values, in that
 * order, to newInstance. create() is a static equivalent of the public constructor. newInstance
 * also works on its own when the dependencies are already resolved.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddControllerUsecase_Factory implements Factory<AddControllerUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ControllerDataMapper> controllerDataMapperProvider;

  public AddControllerUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.controllerDataMapperProvider = controllerDataMapperProvider;
  }

  @Override
  public AddControllerUsecase get() {
    // Providers are read here rather than in the constructor, so each call builds a new use case.
    // Whether its dependencies are fresh or shared depends on how each provider is bound.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), controllerRepositoryProvider.get(), controllerDataMapperProvider.get());
  }

  public static AddControllerUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    return new AddControllerUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, controllerRepositoryProvider, controllerDataMapperProvider);
  }

  /**
   * Argument order must match the AddControllerUsecase constructor, with the mapper last. Each
   * argument has a distinct type, so a swap would not compile.
   */
  public static AddControllerUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IControllerRepository controllerRepository,
      ControllerDataMapper mapper) {
    return new AddControllerUsecase(threadExecutor, postExecutionThread, controllerRepository, mapper);
  }
}
