/*
 * Method annotation with a required int value, kept at runtime so that reflection can read it.
 */
package com.garlaria.question.question_teacher.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
	int value();
}
