/*
 * Marks a field that JSONUtil.JsonToJava skips; runtime retention lets reflection see it.
 */
package com.velvivan.xiaogouzaijia.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @function 标注在字段上，Json反序列化成Java对象时跳过该字段
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JsonIgnore {
	String Ignore() default "";
}
