/*
 * Builds SetChromaUsecase objects for Dagger from providers for the executor, post-execution
 * thread, device repository, profile repository and profile mapper. get() reads each provider in
 * constructor order and passes the values to newInstance, so every call creates a new use case.
 * create() is a static form of the constructor. newInstance builds a use case from ready values
 * without providers.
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
 * Providers are kept rather than values, so every get() resolves its dependencies anew.
 */
public final class SetChromaUsecase_Factory implements Factory<SetChromaUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IDeviceRepository> deviceRepositoryProvider;
	private final Provider<IProfileRepository> profileRepositoryProvider;
	private final Provider<ProfileDataMapper> profileMapperProvider;

	public SetChromaUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.deviceRepositoryProvider = deviceRepositoryProvider;
		this.profileRepositoryProvider = profileRepositoryProvider;
		this.profileMapperProvider = profileMapperProvider;
	}

	/**
	 * The providers are stored unchecked; a null one surfaces only when get() runs.
	 */
	public static SetChromaUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		return new SetChromaUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileMapperProvider);
	}

	/**
	 * The parameter list copies the SetChromaUsecase constructor, so a change to that constructor
	 * must be mirrored here and in get().
	 */
	public static SetChromaUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileMapper) {
		return new SetChromaUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileMapper);
	}

	/**
	 * A new use case is returned on each call. Any sharing of repositories or the mapper comes
	 * only from the providers.
	 */
	@Override
	public SetChromaUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileMapperProvider.get());
	}
}
