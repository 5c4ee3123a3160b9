/*
 * Declares an empty public class with no fields or methods.
 */
package com.tallavik.patricia;

public class DataBindingInfo {}
