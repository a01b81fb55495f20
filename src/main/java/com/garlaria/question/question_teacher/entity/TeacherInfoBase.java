/*
 * Extends BaseEntry with a TeacherIntroduce built at construction and a course list that starts
 * empty.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoBase extends BaseEntry {

    public TeacherIntroduce teacherIntroduce = new TeacherIntroduce();

    public List<TeacherCourse> teacherCourses_list = new ArrayList<>();

}
