/*
 * Builds DeleteControllerUsecase objects for Dagger from four providers: the thread executor, the
 * post-execution thread, the controller repository and the controller data mapper. get() resolves
 * every provider and forwards the results to newInstance(), which calls the injected constructor
 * in the same argument order. create() only packages the providers into a factory.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteControllerUsecase_Factory implements Factory<DeleteControllerUsecase> {
  /**
   * The fields store providers rather than their values, so each get() resolves the dependencies
   * again.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ControllerDataMapper> controllerDataMapperProvider;

  public DeleteControllerUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.controllerDataMapperProvider = controllerDataMapperProvider;
  }

  @Override
  public DeleteControllerUsecase get() {
    // The argument order must match the use case constructor: executor, post-execution thread,
    // repository, mapper. A change to that constructor needs the same change here, in create() and
    // in newInstance().
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), controllerRepositoryProvider.get(), controllerDataMapperProvider.get());
  }

  /**
   * Static entry point that wraps the four providers without resolving any of them until get()
   * runs.
   */
  public static DeleteControllerUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider) {
    return new DeleteControllerUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, controllerRepositoryProvider, controllerDataMapperProvider);
  }

  /**
   * Builds a use case from dependencies that are already resolved and keeps no reference to them
   * in the factory.
   */
  public static DeleteControllerUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IControllerRepository controllerRepository,
      ControllerDataMapper controllerDataMapper) {
    return new DeleteControllerUsecase(threadExecutor, postExecutionThread, controllerRepository, controllerDataMapper);
  }
}
