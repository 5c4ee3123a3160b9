/*
 * The three states a Response can report: in progress, succeeded or failed.
 */
package com.tallavik.patricia.common;

public enum Status {
    LOADING,
    SUCCESS,
    ERROR
}
