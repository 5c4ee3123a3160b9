/*
 * Wraps user-data, profile and account requests behind a lazily created singleton. Each request
 * method builds one request object and runs Execute, returning the parsed payload on success. On
 * failure it throws CopException carrying the response while the token is still valid, or
 * InvalidTokenException when it is not. No method refreshes the token or retries, so callers
 * handle InvalidTokenException themselves, and the instance keeps no state between calls.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.DeleteUserProfileRequest;
import com.tallavik.android.core.cop.DeleteUserRequest;
import com.tallavik.android.core.cop.GetUserDataRequest;
import com.tallavik.android.core.cop.GetUserDataRequestV7;
import com.tallavik.android.core.cop.GetUserDataResponseV7;
import com.tallavik.android.core.cop.GetUserProfileRequest;
import com.tallavik.android.core.cop.PutUserDataRequest;
import com.tallavik.android.core.cop.PutUserDataRequestV7;
import com.tallavik.android.core.cop.PutUserProfileRequest;

import java.io.IOException;

public class UserProfileProcessor {
    private static UserProfileProcessor instance;

    private UserProfileProcessor() {
    }

    /**
     * synchronized ensures concurrent first calls create one instance; every later call returns
     * that same object.
     */
    public static synchronized UserProfileProcessor getInstance() {
        if (instance == null) instance = new UserProfileProcessor();

        return instance;
    }

    public UserData GetUserData(IRazerUser user)
            throws CopException, InvalidTokenException, NotLoggedInException,
            IOException {
        GetUserDataRequest mRequest = new GetUserDataRequest(user);
        if (mRequest.Execute()) return mRequest.GetResponse().GetUserData();
        if (mRequest.GetResponse().IsTokenValid())
            throw new CopException(mRequest.GetResponse());
        else throw new InvalidTokenException();
    }

    /**
     * Same flow as GetUserData, but through the V7 request and payload type.
     */
    public UserDataV7 GetUserDataV7(IRazerUser user)
            throws CopException, InvalidTokenException, NotLoggedInException,
            IOException {
        GetUserDataRequestV7 mRequest = new GetUserDataRequestV7(user);
        if (mRequest.Execute()) return mRequest.GetResponse().GetUserDataV7();
        if (mRequest.GetResponse().IsTokenValid())
            throw new CopException(mRequest.GetResponse());
        else throw new InvalidTokenException();
    }

    /**
     * Builds the V7 request from an access token and user id instead of a user object; the
     * construction is identical to jwtGetUserDataV7.
     */
    public UserDataV7 GetUserDataV7(String XAccesstoken, String userId)
            throws CopException, InvalidTokenException, IOException {
        GetUserDataRequestV7 mRequest = new GetUserDataRequestV7(XAccesstoken, userId);
        if (mRequest.Execute()) return mRequest.GetResponse().GetUserDataV7();
        if (mRequest.GetResponse().IsTokenValid())
            throw new CopException(mRequest.GetResponse());
        else throw new InvalidTokenException();
    }

    /**
     * Parses response text already in hand, with no network call; null input returns null, and
     * otherwise the result is whatever the parser extracted.
     */
    public UserDataV7 GetUserDataV7FromString(String cop) {
        UserDataV7 mUserDataV7 = null;
        if (cop != null) {
            GetUserDataResponseV7 mResponse = new GetUserDataResponseV7();
            mResponse.Parse(cop);
            mUserDataV7 = mResponse.GetUserDataV7();
        }
        return mUserDataV7;
    }

    void deleteUserProfile(IRazerUser user, String name)
            throws CopException, InvalidTokenException, IOException {
        DeleteUserProfileRequest mRequest = new DeleteUserProfileRequest(user, name);
        if (!mRequest.Execute()) {
            if (mRequest.GetResponse().IsTokenValid())
                throw new CopException(mRequest.GetResponse());
            else {
                throw new InvalidTokenException();
            }
        }
    }

    /**
     * Both failure paths throw, so the method either returns the profile or raises an exception.
     */
    UserProfile getUserProfile(IRazerUser user)
            throws CopException, InvalidTokenException, IOException {
        GetUserProfileRequest mRequest = new GetUserProfileRequest(user);
        if (mRequest.Execute()) {
            return mRequest.GetResponse().GetUserProfile();
        } else {
            if (mRequest.GetResponse().IsTokenValid())
                throw new CopException(mRequest.GetResponse());
            throw new InvalidTokenException();
        }
    }

    void putUserData(IRazerUser user, UserData userData)
            throws NotLoggedInException, CopException,
            InvalidTokenException, IOException {
        PutUserDataRequest mRequest = new PutUserDataRequest(user, userData);
        if (!mRequest.Execute()) {
            if (mRequest.GetResponse().IsTokenValid())
                throw new CopException(mRequest.GetResponse());
            else throw new InvalidTokenException();
        }
    }

    /**
     * Returns true on success and throws on failure, so false is never returned.
     */
    boolean putUserDataV7(IRazerUser user, String Key, String Value, UserDataV7 userDataV7)
            throws NotLoggedInException, CopException,
            InvalidTokenException, IOException {
        PutUserDataRequestV7 mRequest = new PutUserDataRequestV7(user, Key, Value, userDataV7);
        if (!mRequest.Execute()) {
            if (mRequest.GetResponse().IsTokenValid())
                throw new CopException(mRequest.GetResponse());
            else throw new InvalidTokenException();
        } else {
            return true;
        }
    }

    /**
     * Sends the password with the delete request; as with putUserDataV7, a false result never
     * occurs.
     */
    public boolean deleteAccount(IRazerUser user, String password)
            throws IOException, CopException, InvalidTokenException {
        DeleteUserRequest request = new DeleteUserRequest(user, password);
        if (request.Execute()) {
            return true;
        } else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            } else {
                throw new InvalidTokenException();
            }
        }
    }

    void putUserProfile(IRazerUser user, UserProfile profile)
            throws CopException, InvalidTokenException, IOException {
        PutUserProfileRequest putFileRequest = new PutUserProfileRequest(user, profile);
        if (!putFileRequest.Execute()) {
            if (putFileRequest.GetResponse().IsTokenValid()) {
                throw new CopException(putFileRequest.GetResponse());
            }
            else throw new InvalidTokenException();
        }
    }

    public UserDataV7 jwtGetUserDataV7(String token, String useObjectId) throws IOException, CopException, InvalidTokenException {
        GetUserDataRequestV7 mRequest = new GetUserDataRequestV7(token, useObjectId);
        if (mRequest.Execute()) return mRequest.GetResponse().GetUserDataV7();
        if (mRequest.GetResponse().IsTokenValid())
            throw new CopException(mRequest.GetResponse());
        else throw new InvalidTokenException();
    }

    /**
     * Uses the legacy put request built from a token and id. A completed Execute is not enough
     * here: the response must also report success, or CopException is thrown even though the
     * request ran.
     */
    public void jwtUpdateUserDataV7(String token, String useObjectId, UserDataV7 data) throws IOException, CopException, InvalidTokenException {
        PutUserDataRequest mRequest = new PutUserDataRequest(token, useObjectId, data);
        if (mRequest.Execute()) {
            if (!mRequest.GetResponse().IsSucces()) throw new CopException(mRequest.GetResponse());
        } else {
            if (mRequest.GetResponse().IsTokenValid())
                throw new CopException(mRequest.GetResponse());
            else throw new InvalidTokenException();
        }
    }

    /**
     * Delegates to a static call on the V7 put request; its exceptions pass straight through and
     * its string is returned unchanged.
     */
    public String postEmailChange(IRazerUser user, String newEmail) throws IOException, UsageException, UnauthorizedException, WSException {
        return PutUserDataRequestV7.postEmailChange(user, newEmail);
    }

    /**
     * Same delegation, used for removing a secondary email.
     */
    public String postRemoveEmail(IRazerUser user, String secondaryEmail) throws IOException, UsageException, UnauthorizedException, WSException {
        return PutUserDataRequestV7.postRemoveEmail(user, secondaryEmail);
    }
}
