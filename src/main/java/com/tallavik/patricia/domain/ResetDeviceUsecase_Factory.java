/*
 * Dagger factory that builds ResetDeviceUsecase from five providers: executor, post-execution
 * thread, device repository, controller repository and profile repository. create() and the
 * constructor only keep the providers. Each get() resolves all of them again and constructs a new
 * use case, so whether two resets share a repository depends entirely on the providers' scoping.
 * newInstance builds a use case from values the caller has already resolved.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetDeviceUsecase_Factory implements Factory<ResetDeviceUsecase> {
    private final Provider<ThreadExecutor> executorProvider;
    private final Provider<PostExecutionThread> threadProvider;
    private final Provider<IDeviceRepository> deviceRepositoryProvider;
    private final Provider<IControllerRepository> controllerRepositoryProvider;
    private final Provider<IProfileRepository> profileRepositoryProvider;

    public ResetDeviceUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.threadProvider = threadProvider;
        this.deviceRepositoryProvider = deviceRepositoryProvider;
        this.controllerRepositoryProvider = controllerRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    public static ResetDeviceUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider) {
        return new ResetDeviceUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, controllerRepositoryProvider, profileRepositoryProvider);
    }

    @Override
    public ResetDeviceUsecase get() {
        // The order of values follows the constructor, with the controller repository before the
        // profile repository. Both are distinct interface types, so a swapped order would not
        // compile.
        return new ResetDeviceUsecase(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), profileRepositoryProvider.get());
    }

    public static ResetDeviceUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IControllerRepository controllerRepository, IProfileRepository profileRepository) {
        return new ResetDeviceUsecase(threadExecutor, postExecutionThread, deviceRepository, controllerRepository, profileRepository);
    }
}
