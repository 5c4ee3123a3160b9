package com.tallavik.patricia.di;

import dagger.Module;

/**
 * Declares no bindings of its own; it brings in the generated subcomponent module of each
 * injected activity.
 */
@Module(includes = {
        ActivityBuilder_ContributeAboutActivityInjector.class,
        ActivityBuilder_ContributeBaseActivityInjector.class,
        ActivityBuilder_ContributeDeviceProfileActivityInjector.class,
        ActivityBuilder_ContributeInfoActivityInjector.class,
        ActivityBuilder_ContributeInstructionsActivityInjector.class,
        ActivityBuilder_ContributePairActivityInjector.class,
        ActivityBuilder_ContributeProfileEditCluctchActivityInjector.class,
        ActivityBuilder_ContributeSettingsActivityInjector.class,
        ActivityBuilder_ContributeSplashActivityInjector.class,
        ActivityBuilder_ContributeUserProfileActivityInjector.class
})
public abstract class ActivityBuilder {
}
