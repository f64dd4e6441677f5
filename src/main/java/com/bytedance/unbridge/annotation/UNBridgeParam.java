package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark the arguments to be passed in from the Unity side.
 *
 * @see UNBridgeMethod
 */

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface UNBridgeParam {
    /**
     * @return name of the argument
     */
    String value() default "";

    /**
     * is optional
     * @return default false
     */
    boolean optional() default false;
}
