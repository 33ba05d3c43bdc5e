package com.evnonix.rose.http;

import com.evnonix.rose.utils.exception.ApiIssueException;
import com.evnonix.rose.utils.exception.HttpIssueException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Hands API errors on as ApiIssueException and HTTP status errors as HttpIssueException; other
 * errors stay RetrofitErrors.
 */
public class ApiErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError error) {
        // An ApiIssueException from the converter arrives as the cause; unwrapping it lets
        // subscribers get the API code and message.
        if (error.getCause() instanceof ApiIssueException) {
            return error.getCause();
        }
        // Only HTTP errors that carry a response have a status to report.
        if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null) {
            int status = error.getResponse().getStatus();
            return new HttpIssueException(status, "服务器开小差了(" + status + ")");
        }
        return error;
    }
}
