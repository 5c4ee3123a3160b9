/*
 * Declares remote profile fetch, bulk update, create and delete calls. Each is scoped by a model
 * string and answers with an RxJava Observable wrapping a Response.
 */
package com.tallavik.patricia.repository;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.model.Profile;

import io.reactivex.Observable;

import java.util.List;

public interface IPatriciaCloudRepository {
    Observable<Response<List<Profile>>> getProfiles(String model);

    Observable<Response<List<Profile>>> updateProfiles(String model, List<Profile> updateProfileList);

    Observable<Response<Profile>> createProfile(String model, Profile profile);

    Observable<Response<Boolean>> deleteProfile(String model, Profile profile);
}
