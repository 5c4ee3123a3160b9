/*
 * Supplies ScanUsecase objects for Dagger. get() reads the executor, post-execution thread and
 * scanner repository providers in constructor order and builds a new use case on each call.
 * create() wraps the constructor, and newInstance builds directly from ready values.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IScannerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Providers are held rather than their values, so nothing is resolved until get() is called.
 */
public final class ScanUsecase_Factory implements Factory<ScanUsecase> {
	private final Provider<ThreadExecutor> executorProvider;
	private final Provider<PostExecutionThread> threadProvider;
	private final Provider<IScannerRepository> scannerRepositoryProvider;

	public ScanUsecase_Factory(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IScannerRepository> scannerRepositoryProvider) {
		this.executorProvider = executorProvider;
		this.threadProvider = threadProvider;
		this.scannerRepositoryProvider = scannerRepositoryProvider;
	}

	public static ScanUsecase_Factory create(Provider<ThreadExecutor> executorProvider, Provider<PostExecutionThread> threadProvider, Provider<IScannerRepository> scannerRepositoryProvider) {
		return new ScanUsecase_Factory(executorProvider, threadProvider, scannerRepositoryProvider);
	}

	/**
	 * This is the single place the constructor is invoked, so a change to the ScanUsecase
	 * constructor signature must be mirrored here.
	 */
	public static ScanUsecase newInstance(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IScannerRepository scannerRepository) {
		return new ScanUsecase(threadExecutor, postExecutionThread, scannerRepository);
	}

	/**
	 * Each call returns a distinct ScanUsecase, even when the providers return shared
	 * repositories.
	 */
	@Override
	public ScanUsecase get() {
		return newInstance(executorProvider.get(), threadProvider.get(), scannerRepositoryProvider.get());
	}
}
