package com.evnonix.rose.utils.exception;

/**
 * The contacts could not be read because access was refused.
 */
public class NoContactPermissionException extends BaseException {
    public NoContactPermissionException(String message) {
        // The code is always -1; only the message varies.
        super(-1, message);
    }
}
