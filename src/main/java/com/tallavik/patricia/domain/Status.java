/*
 * The three states a Response can report: loading, success or error.
 */
package com.tallavik.patricia.domain;

public enum  Status {
    LOADING, SUCCESS, ERROR;

}
