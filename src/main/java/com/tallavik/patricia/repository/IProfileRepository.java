/*
 * Declares the store for profile database entities; most lookups take a controller model string.
 * Every create, update, delete, assign and rename answers through an Observable of
 * Response<Boolean>. Reads come in two shapes: list queries emit a bare List, while single-profile
 * lookups wrap the entity in a Response.
 */
package com.tallavik.patricia.repository;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IProfileRepository {
    Observable<Response<ProfileEntity>> getActiveProfile(String model);

    Observable<List<ProfileEntity>> getProfiles(String model);

    Observable<List<ProfileEntity>> getAllAssignedCloudProfiles(String model);

    Observable<List<ProfileEntity>> getAllUnSyncedProfiles(String model);

    Observable<Response<ProfileEntity>> getProfilesByName(String model, String name);

    Observable<String> getDuplicateProfileName(ProfileEntity profileEntity);

    Observable<Response<Boolean>> create(ProfileEntity profile);

    /**
     * Takes varargs, so it can be called with any number of profiles, including none.
     */
    Observable<Response<Boolean>> createMultiple(ProfileEntity... profile);

    Observable<Response<Boolean>> deleteProfile(ProfileEntity profile);

    Observable<Response<Boolean>> deleteAllProfiles();

    /**
     * Deletes every stored profile and writes the given ones in one transaction, so a failed write
     * keeps the profiles that were stored.
     */
    Observable<Response<Boolean>> replaceAllProfiles(ProfileEntity... profile);

    Observable<Response<Boolean>> deleteAllCloudProfiles();

    Observable<Response<Boolean>> update(ProfileEntity profile);

    Observable<Response<Boolean>> bulkUpdate(List<ProfileEntity> profiles);

    Observable<Response<Boolean>> assignProfile(ProfileEntity profile, int slot);

    Observable<Response<Boolean>> setActiveProfile(ProfileEntity profile);

    Observable<Response<Boolean>> updateSetting(ProfileEntity profile);

    Observable<Response<Boolean>> updateSync(List<ProfileEntity> profiles);

    Observable<Response<Boolean>> rename(ProfileEntity profile, String name);

    /**
     * Reports validity as the Boolean inside a Response, the same way the writes above report
     * their result.
     */
    Observable<Response<Boolean>> isValidName(String model, String name);


}
