/*
 * Looks up a profile by name and pairs it with the device's active profile, emitting a success
 * Response whose list holds two entries, the named profile first. It calls buildUseCaseObservable
 * on both inner use cases directly, so their streams become part of this one. Each named-profile
 * response is flatMapped into a new active-profile query built from the same device id.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GetProfileByNameAndActiveProfileUsecase extends UseCase<Response<List<Profile>>, GetProfileByNameAndActiveProfileUsecase.Param> {
    GetActiveProfileUsecase activeProfileUsecase;
    GetProfileByNameUsecase profileByNameUsecase;

    @Inject
    public GetProfileByNameAndActiveProfileUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, GetProfileByNameUsecase profileByNameUsecase, GetActiveProfileUsecase activeProfileUsecase) {
        super(threadExecutor, postExecutionThread);
        this.activeProfileUsecase = activeProfileUsecase;
        this.profileByNameUsecase = profileByNameUsecase;
    }

    /**
     * Runs once per named-profile item and builds a new two-element list for each active-profile
     * item. Both data fields are cast to Profile without null checks, so null data yields a null
     * entry, and a non-Profile value throws ClassCastException into onError.
     */
    private ObservableSource combineWithActiveProfile(Param param, Response profileResponse) throws Exception{
        GetActiveProfileUsecase.Param activeParam = GetActiveProfileUsecase.Param.create(param.deviceId);

        return activeProfileUsecase.buildUseCaseObservable(activeParam).map(activeProfileResponse -> {
            List<Profile> profiles = new ArrayList<>();
            profiles.add((Profile) profileResponse.data);
            profiles.add((Profile) activeProfileResponse.data);
            return Response.success(profiles);
        });
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {

        GetProfileByNameUsecase.Param profileByNameParam = GetProfileByNameUsecase.Param.create(param.deviceId, param.profileName);

        // flatMap starts a separate active-profile lookup for every by-name emission, and results
        // from those lookups may interleave.
        return profileByNameUsecase.buildUseCaseObservable(profileByNameParam).flatMap(profileResponse -> combineWithActiveProfile(param, profileResponse));
    }

    public static class Param {
        /**
         * deviceId feeds both lookups; profileName is used only by the by-name lookup.
         */
        String deviceId, profileName;

        public Param(String deviceId, String profileName) {
            this.deviceId = deviceId;
            this.profileName = profileName;
        }
        public static Param create(String deviceId, String profileName) {
            return new Param(deviceId, profileName);
        }
    }
}
