/*
 * Two profile kinds, ONBOARD and CLOUD, carrying no other data.
 */
package com.tallavik.patricia.domain;

public enum ProfileType {
    ONBOARD, CLOUD;
}
