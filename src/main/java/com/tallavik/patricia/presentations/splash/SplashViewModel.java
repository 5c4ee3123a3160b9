/*
 * Loads the controller for the splash screen and publishes the result as a LiveData of Response.
 * getController runs GetControllerUsecase and posts each emitted response, or an error response
 * with code 700 on failure, to a LiveData created on first use. checkUUID runs CheckUUIDUsecase
 * for a given controller, and onDestroy disposes both use cases.
 */
package com.tallavik.patricia.presentations.splash;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.observers.DisposableObserver;

public class SplashViewModel extends AndroidViewModel {
    GetControllerUsecase getControllerUsecase;
    CheckUUIDUsecase checkUUIDUsecase;
    /**
     * Left null until getControllerLiveData first runs, so read it through that getter rather than
     * directly.
     */
    MutableLiveData<Response<Controller>> controllerLiveData;

    public SplashViewModel(@NonNull Application application, GetControllerUsecase getControllerUsecase, CheckUUIDUsecase checkUUIDUsecase) {
        super(application);
        this.getControllerUsecase = getControllerUsecase;
        this.checkUUIDUsecase = checkUUIDUsecase;
    }

    public void onCreate() {

    }

    public void checkUUID(Controller controller) {
        checkUUIDUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> booleanResponse) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, CheckUUIDUsecase.Param.create(controller));
    }

    public void getController() {
        CustomLogger.d("Splash: GetController");
        getControllerUsecase.execute(new DisposableObserver<Response<Controller>>() {
            @Override
            public void onNext(Response<Controller> controllerResponse) {
                // postValue lets this run off the main thread; observers receive the value later
                // on the main thread, and if several values are posted before then, only the
                // latest is delivered.
                getControllerLiveData().postValue(controllerResponse);
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup is reported as the use case reports a missing controller.
                getControllerLiveData().postValue(Response.error(700, null));
            }

            @Override
            public void onComplete() {

            }
        }, GetControllerUsecase.Param.create());
    }

    /**
     * Creates the LiveData on the first call and returns that same instance afterwards, so
     * observers and getController's callbacks share one object.
     */
    public MutableLiveData<Response<Controller>> getControllerLiveData() {
        if(controllerLiveData == null) {
            controllerLiveData = new MutableLiveData<>();
        }
        return controllerLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * onCleared does not dispose the use cases, so their subscriptions are released only when the
     * owner calls this.
     */
    public void onDestroy() {
        getControllerUsecase.dispose();
        checkUUIDUsecase.dispose();
    }
}
