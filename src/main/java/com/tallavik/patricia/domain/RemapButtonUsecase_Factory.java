/*
 * Dagger factory that builds RemapButtonUsecase from five providers: executor, post-execution
 * thread, device repository, profile repository and mapper. The providers are stored once, through
 * create() or the constructor, and are then queried on every get(), so whether two use cases share
 * a repository depends on how those providers are scoped. newInstance skips the providers and
 * builds a use case from values the caller already holds.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemapButtonUsecase_Factory implements Factory<RemapButtonUsecase> {
    private final Provider<ThreadExecutor> executorProvider;
    private final Provider<PostExecutionThread> threadProvider;
    private final Provider<IDeviceRepository> deviceRepositoryProvider;
    private final Provider<IProfileRepository> profileRepositoryProvider;
    private final Provider<ProfileDataMapper> profileMapperProvider;

    /**
     * Stores the providers without calling them, so no dependency is resolved until get() runs.
     */
    public RemapButtonUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
        this.executorProvider = executorProvider;
        this.threadProvider = threadProvider;
        this.deviceRepositoryProvider = deviceRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.profileMapperProvider = profileMapperProvider;
    }

    public static RemapButtonUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
        return new RemapButtonUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileMapperProvider);
    }

    /**
     * Each call asks every provider again and returns a new use case. The argument order must
     * match the use case constructor, which takes the device repository before the profile
     * repository.
     */
    @Override
    public RemapButtonUsecase get() {
        return new RemapButtonUsecase(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileMapperProvider.get());
    }

    public static RemapButtonUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileMapper) {
        return new RemapButtonUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileMapper);
    }
}
