/*
 * Root @Singleton component: the Builder takes the Application through @BindsInstance, build()
 * creates the graph from the four listed modules, and inject fills CustomApp's @Inject members;
 * application() must be called before build().
 */
package com.tallavik.patricia.di;

import android.app.Application;

import com.tallavik.patricia.CustomApp;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AndroidInjectionModule.class,
                AppModule.class,
                ActivityBuilder.class,
                ServiceBuilder.class
        }
)
public interface AppComponent {
    void inject(CustomApp app);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
