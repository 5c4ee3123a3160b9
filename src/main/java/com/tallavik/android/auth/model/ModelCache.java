/*
 * Process-wide holder for the SynapseAuthenticationModel, created lazily around the application
 * context. getAuthenticationModel rebuilds the model whenever the test-server flag differs from
 * the model's staging state. It also makes sure CertAuthenticationModel is initialized for the
 * same server.
 */
package com.tallavik.android.auth.model;

import android.content.Context;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;

public class ModelCache {
    private static ModelCache instance;

    private Context context;
    private SynapseAuthenticationModel authenticationModel;


    private ModelCache(Context context){
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls ignore their argument.
     */
    public static ModelCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ModelCache.class) {
                if (instance == null) {
                    instance = new ModelCache(context);
                }
            }
        }
        return instance;
    }

    public synchronized SynapseAuthenticationModel getAuthenticationModel() {
        boolean isCurrentServerStaging = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
        if (authenticationModel == null) {
            authenticationModel = new SynapseAuthenticationModel(context, isCurrentServerStaging);
        } else if (isCurrentServerStaging != authenticationModel.isStaging()){
            authenticationModel = new SynapseAuthenticationModel(context, isCurrentServerStaging);
        }

        try {
            // getInstance throwing is taken to mean it is not yet initialized, so it is then
            // initialized with 0 and the current server choice.
            CertAuthenticationModel.getInstance();
        } catch (Exception ex) {
                CertAuthenticationModel.initialize(context, 0, isCurrentServerStaging);
        }
        return authenticationModel;
    }
}
