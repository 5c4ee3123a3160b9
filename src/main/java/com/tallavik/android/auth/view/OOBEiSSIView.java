/*
 * Third-party sign-in screen, told when each provider flow starts and of success, an account
 * conflict or provider-specific failures.
 */
package com.tallavik.android.auth.view;

public interface OOBEiSSIView extends OOBETOSCommonView {
    void onSSIStart();

    void onSSISuccess();

    /**
     * @return true when the view takes the provider's token itself, so the presenter stops there
     */
    boolean onSSITokenAquired(String provider, String token);

    /**
     * Receives the fields of SSIConflictException so the view can offer to link the existing
     * account.
     */
    void onSSIConflict(String linkKey, String email, String razerId, String avatarUrl);

    void onSSIFailedGeneral(String serverError);

    void onSSIFailedEmailNotPresent();

    void onSSIFailedFacebookAppNotPublishedPublicly();

    void onSSIFailedToGetGoogleAccount();

    void onSSIFailedToGetTwitchAccount();

    void onSSIFailedToGetWechatAccount();

    void onSSIFailedUnverifiedProvider();

    void onSSIFailedUserDeclined();

    void onFacebookStart();

    void onGoogleStart();

    void onTwitchStart();

    void onWechatStart();
}
