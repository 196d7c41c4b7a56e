/*
 * A class annotation kept at runtime; its bindLayoutId names the layout the base screens inflate,
 * and the default of -1 means no layout was given.
 */
package com.seldevo.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局注入注解：绑定布局资源 id
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface ViewInJect {

    int bindLayoutId() default -1;
}
