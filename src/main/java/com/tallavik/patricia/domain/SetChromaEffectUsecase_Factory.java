/*
 * Creates SetChromaEffectUsecase objects for Dagger. get() reads the executor, post-execution
 * thread, device repository, profile repository and profile mapper providers in constructor order
 * and hands the values to newInstance, producing a new use case each time. create() offers the
 * constructor as a static call. newInstance builds the use case from ready values without any
 * providers.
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
 * The fields store providers, not values; each get() asks them again.
 */
public final class SetChromaEffectUsecase_Factory implements Factory<SetChromaEffectUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IDeviceRepository> deviceRepositoryProvider;
	private final Provider<IProfileRepository> profileRepositoryProvider;
	private final Provider<ProfileDataMapper> profileMapperProvider;

	public SetChromaEffectUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.deviceRepositoryProvider = deviceRepositoryProvider;
		this.profileRepositoryProvider = profileRepositoryProvider;
		this.profileMapperProvider = profileMapperProvider;
	}

	/**
	 * The providers are stored without checks, so a null one fails only when get() is called.
	 */
	public static SetChromaEffectUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider, Provider<ProfileDataMapper> profileMapperProvider) {
		return new SetChromaEffectUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileMapperProvider);
	}

	/**
	 * The parameter order must stay in line with the SetChromaEffectUsecase constructor, since
	 * get() relies on it.
	 */
	public static SetChromaEffectUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileMapper) {
		return new SetChromaEffectUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileMapper);
	}

	/**
	 * Each call yields a distinct use case. Sharing of the underlying repositories or mapper is
	 * governed entirely by the providers.
	 */
	@Override
	public SetChromaEffectUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileMapperProvider.get());
	}
}
