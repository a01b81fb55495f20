/*
 * Exposes one string constant, a permission name scoped to this application package.
 */
package com.garlaria.question.question_teacher;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String RECEIVE_MSG = "com.garlaria.question.question_teacher.permission.RECEIVE_MSG";

    }
}
