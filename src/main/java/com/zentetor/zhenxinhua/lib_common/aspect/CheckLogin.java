/*
 * Marks methods that SectionAspect runs only when a user id is stored, and otherwise opens login.
 */
package com.zentetor.zhenxinhua.lib_common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface CheckLogin {
}
