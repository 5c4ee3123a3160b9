/*
 * Dagger factory that builds RenameControllerUsecase from four providers: executor, post-execution
 * thread, controller repository and mapper. create() and the constructor only store the providers.
 * Each get() resolves all four again and constructs a fresh use case, so any sharing of the
 * repository or mapper depends on how those providers are scoped. newInstance builds one directly
 * from values the caller already holds, bypassing the providers entirely.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenameControllerUsecase_Factory implements Factory<RenameControllerUsecase> {
    private final Provider<ThreadExecutor> executorProvider;
    private final Provider<PostExecutionThread> threadProvider;
    private final Provider<IControllerRepository> controllerRepositoryProvider;
    private final Provider<ControllerDataMapper> mapperProvider;

    public RenameControllerUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<ControllerDataMapper> mapperProvider) {
        this.executorProvider = executorProvider;
        this.threadProvider = threadProvider;
        this.controllerRepositoryProvider = controllerRepositoryProvider;
        this.mapperProvider = mapperProvider;
    }

    public static RenameControllerUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<ControllerDataMapper> mapperProvider) {
        return new RenameControllerUsecase_Factory(executorProvider, threadProvider, controllerRepositoryProvider, mapperProvider);
    }

    @Override
    public RenameControllerUsecase get() {
        // Resolves the providers in constructor order, with the executor first, then the thread,
        // then the repository and finally the mapper.
        return new RenameControllerUsecase(executorProvider.get(), threadProvider.get(), controllerRepositoryProvider.get(), mapperProvider.get());
    }

    public static RenameControllerUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IControllerRepository controllerRepository, ControllerDataMapper controllerDataMapper) {
        return new RenameControllerUsecase(threadExecutor, postExecutionThread, controllerRepository, controllerDataMapper);
    }
}
