/*
 * Keeps the locally stored UUID in line with the certificate login state and clears cached cloud
 * profiles when the two no longer agree. buildUseCaseObservable wraps syncUuid in
 * Observable.create, so nothing runs until subscription, and each repository step then blocks on
 * its observable in turn. Cleanup runs when nobody is logged in, or when a logged-in UUID differs
 * from a non-empty stored one. When a user is logged in, that user's UUID is saved afterwards. An
 * exception from any step reaches the subscriber as onError instead of the success(true) emission.
 */
package com.tallavik.patricia.domain;

import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.repository.IPrefRepository;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import javax.inject.Inject;

public class CheckUUIDUsecase extends UseCase<Response<Boolean>, CheckUUIDUsecase.Param> {

    IProfileRepository profileRepository;
    IPrefRepository prefRepository;
    CertAuthenticationModel certAuthenticationModel;

    @Inject
    public CheckUUIDUsecase(ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread,
                            IProfileRepository profileRepository,
                            IPrefRepository prefRepository, CertAuthenticationModel certAuthenticationModel) {
        super(threadExecutor, postExecutionThread);
        this.prefRepository = prefRepository;
        this.profileRepository = profileRepository;
        this.certAuthenticationModel = certAuthenticationModel;
    }

    private void syncUuid(Param param, ObservableEmitter emitter) throws Exception {
        String uuid = prefRepository.getUUID();

        // When logged in, cleanup runs only if the stored UUID is non-empty and differs from the
        // login UUID, ignoring case. An empty stored UUID skips cleanup and just records the login
        // UUID.
        if (certAuthenticationModel.isLoggedIn()) {

            String authUuid = certAuthenticationModel.getLoggedInUUid();

            if (!TextUtils.isEmpty(uuid) && !uuid.equalsIgnoreCase(authUuid)) {
                List<ProfileEntity> cloudProfiles = profileRepository.getAllAssignedCloudProfiles(param.controller.controllerType.getName()).blockingFirst();
                if (cloudProfiles != null && !cloudProfiles.isEmpty()) {
                    // Rewrites each assigned cloud profile in place, clearing its profile id and
                    // setting its type to 1, then saves the batch with one bulkUpdate.
                    for (ProfileEntity cloudProfile : cloudProfiles) {
                        cloudProfile.setProfileId("");
                        cloudProfile.setType(1);
                    }
                    profileRepository.bulkUpdate(cloudProfiles).blockingFirst();
                }
                CustomLogger.i("Deleting all cached cloud profiles");
                // Deletion runs even when no assigned profiles were found, so a UUID mismatch
                // always empties the cloud profile cache.
                profileRepository.deleteAllCloudProfiles().blockingFirst();
            }

            CustomLogger.i("Saving uuid: " + authUuid);
            // Saved on every logged-in run, whether or not it matched, so afterwards the stored
            // UUID equals the login UUID.
            prefRepository.saveUUID(authUuid);

        } else {
            // Logged-out case: the same reset and delete run whatever UUID is stored, and the
            // stored UUID is left as it was.
            List<ProfileEntity> cloudProfiles = profileRepository.getAllAssignedCloudProfiles(param.controller.controllerType.getName()).blockingFirst();
            if (cloudProfiles != null && !cloudProfiles.isEmpty()) {
                for (ProfileEntity cloudProfile : cloudProfiles) {
                    cloudProfile.setProfileId("");
                    cloudProfile.setType(1);
                }
                profileRepository.bulkUpdate(cloudProfiles).blockingFirst();
            }
            CustomLogger.i("Deleting all cached cloud profiles");
            profileRepository.deleteAllCloudProfiles().blockingFirst();
        }

        emitter.onNext(Response.success(true));
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param parameters) {
        return Observable.create(e -> syncUuid(parameters, e));
    }

    /**
     * Wraps the controller whose type name selects which assigned cloud profiles are reset. The
     * private constructor means instances come only from create().
     */
    public static class Param {

        Controller controller;

        private Param(Controller controller) {
            this.controller = controller;
        }

        public static Param create(Controller controller) {
            return new Param(controller);
        }
    }
}
