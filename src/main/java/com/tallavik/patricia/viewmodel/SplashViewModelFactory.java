/*
 * Builds SplashViewModel objects from one Application, a GetControllerUsecase and a
 * CheckUUIDUsecase, all stored at construction. Each create call returns a new view model that
 * shares these three objects.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.presentations.splash.SplashViewModel;

import javax.inject.Inject;

public class SplashViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final GetControllerUsecase getControllerUsecase;
    private final CheckUUIDUsecase checkUUIDUsecase;
    @Inject
    public SplashViewModelFactory(Application application, GetControllerUsecase getControllerUsecase,
                                  CheckUUIDUsecase checkUUIDUsecase){
        this.application = application;
        this.getControllerUsecase = getControllerUsecase;
        this.checkUUIDUsecase = checkUUIDUsecase;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored and the unchecked cast to T always succeeds here. A request for
        // another type fails only where the caller uses the result.
        return (T) new SplashViewModel(
                application, getControllerUsecase, checkUUIDUsecase);
    }
}
