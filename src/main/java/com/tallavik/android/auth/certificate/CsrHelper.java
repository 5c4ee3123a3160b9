/*
 * Builds a PKCS#10 certificate signing request for a key pair. The request is signed with SHA-256
 * in a form that matches the key algorithm and carries a fixed subject name.
 */
package com.tallavik.android.auth.certificate;

import android.os.Build;

import java.io.IOException;
import java.security.KeyPair;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CsrHelper {

    static PKCS10CertificationRequest createCertificateRequest(KeyPair keys)
            throws IOException,OperatorCreationException {


        String algoName = keys.getPrivate().getAlgorithm();

        // RSA keys map to SHA256withRSA and EC keys to SHA256withECDSA. Any other algorithm name
        // is passed unchanged to the builder as the signature name.
        if (algoName.equalsIgnoreCase("RSA"))
            algoName = "SHA256withRSA";
        else if (algoName.equalsIgnoreCase("EC"))
            algoName = "SHA256withECDSA";
        JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder(algoName);
        //use the BC provider below API 28
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            signerBuilder.setProvider("BC");
        // The signer uses the private key, while the request carries the public key, so both
        // halves must come from the same pair.
        ContentSigner signer = signerBuilder.build(keys.getPrivate());
        JcaPKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Razer Certificate, O=Razer, OU=Razer APAC"), keys.getPublic());
        PKCS10CertificationRequest csr = builder.build(signer);
        // rebuild the request from its DER encoding
        csr = new PKCS10CertificationRequest(csr.getEncoded());
        return csr;

    }

}
