/*
 * Pairs a Status with optional data and an int code; the private constructor means a Response can
 * only come from the three static factories.
 */
package com.tallavik.patricia.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Response<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final int statusCode;

    private Response(@NonNull Status status, @Nullable T data, @Nullable int statusCode) {
        this.status = status;
        this.data = data;
        this.statusCode = statusCode;
    }

    public static <T> Response<T> success(@NonNull T data) {
        return new Response<>(Status.SUCCESS, data, 100);
    }

    /**
     * Only error takes a code from the caller; success always uses 100 and loading always uses
     * 101.
     */
    public static <T> Response<T> error(int statusCode, @Nullable T data) {
        return new Response<>(Status.ERROR, data, statusCode);
    }
    
    public static <T> Response<T> loading(@Nullable T data) {
        return new Response<>(Status.LOADING, data, 101);
    }
}
