/*
 * Uploads profiles that are not yet synced, as queued background work. enqueueWork schedules a
 * job, and onCreate injects the dependencies before any work runs. onHandleWork then blocks on
 * each step in turn: read the connected controller, fetch the unsynced profiles for its type,
 * upload them, and post UPLOAD_SUCCESS or UPLOAD_FAILED. onDestroy disposes three of the use
 * cases.
 */
package com.tallavik.patricia.presentations.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.CustomEventUseCase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetUnSyncedProfilesUsecase;
import com.tallavik.patricia.domain.UpdateProfilesUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.CustomEvent;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.utils.CustomLogger;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class SyncService extends JobIntentService {

    @Inject
    NetworkHelper networkHelper;
    @Inject
    GetControllerUsecase getControllerUsecase;
    @Inject
    UpdateProfilesUsecase updateProfilesUsecase;
    @Inject
    GetUnSyncedProfilesUsecase unSyncedProfilesUsecase;
    @Inject
    CustomEventUseCase customEventUseCase;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Every enqueue uses job id 1000. JobIntentService requires all work for one service class
        // to share a single id.
        JobIntentService.enqueueWork(context, SyncService.class, 1000, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs right after super.onCreate so that the fields are set before onHandleWork
        // can use them.
        AndroidInjection.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getControllerUsecase.dispose();
        updateProfilesUsecase.dispose();
        unSyncedProfilesUsecase.dispose();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Both a network connection and a logged-in session are required. Otherwise the work ends
        // without any upload or event.
        boolean isAvailable = networkHelper.isNetworkAvailable() && CertAuthenticationModel.getInstance().isLoggedIn();
        if (isAvailable) {
            // blockingFirst waits for the first emission, which is acceptable here because
            // onHandleWork runs off the main thread. An error from this call or the next lookup is
            // outside the try below and propagates out of onHandleWork.
            Response<Controller> response = getControllerUsecase.buildUseCaseObservable(GetControllerUsecase.Param.create()).blockingFirst();
            switch (response.status) {
                case SUCCESS: {
                    // Unsynced profiles are requested only for the controller type returned by the
                    // previous step.
                    Response<List<Profile>> userProfilesResponse = unSyncedProfilesUsecase.buildUseCaseObservable(GetUnSyncedProfilesUsecase.Param.create(response.data.controllerType.getName())).blockingFirst();
                    switch (userProfilesResponse.status) {
                        case SUCCESS: {
                            List<Profile> profileList = userProfilesResponse.data;
                            // A null or empty list means there is nothing to upload, and no event
                            // is posted.
                            if (profileList != null && !profileList.isEmpty()) {
                                // Exceptions from the upload or from posting an event are printed
                                // and swallowed, so no event is posted in that case.
                                try {
                                    Response<Boolean> uploadingResponse = updateProfilesUsecase.buildUseCaseObservable(UpdateProfilesUsecase.Param.create(profileList)).blockingFirst();
                                    // Only SUCCESS and ERROR post an event; any other upload
                                    // status ends silently.
                                    switch (uploadingResponse.status) {
                                        case SUCCESS: {
                                            CustomLogger.i("Upload success");
                                            customEventUseCase.post(CustomEvent.UPLOAD_SUCCESS);
                                            break;
                                        }
                                        case ERROR: {
                                            CustomLogger.e("Upload failed");
                                            customEventUseCase.post(CustomEvent.UPLOAD_FAILED);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
