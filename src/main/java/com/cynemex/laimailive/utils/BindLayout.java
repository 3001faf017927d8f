/*
 * Runtime-retained annotation on types that carries one layout resource id in value(), readable
 * through reflection.
 */
package com.cynemex.laimailive.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述　:注解绑定布局id
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLayout {
    int value();
}
