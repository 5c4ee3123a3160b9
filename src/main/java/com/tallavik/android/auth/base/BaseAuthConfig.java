/*
 * Holds sign-in settings: a staging flag, a redirect URI, client IDs for four providers and a
 * WeChat secret. Instances come only from Builder, whose setters chain. build copies every field
 * into a new config and chooses the redirect URI from the staging flag. Provider values that were
 * never set stay null.
 */
package com.tallavik.android.auth.base;

public class BaseAuthConfig
{
    private boolean staging = false;

    private String ssiRedirectUri;
    public String ssiRedirectUri() { return ssiRedirectUri; }

    private String facebookId;
    public String getFacebookid() { return facebookId;}

    private String googleId;
    public String getGoogleid() { return googleId;}

    private String twitchId;
    public String getTwitchid() { return twitchId;}

    private String wechatId;
    private String wechatSecret;
    public String getWechatSecret() { return wechatSecret; }
    public String getWechatid() { return wechatId; }

    public boolean isStaging() { return staging; }

    /**
     * Private, so build is the only path to an instance, and ssiRedirectUri is therefore always
     * set.
     */
    private BaseAuthConfig()
    {

    }

    public static class Builder
    {
        private boolean staging;

        private String facebookId;
        private String googleId;
        private String twitchId;

        private String wechatId;
        private String wechatSecret;

        public Builder setIsStaging(boolean val)
        {
            staging = val;
            return this;
        }

        public Builder setFacebookid(String id)
        {
            facebookId = id;
            return this;
        }

        public Builder setGoogleid(String id)
        {
            googleId = id;
            return this;
        }

        public Builder setTwitchid(String id)
        {
            twitchId = id;
            return this;
        }

        /**
         * The ID and secret are set together, so a second call replaces both.
         */
        public Builder setWechatId(String id, String secret)
        {
            wechatId = id;
            wechatSecret = secret;
            return this;
        }

        public BaseAuthConfig build()
        {
            BaseAuthConfig config = new BaseAuthConfig();
            config.staging = staging;
            // The staging flag alone chooses the redirect host. The replace call changes the
            // string only if it contains "vendorapi".
            if(config.isStaging()){
                config.ssiRedirectUri = "https://oauth2-staging.vendor.example/thirdparty_callback";
                config.ssiRedirectUri = config.ssiRedirectUri.replace("vendorapi", "vendorsuite");
            }
            else{
                config.ssiRedirectUri = "https://oauth2.vendor.example/thirdparty_callback";
            }

            config.facebookId = facebookId;
            config.googleId = googleId;
            config.twitchId = twitchId;
            config.wechatId = wechatId;
            config.wechatSecret = wechatSecret;
            return config;
        }
    }
}
