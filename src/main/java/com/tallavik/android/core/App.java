/*
 * Holds one app's licensing details, with the result code and message returned alongside them.
 * Each is a plain string field with a getter and a setter, and no method validates or converts a
 * value.
 */
package com.tallavik.android.core;

public class App {
    private String appId;
    private String licenseCode;
    private String resultCode;
    private String resultMessage;
    private String licenseExpiry;

    public String GetLicenseCode() {
        return licenseCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getLicenseExpiry() {
        return licenseExpiry;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public void setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
