/*
 * Loads the user's account data on a background thread and returns one Object: a UserDataV7, an
 * exception, or null. The caller tells success from failure by the type of that Object. The Bundle
 * given to the constructor picks a behavior, and that behavior decides which model call fetches
 * the data. A successful load is stored in the shared Constants.cachedAccountData, and an avatar
 * prefetch through Fresco is started on a best-effort basis.
 */
package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.utils.Constants;

import java.io.IOException;

public class UserDataV7Loader extends BaseTaskLoader<Object> {
    /**
     * Selects the fetch path in loadInBackground; a null behavior, which the four-argument
     * constructor leaves, takes the same branch as DEFAULT.
     */
    public enum UserDataLoaderBehavior {
        DEFAULT,
        FORCE_REFRESH,
        CACHED
    }

    private String accessToken;
    private SynapseAuthenticationModel authenticationModel;
    private Bundle arguments;
    private String userId;
    private String userToken;
    /**
     * Bundle key whose value must be a serialized UserDataLoaderBehavior; any other type stored
     * under it makes the constructor fail on the cast.
     */
    public static final String BEHAVIOR_KEY = "com.tallavik.cux.userdatav7loader.behavior";
    private UserDataLoaderBehavior behavior;

    public UserDataV7Loader(Context context, SynapseAuthenticationModel synapseAuthenticationModel, String userId, String userToken) {
        super(context);
        setCredentials(synapseAuthenticationModel, userId, userToken);
    }

    private void setCredentials(SynapseAuthenticationModel synapseAuthenticationModel, String userId, String userToken) {
        authenticationModel = synapseAuthenticationModel;
        this.userId = userId;
        this.userToken = userToken;
    }

    @Override
    public void deliverResult(Object v) {
        super.deliverResult(v);
    }

    /**
     * Returns the Bundle given to the five-argument constructor, or null when the loader was built
     * without one.
     */
    public Bundle getArguments() {
        return arguments;
    }

    @Override
    public Object loadInBackground() {
        if (authenticationModel != null) {
            UserDataV7 userDataV7 = null;
            try {
                // CACHED ignores userId and userToken and reads the own account's cached data;
                // FORCE_REFRESH passes the stored id and token even when they are null or empty.
                if (behavior == UserDataLoaderBehavior.CACHED) {
                    userDataV7 = authenticationModel.getUserDataCached(authenticationModel.getOwnAccount());
                } else if (behavior == UserDataLoaderBehavior.FORCE_REFRESH) {
                    userDataV7 = authenticationModel.getUserDataV7(this.userId, this.userToken);
                } else if (userId != null && !userId.isEmpty()) {
                    if (userToken != null && !userToken.isEmpty()) {
                        userDataV7 = authenticationModel.getUserDataV7(this.userId, this.userToken);
                    } else {
                        userDataV7 = authenticationModel.getUserDataV7();
                    }
                } else {
                    userDataV7 = authenticationModel.getUserDataV7();
                }
            } catch (IOException e) {
                // Network failures are returned as the result rather than thrown, so the receiving
                // side must check the returned type.
                return e;
            } catch (Exception e) {
                // try to refresh access
                // if unable to proceed with normal execution, return the exception
                if (e instanceof InvalidTokenException) {
                    // The refresh only prepares a new token for a later load; its outcome is
                    // discarded and the original InvalidTokenException is still returned below.
                    try {
                        authenticationModel.refreshAndGetAccessToken();
                    } catch (NotLoggedInException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (InvalidRefreshTokenException e1) {
                        e1.printStackTrace();
                        System.out.print("");
                    } catch (ServerErrorException e1) {
                        e1.printStackTrace();
                    }
                    catch (NullPointerException e1)
                    {
                        Log.e("exceptionCaught", "exception:" + e.getMessage() );
                    }
                }
                // A server-connection failure reported as CopException is rewrapped as
                // IOException, so callers treat it the same way as other network errors.
                if (e instanceof CopException && e.getMessage() != null) {
                    if (e.getMessage().contains("Could not connect to server"))
                        return new IOException("could not connect to server");
                }
                return e;
            }

            if (userDataV7 != null) {
                // Publishes the fresh data to the shared static cache that other code reads.
                Constants.cachedAccountData = userDataV7;
                // The avatar prefetch is best effort: any exception here is swallowed, so an image
                // problem never turns a successful load into a failure.
                try {
                    if (userDataV7.GetAvatarUrl() != null) {
                        Uri uri = Uri.parse(userDataV7.GetAvatarUrl());
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                                .build();
                        imagePipeline.prefetchToDiskCache(imageRequest, getContext());
                    }
                } catch (Exception e) {}
            }
            return userDataV7;
        }
        // Without an authentication model nothing is fetched and the result is null.
        return null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public UserDataV7Loader(Context context, SynapseAuthenticationModel synapseAuthenticationModel, String userId, String userToken, Bundle args) {
        super(context);
        if (args != null) {
            this.arguments = args;

            // The behavior is read only when a Bundle is given; a missing entry becomes DEFAULT,
            // while a null Bundle leaves behavior null.
            behavior = (UserDataLoaderBehavior) args.getSerializable(BEHAVIOR_KEY);
            if (behavior == null)
                behavior = UserDataLoaderBehavior.DEFAULT;
        }
        setCredentials(synapseAuthenticationModel, userId, userToken);
    }
}
