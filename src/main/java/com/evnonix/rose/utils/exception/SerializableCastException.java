package com.evnonix.rose.utils.exception;

import retrofit.converter.ConversionException;

/**
 * The response could not be read as the expected data.
 */
public class SerializableCastException extends ConversionException {
    /**
     * As a ConversionException, Retrofit converters may throw it while reading a body.
     */
    public SerializableCastException(String message, Throwable cause) {
        super(message, cause);
    }
}
