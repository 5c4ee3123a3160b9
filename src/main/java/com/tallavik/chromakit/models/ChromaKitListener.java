/*
 * Callbacks for an updated chroma and for a reported error.
 */
package com.tallavik.chromakit.models;

public interface ChromaKitListener {
    void onChromaUpdated(Chroma chroma);
    void onError(Exception e);
}
