/*
 * Declares the @ActivityScope subcomponent that injects InstructionsActivity using
 * InstructionsActivityModule together with its parent's bindings.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.instruction.InstructionsActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeInstructionsActivityInjector.InstructionsActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeInstructionsActivityInjector {
  private ActivityBuilder_ContributeInstructionsActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = InstructionsActivityModule.class)
  public interface InstructionsActivitySubcomponent extends AndroidInjector<InstructionsActivity> {
    /**
     * Factory.create takes the activity instance, so each launched InstructionsActivity gets its
     * own subcomponent and its own scoped objects.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InstructionsActivity> {}
  }
}
