/*
 * Empty class whose only content is the @BindingBuildInfo data binding annotation.
 */
package com.tallavik.patricia;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
