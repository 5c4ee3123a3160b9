/*
 * Keeps profile rows in the local database, scoped by controller model, with the display name
 * serving as the lookup key for reads, edits, deletes and slot assignment. Each public method
 * returns a cold Observable whose subscribe body runs a private worker of synchronous DAO calls,
 * so the work runs on the subscribing thread and repeats for each subscriber. Local edits clear
 * the synced flag and stamp lastUpdated in seconds, and updateSync merges cloud rows back by
 * comparing those timestamps. Activation and slot assignment read the current holder first and
 * then rewrite both rows.
 */
package com.tallavik.patricia.repository.impl;

import android.text.TextUtils;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.ProfileOperations;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.db.AppDatabase;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileRepository implements IProfileRepository {

    AppDatabase appDatabase;
    ProfileDataMapper profileDataMapper;
    ProfileOperations profileOperations;

    public ProfileRepository(AppDatabase appDatabase, ProfileOperations profileOperations, ProfileDataMapper profileDataMapper) {
        this.appDatabase = appDatabase;
        this.profileOperations = profileOperations;
        this.profileDataMapper = profileDataMapper;
    }

    @Override
    public Observable<List<ProfileEntity>> getProfiles(String controllerModel) {
        return Observable.create(e -> getProfilesInternal(controllerModel, e));
    }

    @Override
    public Observable<String> getDuplicateProfileName(ProfileEntity entity) {
        // Loads every profile of the entity's model, then lets profileOperations derive a name
        // from the domain form of the entity and of that list.
        return getProfiles(entity.getControllerModel())
                .map(profiles -> duplicateName(entity, profiles));
    }

    @Override
    public Observable<Response<ProfileEntity>> getProfilesByName(String controllerModel, String displayName) {
        return Observable.create(e -> getByNameInternal(controllerModel, displayName, e));
    }

    @Override
    public Observable<Response<ProfileEntity>> getActiveProfile(String controllerModel) {
        return Observable.create(e -> getActiveInternal(controllerModel, e));
    }

    @Override
    public Observable<List<ProfileEntity>> getAllAssignedCloudProfiles(String controllerModel) {
        return Observable.create(e -> getAllAssignedCloudInternal(controllerModel, e));
    }

    @Override
    public Observable<List<ProfileEntity>> getAllUnSyncedProfiles(String controllerModel) {
        return Observable.create(e -> getAllUnsyncedInternal(controllerModel, e));
    }

    @Override
    public Observable<Response<Boolean>> isValidName(String controllerModel, String profileDisplayName) {
        return Observable.create(e -> validateName(controllerModel, profileDisplayName, e));
    }

    @Override
    public Observable<Response<Boolean>> create(ProfileEntity profileDataEntity) {
        return Observable.create(e -> createInternal(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> createMultiple(ProfileEntity... profileDataEntity) {
        return Observable.create(e -> createMultipleInternal(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> deleteAllProfiles() {
        return Observable.create(e -> deleteAllInternal(e));
    }

    @Override
    public Observable<Response<Boolean>> replaceAllProfiles(ProfileEntity... profileDataEntity) {
        return Observable.create(e -> replaceAllInternal(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> deleteAllCloudProfiles() {
        return Observable.create(e -> deleteAllCloudInternal(e));
    }

    @Override
    public Observable<Response<Boolean>> deleteProfile(ProfileEntity profileDataEntity) {
        return Observable.create(e -> deleteInternal(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> rename(ProfileEntity profileDataEntity, String newProfileName) {
        return Observable.create(e -> renameProfile(profileDataEntity, newProfileName, e));
    }

    @Override
    public Observable<Response<Boolean>> setActiveProfile(ProfileEntity profile) {
        return Observable.create(e -> setActiveProfile(profile, e));
    }

    @Override
    public Observable<Response<Boolean>> updateSetting(ProfileEntity profileDataEntity) {
        return Observable.create(e -> updateSettings(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> bulkUpdate(List<ProfileEntity> profileDataEntity) {
        return Observable.create(e -> bulkUpdateInternal(profileDataEntity,e));
    }

    @Override
    public Observable<Response<Boolean>> updateSync(List<ProfileEntity> profileDataEntity) {
        return Observable.create(e -> updateSync(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> update(ProfileEntity profileDataEntity) {
        return Observable.create(e -> updateProfile(profileDataEntity, e));
    }

    @Override
    public Observable<Response<Boolean>> assignProfile(ProfileEntity profile, int memIndex) {
        return Observable.create(e -> assignProfileInternal(profile, memIndex, e));
    }


    private void getProfilesInternal(String controllerModel, ObservableEmitter<List<ProfileEntity>> e) throws Exception {
        List<ProfileEntity> res = new ArrayList<>();
        // Assigned rows come first, then unassigned ones. A failed query is only logged, so the
        // emitted list may hold just the assigned rows, or nothing, instead of signalling an
        // error.
        try {
            res.addAll(appDatabase.profileDao().getAllAssigned(controllerModel));
            res.addAll(appDatabase.profileDao().getAllUnassigned(controllerModel));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        e.onNext(res);
        e.onComplete();
    }

    private void getByNameInternal(String controllerModel, String displayName, ObservableEmitter<Response<ProfileEntity>> e) throws Exception {
        // A missing row still yields success with a null payload, because the DAO result is
        // wrapped without a check.
        e.onNext(Response.success(appDatabase.profileDao().getProfileByDisplayName(controllerModel, displayName)));
    }

    private void getActiveInternal(String controllerModel, ObservableEmitter<Response<ProfileEntity>> e) throws Exception {
        e.onNext(Response.success(appDatabase.profileDao().getActiveProfile(controllerModel)));
    }

    private void getAllAssignedCloudInternal(String controllerModel, ObservableEmitter<List<ProfileEntity>> e) throws Exception {
        e.onNext(appDatabase.profileDao().getAllAssignedCloud(controllerModel));
        e.onComplete();
    }

    private void getAllUnsyncedInternal(String controllerModel, ObservableEmitter<List<ProfileEntity>> e) throws Exception {
        e.onNext(appDatabase.profileDao().getAllUnsynced(controllerModel));
        e.onComplete();
    }

    private void validateName(String controllerModel, String profileDisplayName, ObservableEmitter<Response<Boolean>> e) throws Exception {
        // Fails with 301 both for an empty name and for one already used in this controller model.
        if (isNameAvailable(controllerModel, profileDisplayName)) {
            e.onNext(Response.success(true));
        } else {
            e.onNext(Response.error(301, false));
        }
    }

    private void createInternal(ProfileEntity profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        if (isNameAvailable(profileDataEntity.getControllerModel(), profileDataEntity.getDisplayName())) {
            // New profiles always start at slot index 0, whatever the caller set.
            profileDataEntity.setMemorySlotIndex(0);
            appDatabase.profileDao().insertAll(profileDataEntity);
            e.onNext(Response.success(true));
        } else {
            e.onNext(Response.error(301, false));
        }
    }

    private void createMultipleInternal(ProfileEntity[] profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        // Inserts the rows as given, without the name check that create applies.
        appDatabase.profileDao().insertAll(profileDataEntity);
        e.onNext(Response.success(true));
    }

    private void deleteAllInternal(ObservableEmitter<Response<Boolean>> e) throws Exception {
        // Errors are logged and reported as 701 instead of going to onError.
        try {
            appDatabase.profileDao().deleteAll();
            e.onNext(Response.success(true));
        } catch (Exception es) {
            es.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void replaceAllInternal(ProfileEntity[] profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        // Delete and insert share one transaction, so if the insert fails the delete is rolled
        // back, the old rows remain and the exception reaches onError.
        appDatabase.runInTransaction(() -> {
            appDatabase.profileDao().deleteAll();
            appDatabase.profileDao().insertAll(profileDataEntity);
        });
        e.onNext(Response.success(true));
    }

    private void deleteAllCloudInternal(ObservableEmitter<Response<Boolean>> e) throws Exception {
        try {
            appDatabase.profileDao().deleteAllCloud();
            e.onNext(Response.success(true));
        } catch (Exception es) {
            es.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void deleteInternal(ProfileEntity profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        try {
            // The row is found by model and display name and deleted by its stored id, so the
            // caller's id field is not used; no match gives 301.
            ProfileEntity data = appDatabase.profileDao().getProfileByDisplayName(profileDataEntity.getControllerModel(), profileDataEntity.getDisplayName());
            if (data == null) {
                e.onNext(Response.error(301, false));
            } else {
                appDatabase.profileDao().delete(data.getId());
                e.onNext(Response.success(true));
            }
        } catch (Exception es) {
            es.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void renameProfile(ProfileEntity profileDataEntity, String newProfileName, ObservableEmitter<Response<Boolean>> e) throws Exception {
        // The new name is checked first, then the row is read by its current name; if that read
        // finds nothing, the null access throws out of the worker to onError, since this method
        // has no catch.
        if (isNameAvailable(profileDataEntity.getControllerModel(), newProfileName)) {
            ProfileEntity dataEntity = appDatabase.profileDao().getProfileByDisplayName(profileDataEntity.getControllerModel(), profileDataEntity.getDisplayName());
            dataEntity.setDisplayName(newProfileName);
            // Clearing the synced flag and stamping the time in seconds lets updateSync treat this
            // row as a newer local edit.
            dataEntity.setSyncedWithCloud(false);
            dataEntity.setLastUpdated(System.currentTimeMillis() / 1000);
            appDatabase.profileDao().update(dataEntity);
            e.onNext(Response.success(true));
        } else {
            e.onNext(Response.error(301, false));
        }
    }

    private void setActiveProfile(ProfileEntity profile, ObservableEmitter<Response<Boolean>> e) throws Exception {
        activateProfile(profile);
        e.onNext(Response.success(true));
    }

    private void updateSettings(ProfileEntity profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        try {
            ProfileEntity updatedProfileDataEntity = appDatabase.profileDao().getProfileByDisplayName(profileDataEntity.getControllerModel(), profileDataEntity.getDisplayName());
            // Copies only the settings payload; name, slot and active state stay as stored. A
            // missing row throws inside the try and yields 701.
            updatedProfileDataEntity.setProfileInfoEntity(profileDataEntity.getProfileInfoEntity());
            updatedProfileDataEntity.setSyncedWithCloud(false);
            // stored in seconds since epoch
            updatedProfileDataEntity.setLastUpdated(System.currentTimeMillis() / 1000);
            appDatabase.profileDao().update(updatedProfileDataEntity);
            e.onNext(Response.success(true));
        } catch (Exception es) {
            es.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void bulkUpdateInternal(List<ProfileEntity> profileDataEntities, ObservableEmitter<Response<Boolean>> emit) throws Exception {
        try {
            int index = 0;
            // A null or empty list succeeds without touching the database.
            if (profileDataEntities != null && profileDataEntities.size() > 0) {
                ProfileEntity[] profileEntities = new ProfileEntity[profileDataEntities.size()];
                for (ProfileEntity remote : profileDataEntities) {
                    // Each incoming row is matched to its stored row by model and name; a missing
                    // match throws and yields 701 before anything is written, because every row is
                    // written by the single update after the loop.
                    ProfileEntity updatedProfileDataEntity = appDatabase.profileDao().getProfileByDisplayName(remote.getControllerModel(), remote.getDisplayName());
                    updatedProfileDataEntity.setDisplayName(remote.getDisplayName());
                    updatedProfileDataEntity.setActive(remote.isActive());
                    updatedProfileDataEntity.setControllerModel(remote.getControllerModel());
                    updatedProfileDataEntity.setProfileInfoEntity(remote.getProfileInfoEntity());
                    updatedProfileDataEntity.setMemorySlotIndex(remote.getMemorySlotIndex());
                    updatedProfileDataEntity.setName(remote.getName());
                    updatedProfileDataEntity.setSyncedWithCloud(false);
                    updatedProfileDataEntity.setType(remote.getType());
                    updatedProfileDataEntity.setLastUpdated(System.currentTimeMillis() / 1000);
                    profileEntities[index] = updatedProfileDataEntity;
                    index++;
                }
                appDatabase.profileDao().update(profileEntities);
            }
            emit.onNext(Response.success(true));
        } catch (Exception es) {
            es.printStackTrace();
            emit.onNext(Response.error(701, false));
        }
    }

    private void updateSync(List<ProfileEntity> cloudProfileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        try {
            int index = 0;
            // The array is sized for every remote row, but only matched rows fill it. copyOf trims
            // it to index, so three remotes with two local matches write two rows. A null list
            // throws and yields 701.
            ProfileEntity[] profileDataEntity = new ProfileEntity[cloudProfileDataEntity.size()];
            for (ProfileEntity remote : cloudProfileDataEntity) {
                ProfileEntity dataEntity = appDatabase.profileDao().getProfileByDisplayName(remote.getControllerModel(), remote.getDisplayName());
                if (dataEntity != null) {
                    // Ties go to the cloud. Example: local 100 and remote 100 takes the remote
                    // settings and id and marks the row synced. Local 120 and remote 100 writes the row
                    // back unchanged, with its sync flag as it was.
                    if (dataEntity.getLastUpdated() <= remote.getLastUpdated()) {
                        dataEntity.setProfileInfoEntity(remote.getProfileInfoEntity());
                        dataEntity.setProfileId(remote.getProfileId());
                        dataEntity.setSyncedWithCloud(true);
                        dataEntity.setLastUpdated(remote.getLastUpdated());
                    }
                    profileDataEntity[index] = dataEntity;
                    index++;
                }
            }
            appDatabase.profileDao().update(Arrays.copyOf(profileDataEntity, index));
            e.onNext(Response.success(true));
        } catch (Exception es) {
            es.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void updateProfile(ProfileEntity profileDataEntity, ObservableEmitter<Response<Boolean>> e) throws Exception {
        try {
            // Same field copy as bulkUpdate for a single row; because the row is found by the
            // incoming name, this cannot rename a profile.
            ProfileEntity updatedProfileDataEntity = appDatabase.profileDao().getProfileByDisplayName(profileDataEntity.getControllerModel(), profileDataEntity.getDisplayName());
            updatedProfileDataEntity.setDisplayName(profileDataEntity.getDisplayName());
            updatedProfileDataEntity.setActive(profileDataEntity.isActive());
            updatedProfileDataEntity.setControllerModel(profileDataEntity.getControllerModel());
            updatedProfileDataEntity.setProfileInfoEntity(profileDataEntity.getProfileInfoEntity());
            updatedProfileDataEntity.setMemorySlotIndex(profileDataEntity.getMemorySlotIndex());
            updatedProfileDataEntity.setName(profileDataEntity.getName());
            updatedProfileDataEntity.setSyncedWithCloud(false);
            updatedProfileDataEntity.setType(profileDataEntity.getType());
            updatedProfileDataEntity.setLastUpdated(System.currentTimeMillis() / 1000);
            appDatabase.profileDao().update(updatedProfileDataEntity);
            e.onNext(Response.success(true));
        } catch (Exception er) {
            er.printStackTrace();
            e.onNext(Response.error(701, false));
        }
    }

    private void activateProfile(ProfileEntity profile) {
        // Both rows are read before either write. If the target is already active, the two reads
        // return the same row: it is cleared first and then set active again, so it ends active. A
        // missing target throws on the null access after the old active row has been cleared.
        ProfileEntity activeProfile = appDatabase.profileDao().getActiveProfile(profile.getControllerModel());
        ProfileEntity profileDataEntity = appDatabase.profileDao().getProfileByDisplayName(profile.getControllerModel(), profile.getDisplayName());
        if (activeProfile != null) {
            activeProfile.setActive(false);
            appDatabase.profileDao().update(activeProfile);
        }
        profileDataEntity.setActive(true);
        appDatabase.profileDao().update(profileDataEntity);
    }

    private boolean isNameAvailable(String controllerModel, String displayName) {
        // TextUtils.isEmpty treats null and empty alike, so neither is ever available; names only
        // need to be unique within one controller model.
        return !TextUtils.isEmpty(displayName) && appDatabase.profileDao().getProfileByDisplayName(controllerModel, displayName) == null;
    }

    private void assignProfileInternal(ProfileEntity profileToAssign, int toSlotIndex, ObservableEmitter<Response<Boolean>> e)
            throws Exception {

        // Both rows are read before any change, so the swap below uses the assigned profile's old
        // slot.
        ProfileEntity currentAssigned = appDatabase.profileDao().getAssignedByIndex(profileToAssign.getControllerModel(), toSlotIndex);
        ProfileEntity profileData = appDatabase.profileDao().getProfileByDisplayName(profileToAssign.getControllerModel(), profileToAssign.getDisplayName());
        CustomLogger.d("currentAssigned: " + currentAssigned);
        CustomLogger.d("profileToAssign: " + profileData);
        if (currentAssigned == null) {
            // nothing occupies the target slot
        } else if (currentAssigned.getType() == 1) {
            // An occupant whose type is 1 is deleted instead of being moved to the freed slot.
            appDatabase.profileDao().delete(currentAssigned.getId());
        } else {
            // swap slot indexes with the profile being assigned
            currentAssigned.setMemorySlotIndex(profileData.getMemorySlotIndex());
            // Example: profile P in slot 2 assigned to slot 4, which is held by Q of another type,
            // leaves Q in slot 2 and P in slot 4.
            appDatabase.profileDao().update(currentAssigned);
        }
        profileData.setMemorySlotIndex(toSlotIndex);
        appDatabase.profileDao().update(profileData);
        // Assigning a slot also makes the profile the active one for its model.
        activateProfile(profileData);

        e.onNext(Response.success(true));
    }

    private String duplicateName(ProfileEntity profileDataEntity, List<ProfileEntity> profileEntities) throws Exception {
        // Both the entity and the list go through profileDataMapper to domain objects before
        // profileOperations sees them.
        return profileOperations.getDuplicateProfileName(profileDataMapper.transform(profileDataEntity), profileDataMapper.transform(profileEntities));
    }
}
