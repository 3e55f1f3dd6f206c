/*
 * A reported problem: a message and, where there is one, its cause.
 */
package com.dorrobex.ui.error;

public class ErrorInfo {

    final String message;
    final Throwable cause;

    private ErrorInfo(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    public static ErrorInfo of(String message) {
        return new ErrorInfo(null, message);
    }

    public static ErrorInfo of(Throwable cause, String message) {
        return new ErrorInfo(cause, message);
    }
}
