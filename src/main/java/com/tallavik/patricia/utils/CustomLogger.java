/*
 * Thin static wrappers over FL. The message-only methods hand the format string and its arguments
 * to the FL method with the same letter. The overloads that add a Throwable pass it along with the
 * message, so callers never reference FL directly.
 */
package com.tallavik.patricia.utils;

import com.bosphere.filelogger.FL;

public class CustomLogger {
    public static void d(String message, Object... args) {
        FL.d(message, args);
    }

    public static void e(String message, Object... args) {
        FL.e(message, args);
    }

    public static void i(String message, Object... args) {
        FL.i(message, args);
    }

    public static void w(String message, Object... args) {
        FL.w(message, args);
    }

    public static void d(Throwable e, String message, Object... args) {
        FL.e(e, message, args);
    }

    public static void e(Throwable e, String message, Object... args) {
        FL.e(e, message, args);
    }

    public static void i(Throwable e, String message, Object... args) {
        FL.e(e, message, args);
    }

    public static void w(Throwable e, String message, Object... args) {
        FL.e(e, message, args);
    }
}
