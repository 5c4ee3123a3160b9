/*
 * Declares the contract for working with one connected controller. bind, connect and disconnect
 * manage the connection, while getters and Observables report battery level, connection,
 * authentication and profile state. Most profile changes are split in two: a void set method
 * starts the change, and a matching observe method emits a Response<Boolean>. Callers therefore
 * subscribe to that observable rather than read a return value.
 */
package com.tallavik.patricia.repository;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.MotorType;

import io.reactivex.Observable;

import java.util.List;

public interface IDeviceRepository {
    Observable<Response<Integer>> getBatteryLevel();

    void bind();


    void connect(Controller controller, boolean rebond, long bondMillis, List<Profile> availableProfiles);

    /**
     * Of the two disconnect overloads, only this one lets the caller flag an app crash or a
     * sign-out.
     */
    void disconnect(boolean isAppCrashOrSignedOut);

    void disconnect();

    Controller getController();

    boolean isConnected();

    /**
     * Returns the current state once; connectionState below gives an Observable for following
     * changes.
     */
    ConnectionState getConnectionState();

    Observable<ConnectionState> connectionState();

    Observable<Response<AuthState>> authState();

    Observable<Response<List<Profile>>> availableProfiles();

    void setAssignActiveProfile(Profile profile, int slot);

    Observable<Response<Boolean>> observeAssignActiveProfile();

    void setActiveProfile(Profile profile, int slot);

    Observable<Response<Boolean>> observeActiveProfile();

    void setProfileName(Profile profile);

    Observable<Response<Boolean>> observeProfileName();

    void setKeyMapping(Profile profile, ButtonType buttonType);

    Observable<Response<Boolean>> observeKeyMapping();

    void setChromaEffect(Profile profile);

    Observable<Response<Boolean>> observeChromaEffect();

    void setChromaBrightness(Profile profile);

    Observable<Response<Boolean>> observeChromaBrightness();

    void setMotorVibration(Profile profile, MotorType motorTypeFlag);

    Observable<Response<Boolean>> observeMotorVibration();


    /**
     * Unlike the other setters, setDriverMode and setNormalMode take no profile and have no
     * observe method.
     */
    void setDriverMode();


    void setClutchSensitivity(Profile profile, ClutchType clutchTypeFlag);

    Observable<Response<Boolean>> observeClutchSensitivity();

    Observable<Response<Boolean>> observeResetProfiles();

    Observable<Response<Boolean>> observeResetDevice();

    void resetProfiles();

    void resetDevice();

    void setNormalMode();

    void clear();

    void unbind();

    Observable<Response<List<Profile>>> profiles();
}
