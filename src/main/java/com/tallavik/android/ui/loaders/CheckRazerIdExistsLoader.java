package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.base.IntentFactory;

/**
 * Reports whether the cached user's Razer ID and nickname meet the requested field flags.
 */
public class CheckRazerIdExistsLoader extends BaseTaskLoader<Boolean> {

    public CheckRazerIdExistsLoader(Context context, SynapseAuthenticationModel authModel) {
        super(context);
    }

    @Override
    public void deliverResult(Boolean data) {
        if (data != null) {
            super.deliverResult(data);
        }
    }

    @Override
    public Boolean loadInBackground() {
        boolean bRazerIdOK = false;
        boolean bNicknameOK = false;
        //return boolean indicating status of Razer ID and nickname
        //true = flag bit set or value not empty, false otherwise
        try {
            //get Razer ID and nickname from cache and check these against the requested field flags
            UserDataV7 uservardat = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            String sRzId = uservardat.GetRazerId();
            String sNn = uservardat.GetNickname();

            // When flag bit 4 is set the Razer ID always passes; otherwise it must be non-null and
            // non-empty. Bit 8 does the same for the nickname. Example: flags 4 with an empty
            // nickname gives false.
            bRazerIdOK = ((IntentFactory.getRequestedFieldFlags() & 4) != 4) ? ((sRzId != null) && (!sRzId.isEmpty()) ? true : false) : true;
            bNicknameOK = ((IntentFactory.getRequestedFieldFlags() & 8) != 8) ? ((sNn != null) && (!sNn.isEmpty()) ? true : false) : true;
        } catch (NotLoggedInException nle) {
            Log.e("exceptionCaught","exception:" + nle.getMessage());
            // Not being logged in makes the overall result false.
            bNicknameOK = false;
        }
        return (!bRazerIdOK || !bNicknameOK) ? false : true;
    }
}
