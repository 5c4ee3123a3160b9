/*
 * Declares no fields or methods, so instances hold no state.
 */
package com.tallavik.chromakit.models;

public class ChromaTheme {
}
