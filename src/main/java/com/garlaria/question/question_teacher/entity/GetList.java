/*
 * A class with no fields or methods, so it holds no data.
 */
package com.garlaria.question.question_teacher.entity;

public class GetList {

}
