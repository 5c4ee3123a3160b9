/*
 * Pairs a Status with optional data and an int status code. The constructor is private, so every
 * instance comes from a factory: success always uses code 100, loading uses 101, and error takes
 * the caller's code.
 */
package com.tallavik.patricia.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Response<T> {
    @NonNull public final Status status;
    @Nullable public final T data;
    @Nullable public final int statusCode;

    private Response(@NonNull Status status, @Nullable T data, @Nullable int statusCode) {
        this.status = status;
        this.data = data;
        this.statusCode = statusCode;
    }

    public static <T> Response<T> success(@NonNull T data) {
        return new Response<>(Status.SUCCESS, data, 100);
    }

    public static <T> Response<T> error(int statusCode, @Nullable T data) {
        return new Response<>(Status.ERROR, data, statusCode);
    }

    public static <T> Response<T> loading(@Nullable T data) {
        return new Response<>(Status.LOADING, data, 101);
    }

}
