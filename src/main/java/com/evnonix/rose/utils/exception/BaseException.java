package com.evnonix.rose.utils.exception;

/**
 * Unchecked app exception with a code and a message.
 */
public class BaseException extends RuntimeException {
    public int code;
    public String message;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public BaseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    /**
     * message is a public field, so assigning it changes what getMessage reports.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
