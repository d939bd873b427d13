/*
 * Plain value pairing an error code with a message, filled in by ExceptionHandler; it is not a
 * Throwable and is never thrown.
 */
package com.eldero.android.complat.http.exception;

/**
 * api exception
 */
public class ApiException {
    private int code;
    private String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
