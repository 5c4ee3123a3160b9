/*
 * Supplies SetChromaBrightnessUsecase objects for Dagger. get() reads the executor, post-execution
 * thread, device repository, profile repository and mapper providers in constructor order and
 * passes the values to newInstance, so each call makes a separate use case. create() is a static
 * wrapper around the factory's constructor. newInstance builds a use case from already available
 * values.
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
 * Keeping providers instead of resolved values defers every lookup until get() is called, and
 * repeats it on each call.
 */
public final class SetChromaBrightnessUsecase_Factory implements Factory<SetChromaBrightnessUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IDeviceRepository> deviceRepositoryProvider;
	private final Provider<IProfileRepository> profileRepositoryProvider;
	private final Provider<ProfileDataMapper> profileMapperProvider;

	public SetChromaBrightnessUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.deviceRepositoryProvider = deviceRepositoryProvider;
		this.profileRepositoryProvider = profileRepositoryProvider;
		this.profileMapperProvider = profileMapperProvider;
	}

	/**
	 * The given providers are stored unchecked; any problem with them appears only on the first
	 * get().
	 */
	public static SetChromaBrightnessUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		return new SetChromaBrightnessUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileMapperProvider);
	}

	/**
	 * The arguments are passed in the order the use-case constructor declares them. Reordering the
	 * two repositories would not compile, since their types differ.
	 */
	public static SetChromaBrightnessUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileMapper) {
		return new SetChromaBrightnessUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileMapper);
	}

	/**
	 * Repeated calls never return the same SetChromaBrightnessUsecase. Only the objects supplied
	 * by the providers can be shared.
	 */
	@Override
	public SetChromaBrightnessUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileMapperProvider.get());
	}
}
