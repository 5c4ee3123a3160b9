/*
 * Scope for activity subcomponents: scoped bindings exist once per subcomponent instance.
 */
package com.tallavik.patricia.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
