package com.evnonix.rose.utils.exception;

/**
 * An HTTP request failed; handled ones are not shown again.
 */
public class HttpIssueException extends BaseException {
    /**
     * Starts false for every new exception.
     */
    private boolean handled;

    public HttpIssueException(int code, String message) {
        super(code, message);
    }

    public boolean isHandled() {
        return handled;
    }
}
