/*
 * Runtime-retained annotation for types, carrying one required string key that reflection can
 * read.
 */
package com.evnonix.rose.common.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheKey {

    String key();
}
