/*
 * Holds one certificate identity: a key pair, its CSR, the signed certificate returned for it, and
 * the uuid and expiry read out of that certificate. It is built from a fresh key pair and CSR,
 * restored from AccountManager user data, or rebuilt from a Parcel. toBundle writes the keys,
 * certificate and padded expiry under the names the AccountManager constructor reads back, so a
 * saved account can be reloaded. setSignedCert must have set expiry before getPaddedExpiry or
 * toBundle is called.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Parcelable so it can travel in Intents and Bundles; CREATOR rebuilds it through the Parcel
 * constructor.
 */
public class CertModel implements Parcelable {
    private String csr;
    private KeyPair keyPair;
    private String uuid;
    private String signedCert;
    private boolean emailVerified = false;
    /**
     * Null until setSignedCert parses a certificate or the AccountManager constructor overwrites
     * it with the stored value.
     */
    Date expiry;

    CertModel(KeyPair keyPair, String csr) {
        this.keyPair = keyPair;
        this.csr = csr;
    }

    /**
     * Base64 with Base64.DEFAULT line breaks; the AccountManager constructor decodes this as a
     * PKCS#8 key, and the public key as X.509.
     */
    String encodePrivateKey() {
        if (keyPair == null) return null;
        return Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
    }

    String encodePublicKey() {
        if (keyPair == null) return null;
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
    }


    /**
     * The keys match those read by the AccountManager constructor. Expiry is stored already moved
     * 45 days earlier, and that constructor moves the stored value back 45 days into expiry.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("com.tallavik.account.uuid", uuid);
        bundle.putString("com.tallavik.account.sso.cert.public_key", encodePublicKey());
        bundle.putString("com.tallavik.account.sso.cert.private_key", encodePrivateKey());
        bundle.putString("com.tallavik.account.sso.cert.signedcert", getSignedCert());
        bundle.putString("com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(getPaddedExpiry()));
        return bundle;
    }

    public String getCsr() {
        return csr;
    }

    public Date getExpiry() {
        return expiry;
    }


    public KeyPair getKeyPair() {
        return keyPair;
    }


    /**
     * Moves expiry 45 calendar days earlier in the default time zone; an expiry of 15 August gives
     * 1 July. Throws if expiry is still null.
     */
    public long getPaddedExpiry(){
        Date lastCertExpiryDate = getExpiry();
        Calendar c = Calendar.getInstance();
        c.setTime(lastCertExpiryDate);
        c.add(Calendar.DATE, -45);
        return c.getTimeInMillis();
    }

    public PrivateKey getPrivateKey() {
        return keyPair.getPrivate();
    }

    public PublicKey getPublicKey() {
        return keyPair.getPublic();
    }


    public String getSignedCert() {
        return signedCert;
    }

    public String getUUid() {
        return uuid;
    }

    public boolean isEmailVerifiedCert() {
        return emailVerified;
    }

    /**
     * Stores the PEM text as given, then strips the BEGIN and END lines and newlines and
     * Base64-decodes the rest to parse an X.509 certificate. On success expiry becomes notAfter,
     * emailVerified becomes true, and uuid is taken from the subject. Only CertificateException is
     * caught, and it leaves those three fields as they were.
     */
    public void setSignedCert(String signedCert) {
        this.signedCert = signedCert;
        String withoutheader = signedCert.replace("-----END CERTIFICATE-----", "");
        String withoutfooter = withoutheader.replace("-----BEGIN CERTIFICATE-----", "");

        //replace all new line
        String cleanCert = withoutfooter.replaceAll("\n", "");

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate x509 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64.decode(cleanCert, Base64.DEFAULT)));

            expiry = x509.getNotAfter();
            emailVerified = true;

            // The first comma-separated part containing CN= wins; for a subject O=x, CN=abc-123
            // the parts are O=x and CN=abc-123, so uuid becomes abc-123.
            String[] sujectArray = x509.getSubjectDN().toString().split(",");
            for (String subject : sujectArray) {
                subject = subject.trim();
                if (subject.contains("CN=")) {
                    String replacement = subject.substring(subject.indexOf('=') + 1);
                    uuid = replacement;
                    break;
                }
            }
        } catch (CertificateException e) {
            Log.e("CertModel", Log.getStackTraceString(e));
        }
    }

    @Override
    public String toString() {
        super.toString();
        // Uses the default locale's date-time style; formatting throws if expiry is null.
        SimpleDateFormat date = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        String retval = "";
        retval += "UUID: " + uuid + "\n";
        retval += "client Padded expiry: " + date.format(expiry) + "\n";
        retval += "signedCert: " + signedCert + "\n";
        return retval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * csr, keyPair, signedCert, uuid, expiry and emailVerified are written, and the Parcel
     * constructor restores them in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(csr);
        parcel.writeSerializable(keyPair);
        parcel.writeString(signedCert);
        parcel.writeString(uuid);
        parcel.writeSerializable(expiry);
        // Written as one byte, 1 or 0; the Parcel constructor reads any non-zero byte as true.
        parcel.writeByte((byte) (emailVerified ? 1 : 0));
    }

    public static final Parcelable.Creator<CertModel> CREATOR = new Parcelable.Creator<CertModel>() {
        @Override
        public CertModel createFromParcel(Parcel in) {
            return new CertModel(in);
        }

        @Override
        public CertModel[] newArray(int size) {
            return new CertModel[size];
        }
    };

    /**
     * Rebuilds the model from an account's user data. Both Base64 keys are decoded with an EC
     * KeyFactory, public as X.509 and private as PKCS#8, and a missing or malformed key becomes a
     * CustomRuntimeException. A null account fails before any lookup. setSignedCert also sets uuid
     * and emailVerified from the stored certificate.
     */
    public CertModel(AccountManager am, Account account) {
        if (account == null) throw new CustomRuntimeException("come on...");

        String priv = am.getUserData(account, "com.tallavik.account.sso.cert.private_key");
        String pub = am.getUserData(account, "com.tallavik.account.sso.cert.public_key");

        try {
            KeyFactory pubKeyFactory = KeyFactory.getInstance("EC");
            byte[] encodedPub = Base64.decode(pub, Base64.DEFAULT);
            byte[] encodedPriv = Base64.decode(priv, Base64.DEFAULT);
            PublicKey publicKey = pubKeyFactory.generatePublic(new X509EncodedKeySpec(encodedPub));
            PrivateKey privateKey = pubKeyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedPriv));
            keyPair = new KeyPair(publicKey, privateKey);
        } catch (Exception e) {
            Log.e("CertModel", Log.getStackTraceString(e));
            throw new CustomRuntimeException(e);
        }
        csr = am.getUserData(account, "com.tallavik.account.sso.cert.csr");
        // The certificate is parsed first, then its notAfter is overwritten by the stored padded
        // expiry moved back 45 days. parseLong throws if that value is missing.
        setSignedCert(am.getUserData(account, "com.tallavik.account.sso.cert.signedcert"));
        String paddedExpiry = am.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY");
        Calendar c = Calendar.getInstance();
        // A stored 1 July value, written by toBundle for an expiry of 15 August, comes back as 15
        // August.
        c.setTimeInMillis(Long.parseLong(paddedExpiry));
        c.add(Calendar.DATE, 45);
        expiry = c.getTime();

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every field after the change.
     */
    CertModel(Parcel in) {
        csr = in.readString();
        keyPair = (KeyPair) in.readSerializable();
        signedCert = in.readString();
        uuid = in.readString();
        expiry = (Date) in.readSerializable();
        emailVerified = in.readByte() != 0;
    }
}
