/*
 * Writes a new Razer ID and/or nickname into the cached logged-in user data on a background thread
 * and pushes it with updateLoggedInUserData. Each outcome is turned into a
 * SynapseAuthenticationModel.Status with a code and a user-facing message instead of a thrown
 * exception.
 */
package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerArgumentException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;

import java.io.IOException;

public class RazerIDNicknameLoader extends BaseTaskLoader<SynapseAuthenticationModel.Status> {
    private String razerId;
    private String nickname;

    public RazerIDNicknameLoader(Context context, String razerId, String nickname) {
        super(context);
        this.razerId = razerId;
        this.nickname = nickname;
    }

    @Override
    public void deliverResult(SynapseAuthenticationModel.Status data) {
        // A status is delivered only while razerId or nickname is still set. Clearing both fields afterwards
        // makes a restarted load return null, which is dropped, so the update is not sent twice.
        if (data != null && (razerId != null || nickname != null)) {
            super.deliverResult(data);
            razerId = null;
            nickname = null;
        }
    }

    @Override
    public SynapseAuthenticationModel.Status loadInBackground() {
        // Nothing to save: null is returned and deliverResult discards it.
        if (razerId == null && nickname == null) {
            return null;
        }

        try {
            UserDataV7 userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();

            // Only non-null fields are changed, so passing just a nickname leaves the cached Razer
            // ID as it was.
            if (razerId != null) {
                userData.SetRazerId(razerId);
            }

            if (nickname != null) {
                userData.SetNickname(nickname);
            }

            // Every exception below comes from reading or updating the logged-in user data;
            // success returns an OK status.
            CertAuthenticationModel.getInstance().updateLoggedInUserData(userData);
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.OK, "Saved Razer ID and/or nickname correctly");
        } catch (NotLoggedInException nle) {
            Log.e("exceptionCaught","exception:" + nle.getMessage());
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NOT_LOGGED_IN, "not logged in");
        } catch (InvalidTokenException invalidTokenException) {
            Log.e("exceptionCaught","exception:" + invalidTokenException.getMessage());
            // An invalid token is reported as INVALID_REFRESH_TOKEN, although its message text
            // matches the not-logged-in case.
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.INVALID_REFRESH_TOKEN, "not logged in");
        } catch (IOException ie) {
            Log.e("exceptionCaught","exception:" + ie.getMessage());
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, "no network");
        } catch (RazerArgumentException ere) {
            Log.e("exceptionCaught","exception:" + ere.getMessage());
            // An argument error is always reported as a length error, using the same localized
            // text as the "between 5" message match below.
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_LENGTH_ERROR, getContext().getString(R.string.cux_v4_razer_id_must_be_between));
        } catch (Exception e) {
            Log.e("exceptionCaught","exception:" + e.getMessage());
            // The remaining failures are classified by substrings of the exception message,
            // checked in order, so the first match wins. For example, a message containing both
            // "ID is not available" and "between 5" yields RAZER_ID_NOT_AVAILABLE.
            String msg = e.getMessage();
            if (msg != null) {
                if (msg.contains("ID is not available")) {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_NOT_AVAILABLE, getContext().getString(R.string.cux_v4_razerid_notavailable));
                } else if (msg.contains("between 5")) {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_LENGTH_ERROR, getContext().getString(R.string.cux_v4_razer_id_must_be_between));
                } else if (msg.contains("Razer ID can only contain letters")) {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.INVALID_RAZERID_CHARS, getContext().getString(R.string.cux_razer_id_can_only_contain));
                } else {
                    // An unrecognized message is passed through as-is with the UNKNOWN code.
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, msg);
                }
            } else {
                // With no message at all, UNKNOWN carries a generic localized error string
                // instead.
                return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, getContext().getString(R.string.cux_v5_something_went_wrong));
            }
        }
    }
}
