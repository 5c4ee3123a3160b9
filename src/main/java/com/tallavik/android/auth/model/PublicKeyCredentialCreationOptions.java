/*
 * An empty model type with no fields or methods, so it carries no data.
 */
package com.tallavik.android.auth.model;

public class PublicKeyCredentialCreationOptions {
}
