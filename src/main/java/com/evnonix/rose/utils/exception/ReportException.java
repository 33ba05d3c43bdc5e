package com.evnonix.rose.utils.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an exception class that EventLogger.logException reports, with its event code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportException {
    /**
     * Required, with no default. RUNTIME retention lets it be read by reflection when logging.
     */
    int code();
}
