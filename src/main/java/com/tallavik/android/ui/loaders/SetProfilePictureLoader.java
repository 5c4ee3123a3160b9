/*
 * Uploads the given bitmap as the logged-in user's avatar on a background thread. The result is
 * Boolean true on success or the caught exception on failure, and a null bitmap produces no
 * delivery at all.
 */
package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidTokenException;

import java.io.IOException;

public class SetProfilePictureLoader extends BaseTaskLoader<Object> {
    private Bitmap avatar;

    public SetProfilePictureLoader(Context context, Bitmap data) {
        super(context);
        avatar = data;
    }

    @Override
    public void deliverResult(Object data) {
        if (data != null) {
            super.deliverResult(data);
        }
    }

    @Override
    public Object loadInBackground() {
        // No bitmap means a null result, which deliverResult drops, so the caller receives
        // nothing.
        if (avatar == null) {
            return null;
        }

        try {
            CertAuthenticationModel.getInstance().updateLoggedInUserAvatar(avatar);
            // Autoboxed to Boolean.TRUE, which the receiver tells apart from an exception result.
            return true;
        } catch (InvalidTokenException e) {
            Log.e("exceptionCaught","exception:" + e.getMessage());
            return e;
        } catch (IOException e) {
            Log.e("exceptionCaught","exception:" + e.getMessage());
            return e;
        } catch (CopException e) {
            Log.e("exceptionCaught","exception:" + e.getMessage());
            return e;
        } catch (Exception e) {
            // Unexpected exceptions print a stack trace rather than using the log tag used by the
            // specific cases above.
            e.printStackTrace();
            return e;
        }
    }
}
