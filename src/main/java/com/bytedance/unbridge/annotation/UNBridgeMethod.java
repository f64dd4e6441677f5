package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module method that can be called from Unity.
 * The name of the call can be set up in {@link UNBridgeMethod#callName()}.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UNBridgeMethod {
    /**
     * Runtime retention lets these values be read by reflection from registered module methods.
     */
    boolean sync() default false;

    String callName() default "";

    /**
     * 是否在非UI线程中执行
     * @return default false
     */
    boolean threading() default false;
}
