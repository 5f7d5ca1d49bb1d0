/*
 * Marks methods that SectionAspect runs after asking for the listed permissions, whatever the user
 * answers.
 */
package com.zentetor.zhenxinhua.lib_common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  说明  ： 权限拦截注解  不拦截
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckPermissionNoIntercept {
    /**
     * Permission names sent as one request before the method runs.
     */
    String[] value();
}
