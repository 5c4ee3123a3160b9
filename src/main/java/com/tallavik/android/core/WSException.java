/*
 * Checked exception pairing an integer status code with its message; toString renders both, for
 * example "StatusCode:404, message:Not Found".
 */
package com.tallavik.android.core;

public class WSException extends Exception{
    public int code;

    public WSException() {
    }

    public WSException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
    @Override
    public String toString() {
        return "StatusCode:" + this.code + ", message:" + getMessage();
    }
}
