/*
 * Builds SetActiveProfileUsecase objects for Dagger from five providers: executor, post-execution
 * thread, device repository, profile repository and profile mapper. get() reads each provider in
 * that order and hands the values to newInstance, so every call returns a new use case. create()
 * mirrors the constructor as a static method. newInstance lets code build the use case from ready
 * values without providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field stores a provider rather than a value, so values are only resolved when get() runs.
 */
public final class SetActiveProfileUsecase_Factory implements Factory<SetActiveProfileUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IDeviceRepository> deviceRepositoryProvider;
	private final Provider<IProfileRepository> profileRepositoryProvider;
	private final Provider<ProfileDataMapper> profileMapperProvider;

	public SetActiveProfileUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.deviceRepositoryProvider = deviceRepositoryProvider;
		this.profileRepositoryProvider = profileRepositoryProvider;
		this.profileMapperProvider = profileMapperProvider;
	}

	/**
	 * No validation happens here; a null provider causes a failure only later, inside get().
	 */
	public static SetActiveProfileUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		return new SetActiveProfileUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileMapperProvider);
	}

	/**
	 * The parameter order follows the SetActiveProfileUsecase constructor exactly: device
	 * repository, then profile repository, then mapper.
	 */
	public static SetActiveProfileUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileMapper) {
		return new SetActiveProfileUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileMapper);
	}

	/**
	 * A fresh use case is created on every call. Whether the repositories and mapper behind it are
	 * shared is decided solely by the providers.
	 */
	@Override
	public SetActiveProfileUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileMapperProvider.get());
	}
}
