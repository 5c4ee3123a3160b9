/*
 * Ensures an anonymous certificate exists. loadInBackground returns Boolean.TRUE at once when one
 * is already present; otherwise it generates and saves a new one and returns its CertModel.
 * Failures are returned as exception objects, except UsageException, which is thrown.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONException;

public class GenerateAnonCertificateLoader extends BaseTaskLoader<Object> {

    SynapseAuthenticationModel authenticationModel;
    CertAuthenticationModel certAuthenticationModel;
    public GenerateAnonCertificateLoader(Context context) {
        super(context);
        authenticationModel = ModelCache.getInstance(context).getAuthenticationModel();
        certAuthenticationModel = CertAuthenticationModel.getInstance();
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
    }

    @Override
    public Object loadInBackground() {
        //generate cert if needed

        if(certAuthenticationModel.hasAnon())
            return Boolean.TRUE;

        // The start time is used only for the generation-time debug log.
        long startTimeMils2 = System.currentTimeMillis();
        try {
            CertModel certModel = CertAuthenticationModel.getInstance().generateAonCertAndSave();
            Log.d("GenerateAnonCert","generating certificate time:"+(System.currentTimeMillis()-startTimeMils2));
            try {
                // Waits 500 ms after saving before returning. If interrupted, it restores the
                // interrupt flag and still returns the certificate.
                Thread.sleep(500l);
            } catch (InterruptedException e) {
                Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
                Thread.currentThread().interrupt();
            }
            return certModel;
        } catch (SecurityException e) {
            return e;
        }catch (WSException | JSONException | IOException e) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
            return new CannotGenerateCertException(e.getMessage());
        } catch (UsageException e) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
            throw new CustomRuntimeException("Taronga dong");
        } catch (UnauthorizedException e) {
            Log.e("GenerateAnonCertLoader", Log.getStackTraceString(e));
            return e;
        }
    }
}
