/*
 * A checked exception that carries only a message string.
 */
package com.tallavik.chromakit.views;

public class BlurKitException extends Exception {

  public BlurKitException(String message) {
    super(message);
  }
}
