/*
 * Annotation for classes that carries a route string and is retained at runtime so it can be read
 * by reflection.
 */
package com.evnonix.rose.common.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /** The route to this class */
    String route();
}
