package com.evnonix.rose.common.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose cached data belongs to the current user.
 */
@Retention(RetentionPolicy.RUNTIME) // retain in class file and exist in JVM (Reflection)
@Target(ElementType.TYPE) // class, interface, enum
public @interface UserCache {

    /**
     * When true, the cache is expected to be cleared on logout.
     */
    boolean clearWhenLogout() default false;
}
