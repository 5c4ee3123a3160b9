/*
 * Builds the login and splash screen settings through the nested Builder, whose build() copies
 * each collected value into a new UiConfig through private setters. When a raw video resource is
 * given and no video URL is, build() copies the resource into the cache directory once and stores
 * that file's URI as the video URL. A video, from either source, takes precedence over background
 * slides, which are applied only when no video is configured. The dark mode is kept as an enum
 * ordinal and mapped back by its getter. setAppIcon and setWebView are public, so those two values
 * can still change after build().
 */
package com.tallavik.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UiConfig {
    private boolean bgVideoParallax = false;
    private long splashMinShowTime = 1000;
    private boolean darkTheme = false;
    private int splashLogo = 0;
    private int appIcon = 0;
    private int appTitle;
    private boolean enableGuest = false;
    private boolean goInDirectlyWhenGuest = false;
    private String bgVideoUrl;
    private Intent landingPage;
    private String[] bgSlides;
    private long bgSlidesTransition = 300;
    private boolean clearTaskAfterLogin = false;
    private boolean multipleAccount = false;
    /**
     * Stored as the WEBVIEW_DARKMODE ordinal; getDarkSettingsMode indexes values() with it, so it
     * must stay a valid ordinal (0 or 1 with the two current constants).
     */
    private int darkSettingsMode = WEBVIEW_DARKMODE.AUTO.ordinal();
    private boolean allowBiometricAuth = false;
    private boolean webView = false;

    /**
     * Private, so instances come only from Builder.build().
     */
    private UiConfig() {}

    private void setMultipleAccount(boolean multipleAccount) {
        this.multipleAccount = multipleAccount;
    }

    private void setSplashLogo(int splashLogo) {
        this.splashLogo = splashLogo;
    }
    private void setSplashMinShowTime(long splashMinShowTime) {
        this.splashMinShowTime = splashMinShowTime;
    }
    private void setAppTitle(int stringHeader) {
        appTitle = stringHeader;
    }
    private void setBgSlides2(String[] bgSlides) {
        this.bgSlides = bgSlides;
    }
    private void setBgSlidesTransition(long bgSlidesTransition) {
        this.bgSlidesTransition = bgSlidesTransition;
    }
    private void setBgVideoParallax(boolean bgVideoParallax) {
        this.bgVideoParallax = bgVideoParallax;
    }
    private void setBgVideoUrl(String bgVideoUrl) {
        this.bgVideoUrl = bgVideoUrl;
    }
    private void setClearTaskAfterLogin(boolean clearTaskAfterLogin) {
        this.clearTaskAfterLogin = clearTaskAfterLogin;
    }
    private void setDarkSettingsMode(WEBVIEW_DARKMODE darkSettingsMode) {
        this.darkSettingsMode = darkSettingsMode.ordinal();
    }
    private void setDarkTheme2(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }
    private void setEnableGuest2(boolean enableGuest) {
        this.enableGuest = enableGuest;
    }
    private void setGoInDirectlyWhenGuest2(boolean goInDirectlyWhenGuest) {
        this.goInDirectlyWhenGuest = goInDirectlyWhenGuest;
    }
    private void setLandingPage2(Intent landingPage) {
        this.landingPage = landingPage;
    }

    public int getAppIcon() {
        return appIcon;
    }
    public int getAppTitle() {
        return appTitle;
    }

    public String[] getBgSlides() {
        return bgSlides;
    }

    public long getBgSlidesTransition() {
        return bgSlidesTransition;
    }

    public String getBgVideoUrl() {
        return bgVideoUrl;
    }

    public WEBVIEW_DARKMODE getDarkSettingsMode() {
        // Turns the stored ordinal back into the enum, e.g. 1 becomes FORCE_DISABLE.
        return WEBVIEW_DARKMODE.values()[darkSettingsMode];
    }

    public Intent getLandingPage() {
        return landingPage;
    }

    public int getSplashLogo() {
        return splashLogo;
    }

    public long getSplashMinShowTime() {
        return splashMinShowTime;
    }

    public String getLandingString() {
        // Returns null whatever the configuration holds.
        return null;
    }

    public boolean goInDirectlyWhenGuest() {
        // True only when guest mode is enabled as well; with enableGuest false this is false even
        // if goInDirectlyWhenGuest is true.
        return enableGuest && goInDirectlyWhenGuest;
    }

    public boolean isAllowBiometricAuth() {
        return allowBiometricAuth;
    }

    public boolean isBgVideoParallax() {
        return bgVideoParallax;
    }

    public boolean isClearTaskAfterLogin() {
        return clearTaskAfterLogin;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    public boolean isMuliptleAccount() {
        return multipleAccount;
    }

    public boolean isWebView() {
        return webView;
    }

    /**
     * Public, unlike the other setters, so the icon can be replaced after build().
     */
    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public void setWebView(boolean webView) {
        this.webView = webView;
    }


    public enum WEBVIEW_DARKMODE {
        AUTO,
        FORCE_DISABLE
    }

    /**
     * Collects settings with the same defaults as UiConfig and turns them into an instance in
     * build(); setters return this for chaining.
     */
    public static class Builder {
        private boolean bgVideoParallax = false;
        /**
         * A value above 0 marks a raw video resource as set; 0 means none.
         */
        private int bgVideoRawResourceId = 0;
        /**
         * Appended to "bg" to name the cache copy of the raw video.
         */
        private String bgVideoRawResourceName = "";
        private String bgVideoUrl = null;
        private long splashMinShowTime = 1000;
        private boolean darkTheme = false;
        private int splashLogo = 0;
        private int appIcon = 0;
        /**
         * Holds the header passed to setAppInfo; build() stores it as the config's appTitle.
         */
        private int appInfoIcon;
        private boolean enableGuest = false;
        /**
         * Boxed so that null can mean "not set"; build() then defaults it to enableGuest.
         */
        private Boolean goInDirectlyWhenGuest = null;
        private Context context;
        private String[] bgSlides;
        private long bgSlidesTransition = 300;
        private boolean clearTaskAfterLogin = false;
        private boolean multipleAccount = false;
        private boolean webView = false;
        private WEBVIEW_DARKMODE darkSettingsMode = WEBVIEW_DARKMODE.AUTO;
        private boolean allowBiometricAuth = false;
        private Intent landingPage;

        public Builder(Context context) {
            this.context = context;
        }
        public UiConfig build() {
            var config = new UiConfig();
            // Takes the video path when either a raw resource or a non-empty URL was given; slides
            // are then not applied.
            if (bgVideoRawResourceId > 0 || !TextUtils.isEmpty(bgVideoUrl)) {
                //copy the video to local directory
                var bgVideoUrl = this.bgVideoUrl;

                // A non-empty URL wins when both are set, so the raw resource is copied only when
                // no URL was given.
                if (bgVideoRawResourceId > 0 && TextUtils.isEmpty(bgVideoUrl)) {
                    //copy raw to cache dir
                    File f = new File(context.getCacheDir(), "bg" + bgVideoRawResourceName);
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    FileOutputStream fos = null;

                    try {
                        // Copies only when the file is absent, so later builds reuse the cached
                        // copy without reading the resource again.
                        if (!f.exists()) {
                            bis = new BufferedInputStream(context.getResources().openRawResource(bgVideoRawResourceId));
                            fos = new FileOutputStream(f);
                            bos = new BufferedOutputStream(fos);
                            // Copies in 32 KB chunks until read() returns no more bytes.
                            byte[] buffer = new byte[32 * 1024];
                            int bulk;
                            while ((bulk = bis.read(buffer)) > 0)
                                bos.write(buffer, 0, bulk);
                            bos.flush();
                            bos.close();
                            bis.close();
                            fos.close();
                        }
                        // Cleared after a successful close so the finally block does not close
                        // these streams again.
                        bos = null;
                        bis = null;
                        fos = null;
                    } catch (IOException e) {
                        // Removes a partly written copy; otherwise the exists() check would skip
                        // the copy on the next build.
                        f.delete();
                    } finally {
                        // Closes streams that are still open after an IOException.
                        if (bis != null)
                            try {
                                bis.close();
                            } catch (IOException e) {
                                Log.e("exception", "exception" + e.getMessage());
                            }
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                                Log.e("exception", "exception" + e.getMessage());
                            }
                    }
                    // Replaces the local URL with the file URI of the cache copy, which the config
                    // then holds as its video URL.
                    bgVideoUrl = Uri.fromFile(f).toString();
                }
                config.setBgVideoUrl(bgVideoUrl);
                config.setBgVideoParallax(bgVideoParallax);
            } else if(bgSlides != null) {
                config.setBgSlides2(bgSlides);
                config.setBgSlidesTransition(bgSlidesTransition);
            }
            config.setSplashMinShowTime(splashMinShowTime);
            config.setAppIcon(appIcon);
            // The header from setAppInfo becomes the app title.
            config.setAppTitle(appInfoIcon);
            config.setDarkTheme2(darkTheme);
            config.setSplashLogo(splashLogo);
            config.setEnableGuest2(enableGuest);
            config.setLandingPage2(landingPage);
            config.setMultipleAccount(multipleAccount);
            config.setWebView(webView);
            config.setDarkSettingsMode(darkSettingsMode);
            // Unset means "follow guest mode": setEnableGuest(true) alone yields true, and
            // setEnableGuest(false) alone yields false.
            if(goInDirectlyWhenGuest == null){
                goInDirectlyWhenGuest = enableGuest;
            }
            config.setGoInDirectlyWhenGuest2(goInDirectlyWhenGuest);
            config.setClearTaskAfterLogin(clearTaskAfterLogin);
            // Sets the private field directly, which the enclosing class allows; UiConfig has no
            // setter for it.
            config.allowBiometricAuth = allowBiometricAuth;
            return config;
        }

        public Builder setAllowBiometric(boolean allowBiometric){
            allowBiometricAuth = allowBiometric;
            return this;
        }
        /**
         * header becomes appTitle and logoResourceId becomes appIcon in build().
         */
        public Builder setAppInfo(int header, int logoResourceId)
        {
            appInfoIcon = header;
            appIcon = logoResourceId;
            return this;

        }
        public Builder setBclearTaskAfterLogin(boolean clearTaskAfterLogin) {
            this.clearTaskAfterLogin = clearTaskAfterLogin;
            return this;
        }

        public Builder setBgSlides(String[] bgUrls, long transitionTime) {
            bgSlides = bgUrls;
            bgSlidesTransition = transitionTime;
            return this;
        }

        /**
         * Sets the video URL, which takes precedence over any raw resource in build().
         */
        public Builder setBgVideoRawResource(String videoUrl, boolean isParallax) {
            bgVideoUrl = videoUrl;
            bgVideoParallax = isParallax;
            return this;
        }

        public Builder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder  setEnableGuest(boolean enableGuest) {
            this.enableGuest = enableGuest;
            return this;
        }

        public Builder setEnableMultipleAccount(boolean enableMultipleAccount) {
            this.multipleAccount = enableMultipleAccount;
            return this;
        }

        public Builder setGoInDirectlyWhenGuest(boolean goInDirectlyWhenGuest) {
            this.goInDirectlyWhenGuest = goInDirectlyWhenGuest;
            return this;
        }

        public Builder setLandingPage(Intent intent) {
            this.landingPage = intent;
            return this;
        }

        public Builder setSplashInfo(int splashLogoResourceId, long splashMinShowTime) {
            this.splashLogo = splashLogoResourceId;
            this.splashMinShowTime = splashMinShowTime;
            return this;
        }

        public Builder setWebViewLogin(boolean webViewLogin) {
            this.webView = webViewLogin;
            return this;
        }

        public Builder setWebViewLoginForceDarkmode(WEBVIEW_DARKMODE mode) {
            darkSettingsMode = mode;
            return this;
        }

        /**
         * Used only when no video URL is set; rawName also names the cache file.
         */
        public Builder setBgVideoRawResource(int rawId, String rawName, boolean isParallax) {
            this.bgVideoRawResourceId = rawId;
            this.bgVideoRawResourceName = rawName;
            this.bgVideoParallax = isParallax;
            return this;
        }
    }
}
