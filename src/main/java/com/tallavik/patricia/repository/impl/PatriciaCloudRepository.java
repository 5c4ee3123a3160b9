/*
 * Connects domain Profile objects to the cloud profile service. Each public method returns a cold
 * Observable whose subscribe body runs a private worker. The worker checks connectivity, then the
 * certificate login, then calls ICloudRepository with a bearer token and blocks until the reply
 * arrives. Profiles are mapped to server entities by cloudProfileDataMapper and serialized with
 * Gson into a JSON body, and replies are parsed and mapped back to Profile. Outcomes reach the
 * caller as Response values with numeric codes, and any exception that escapes a worker is routed
 * by RxJava to onError.
 */
package com.tallavik.patricia.repository.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.data.mapper.CloudProfileDataMapper;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.ICloudRepository;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.server.ProfileEntity;
import com.tallavik.patricia.repository.helper.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

@Singleton
public class PatriciaCloudRepository implements IPatriciaCloudRepository {

    ICloudRepository cloudRepository;
    /**
     * Taken from CertAuthenticationModel.getInstance() in the constructor rather than injected, so
     * every worker reads login state and the JWT from that shared instance at call time.
     */
    CertAuthenticationModel certAuthModel;
    Context context;
    Gson gson;
    MediaType jsonMediaType = MediaType.parse("application/json");
    CloudProfileDataMapper cloudProfileDataMapper;
    NetworkHelper networkHelper;
    ControllerTypeHelper controllerTypeHelper;

    @Inject
    public PatriciaCloudRepository(Context context, ICloudRepository cloudRepository, CloudProfileDataMapper cloudProfileDataMapper, Gson gson, NetworkHelper networkHelper, ControllerTypeHelper controllerTypeHelper) {
        this.context = context;
        certAuthModel = CertAuthenticationModel.getInstance();
        this.cloudRepository = cloudRepository;
        this.cloudProfileDataMapper = cloudProfileDataMapper;
        this.gson = gson;
        this.networkHelper = networkHelper;
        this.controllerTypeHelper = controllerTypeHelper;
    }

    @NonNull
    private String bearerHeader(String token) {
        // Builds the Authorization value as the word Bearer, a space, then the token; for token
        // abc it yields "Bearer abc".
        return "Bearer " + token;
    }

    /**
     * Nothing runs until subscription, and each new subscriber repeats the network call; because
     * the workers use blockingGet, subscribe on a background scheduler or the subscribing thread
     * waits for the server.
     */
    @Override
    public Observable<Response<Profile>> createProfile(final String controllerModel, Profile profile) {
        return Observable.create(e -> doCreateProfile(profile, controllerModel, e));
    }

    @Override
    public Observable<Response<Boolean>> deleteProfile(String controllerModel, Profile profile) {
        return Observable.create(e -> doDeleteProfile(profile, controllerModel, e));
    }

    @Override
    public Observable<Response<List<Profile>>> getProfiles(String controllerModel) {
        return Observable.create(e -> doGetProfiles(controllerModel, e));
    }

    @Override
    public Observable<Response<List<Profile>>> updateProfiles(String controllerModel, List<Profile> profiles) {
        return Observable.create(e -> doUpdateProfiles(profiles, controllerModel, e));
    }

    private void doCreateProfile(Profile profile, String controllerModel, ObservableEmitter<Response<Profile>> e) throws Exception {
        // Connectivity is tested before login, so an offline device gets 900 even when logged out.
        if (!networkHelper.isNetworkAvailable()) {
            e.onNext(Response.error(900, null));
        } else {
            if (certAuthModel.isLoggedIn()) {
                String token = certAuthModel.getLoggedInJWTToken();
                ProfileEntity entity = cloudProfileDataMapper.transform(profile);
                // The explicit TypeToken makes Gson serialize by the declared ProfileEntity type.
                RequestBody body = RequestBody.create(jsonMediaType, gson.toJson(entity, new TypeToken<ProfileEntity>() {
                }.getType()));
                Single<JsonObject> res = cloudRepository.createProfile(controllerModel, bearerHeader(token), body);
                Type type = new TypeToken<ProfileEntity>() {
                }.getType();
                ProfileEntity profileDataEntity = null;
                JsonObject response = null;
                try {
                    // Only HttpException is caught here, so other failures of the call leave the
                    // worker and reach the subscriber through onError.
                    response = res.blockingGet();
                    profileDataEntity = gson.fromJson(response, type);
                } catch (HttpException ex) {
                    if (ex.code() == 401) {
                        e.onNext(Response.error(801, null));
                    }
                    ex.printStackTrace();
                }
                // Success needs both a reply and a parsed entity; a failed call leaves both null
                // and ends in 812.
                if (response != null && profileDataEntity != null) {
                    e.onNext(Response.success(cloudProfileDataMapper.transform(profileDataEntity)));
                } else {
                    e.onNext(Response.error(812, null));
                }
            } else {
                e.onNext(Response.error(801, null));
            }
            e.onComplete();
        }
    }

