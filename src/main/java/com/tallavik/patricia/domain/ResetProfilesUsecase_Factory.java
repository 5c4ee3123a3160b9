/*
 * Builds ResetProfilesUsecase objects for Dagger from five javax.inject providers, one per
 * constructor argument. get() pulls a value from each provider in constructor order and passes
 * them to newInstance, so every call yields a new use case. create() is a static route to the same
 * constructor. newInstance builds the use case straight from ready values, with no providers
 * involved.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers themselves are stored rather than their values. Values are therefore fetched only
 * when get() runs, once per call.
 */
public final class ResetProfilesUsecase_Factory implements Factory<ResetProfilesUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IDeviceRepository> deviceRepositoryProvider;
	private final Provider<IControllerRepository> controllerRepositoryProvider;
	private final Provider<IProfileRepository> profileRepositoryProvider;

	public ResetProfilesUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.deviceRepositoryProvider = deviceRepositoryProvider;
		this.controllerRepositoryProvider = controllerRepositoryProvider;
		this.profileRepositoryProvider = profileRepositoryProvider;
	}

	/**
	 * Nothing here checks the providers, so a null provider shows up only when get() dereferences
	 * it.
	 */
	public static ResetProfilesUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IControllerRepository> controllerRepositoryProvider, Provider<IProfileRepository> profileRepositoryProvider) {
		return new ResetProfilesUsecase_Factory(executorProvider, threadProvider, deviceRepositoryProvider, controllerRepositoryProvider, profileRepositoryProvider);
	}

	/**
	 * The argument order matches the use-case constructor, which takes the controller repository
	 * between the device and profile repositories. Swapping same-typed arguments here would go
	 * unnoticed only if the types matched, and they do not.
	 */
	public static ResetProfilesUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IControllerRepository controllerRepository, IProfileRepository profileRepository) {
		return new ResetProfilesUsecase(threadExecutor, postExecutionThread, deviceRepository, controllerRepository, profileRepository);
	}

	/**
	 * Each call asks every provider again and builds a fresh use case. Whether two use cases share
	 * a repository depends only on what the providers return.
	 */
	@Override
	public ResetProfilesUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), profileRepositoryProvider.get());
	}
}
