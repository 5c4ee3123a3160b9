/*
 * Measurement system preference, with Undefined when none is set.
 */
package com.tallavik.android.core;

public enum FitnessUnit
{
	Undefined,
	Metric,
	Imperial
}