    private void doDeleteProfile(Profile profile, String controllerModel, ObservableEmitter<Response<Boolean>> e) throws Exception {
        if (!networkHelper.isNetworkAvailable()) {
            e.onNext(Response.error(900, null));
        } else if (certAuthModel.isLoggedIn()) {
            String token = certAuthModel.getLoggedInJWTToken();
            ProfileEntity entity = cloudProfileDataMapper.transform(profile);
            // Only the server-side profile id of the mapped entity is sent; no other profile field
            // goes to the server.
            Single<JsonObject> res = cloudRepository.deleteProfile(controllerModel, bearerHeader(token), entity.getProfileId());
            JsonObject response = null;
            try {
                response = res.blockingGet();
            } catch (HttpException ex) {
                if (ex.code() == 401) {
                    e.onNext(Response.error(801, null));
                }
            }
            // Any non-null reply counts as success; its contents are not inspected.
            if (response != null) {
                e.onNext(Response.success(true));
            } else {
                e.onNext(Response.error(810, null));
            }
        } else {
            e.onNext(Response.error(801, null));
        }
    }

    private void doGetProfiles(String controllerModel, ObservableEmitter<Response<List<Profile>>> e) throws Exception {
        if (!networkHelper.isNetworkAvailable()) {
            e.onNext(Response.error(900, null));
        } else {
            // The outer catch turns any failure in this branch, mapping errors included, into 801
            // instead of onError.
            try {
                if (certAuthModel.isLoggedIn()) {
                    String token = certAuthModel.getLoggedInJWTToken();
                    Single<List<ProfileEntity>> res = cloudRepository.getProfiles(controllerModel, bearerHeader(token));
                    List<ProfileEntity> response = null;
                    try {
                        response = res.blockingGet();
                    } catch (HttpException ex) {
                        ex.printStackTrace();
                        if (ex.code() == 401) {
                            // A 401 here also logs the user out, so later calls in every worker
                            // see isLoggedIn false and return 801 without reaching the server.
                            certAuthModel.logout();
                            e.onNext(Response.error(801, null));
                        }
                    }
                    if (response != null) {
                        e.onNext(Response.success(cloudProfileDataMapper.transform(response)));
                    } else {
                        e.onNext(Response.error(801, null));
                    }
                } else {
                    e.onNext(Response.error(801, null));
                }
            } catch (Exception es) {
                es.printStackTrace();
                e.onNext(Response.error(801, null));
            }
        }
    }

    /**
     * profiles is a raw List handed to transform2, whose server entities are sent together as one
     * JSON array.
     */
    private void doUpdateProfiles(List profiles, String controllerModel, ObservableEmitter<Response<List<Profile>>> e) throws Exception {
        if (!networkHelper.isNetworkAvailable()) {
            e.onNext(Response.error(900, null));
        } else if (certAuthModel.isLoggedIn()) {
            String token = certAuthModel.getLoggedInJWTToken();
            List<ProfileEntity> srcProfiles = cloudProfileDataMapper.transform2(profiles);
            // The body wraps an already serialized string, so the retry below can send the same
            // instance again.
            RequestBody body = RequestBody.create(jsonMediaType, gson.toJson(srcProfiles, new TypeToken<List<ProfileEntity>>() {
            }.getType()));
            Single<JsonArray> res = cloudRepository.updateProfiles(controllerModel, bearerHeader(token), body);
            JsonArray response = null;
            List<ProfileEntity> outProfiles = new ArrayList<>();
            try {
                response = res.blockingGet();
                // Gson fills a Collection type with an ArrayList, which is why the result can be
                // assigned to a List.
                Type listType = new TypeToken<Collection<ProfileEntity>>() {
                }.getType();
                List<ProfileEntity> profileDataEntity = gson.fromJson(response, listType);
                outProfiles = profileDataEntity;
            } catch (HttpException ex) {
                if (ex.code() == 401) {
                    // retry once with the current token
                    String token2 = certAuthModel.getLoggedInJWTToken();
                    // Re-reads the token instead of reusing token, so a token replaced in
                    // CertAuthenticationModel after the first call is sent; a failure of this call
                    // is only logged.
                    Single<JsonArray> res2 = cloudRepository.updateProfiles(controllerModel, bearerHeader(token2), body);
                    try {
                        response = res2.blockingGet();
                        outProfiles = gson.fromJson(response, new TypeToken<Collection<ProfileEntity>>() {
                        }.getType());
                    } catch (Exception retryError) {
                        retryError.printStackTrace();
                    }
                }
                ex.printStackTrace();
            }
            Thread.sleep(500);
            // response is non-null when either the first call or the retry succeeded, and
            // outProfiles then holds that reply's entities.
            if (response != null) {
                e.onNext(Response.success(cloudProfileDataMapper.transform(outProfiles)));
            } else {
                e.onNext(Response.error(812, null));
            }
        } else {
            e.onNext(Response.error(801, null));
        }
    }
}
