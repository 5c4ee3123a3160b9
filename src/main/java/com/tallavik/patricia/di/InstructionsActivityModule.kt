/*
 * Empty Dagger module with no provider methods, so it contributes no bindings.
 */
package com.tallavik.patricia.di

import dagger.Module

@Module
class InstructionsActivityModule
