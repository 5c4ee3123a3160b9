/*
 * Holds one binding identifier, _all, with the value 0.
 */
package com.tallavik.patricia;

public class BR {
  public static final int _all = 0;
}
