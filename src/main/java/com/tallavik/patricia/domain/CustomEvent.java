/*
 * Three event kinds: upload success, upload failure, no device found.
 */
package com.tallavik.patricia.domain;

public enum CustomEvent {
    UPLOAD_SUCCESS,
    UPLOAD_FAILED,
    NO_DEVICE_FOUND,
}
