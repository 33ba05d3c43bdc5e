package com.evnonix.rose.utils.exception;

/**
 * The server answered with a non-zero code.
 */
public class ApiIssueException extends HttpIssueException {
    /**
     * As an HttpIssueException, it is caught wherever HTTP failures are.
     */
    public ApiIssueException(int code, String message) {
        super(code, message);
    }
}
