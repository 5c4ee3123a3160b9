/*
 * Declares four profile calls on the server: list them, create one, delete one by id, and send
 * several at once. Each returns a Single that emits the parsed reply or an error. The model fills
 * the path segment, and bodies are a raw RequestBody, so the caller serializes the profile JSON.
 */
package com.tallavik.patricia.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tallavik.patricia.repository.entity.server.ProfileEntity;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The cloud profile server, created by Retrofit. Profiles are kept per controller model
 * (ControllerType name); every call carries the "Bearer ..." header of the signed-in user.
 */
public interface ICloudRepository {
    @GET("profiles/{model}")
    Single<List<ProfileEntity>> getProfiles(@Path("model") String model, @Header("Authorization") String auth);

    @POST("profiles/{model}")
    Single<JsonObject> createProfile(@Path("model") String model, @Header("Authorization") String auth, @Body RequestBody profile);

    @DELETE("profiles/{model}/{profileId}")
    Single<JsonObject> deleteProfile(@Path("model") String model, @Header("Authorization") String auth, @Path("profileId") String profileId);

    /**
     * Sends several profiles in one body; the reply is read as a JSON array, unlike the
     * single-profile calls that return an object.
     */
    @PUT("profiles/{model}")
    Single<JsonArray> updateProfiles(@Path("model") String model, @Header("Authorization") String auth, @Body RequestBody profiles);
}
