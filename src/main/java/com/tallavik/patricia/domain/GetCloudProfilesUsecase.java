/*
 * Fetches the list of profiles for an account key from the cloud repository and returns that
 * observable unchanged. The class carries the Singleton scope annotation, so a component that
 * honours it shares one instance.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetCloudProfilesUsecase extends UseCase<Response<List<Profile>>, GetCloudProfilesUsecase.Param> {
    IPatriciaCloudRepository patriciaCloudRepository;

    @Inject
    public GetCloudProfilesUsecase(ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread,
                                   IPatriciaCloudRepository patriciaCloudRepository){
        super(threadExecutor, postExecutionThread);
        this.patriciaCloudRepository = patriciaCloudRepository;
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param params) {
        // No mapping or status check is applied, so repository errors and Response statuses pass
        // straight through.
        return patriciaCloudRepository.getProfiles(params.accountKey);
    }

    /**
     * Holds the account key; the private constructor leaves create() as the only way to build one.
     */
    public static class Param {
        String accountKey;

        private Param(String accountKey){
            this.accountKey = accountKey;
        }

        public static Param create(String accountKey) {
            return new Param(accountKey);
        }
    }
}
