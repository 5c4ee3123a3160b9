/*
 * Declares an empty public class that has no fields and no methods.
 */
package com.tallavik.patricia.presentations.customeviews;

public class ViewPathAnimator {
}
